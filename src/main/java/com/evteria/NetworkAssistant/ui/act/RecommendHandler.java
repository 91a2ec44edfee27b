/*
 * Runs ActRecommend's UI work on the handler thread for its loader threads and callbacks. It
 * shows, relabels and dismisses the shared progressDialog, pushes recommendList into listLayout,
 * starts icon downloads and opens an app's APK URL. RecommendLoadThread posts 1002 at load start,
 * then 1001 and 1005, or 1004 on error; BannerLoadThread posts 3002.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import unnamed.AppInfo;

final class RecommendHandler extends Handler
{
    final ActRecommend recommend;

    RecommendHandler(ActRecommend recommend)
    {
        super();
        this.recommend = recommend;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        if(1001 == msg.what)
        {
            // The dialog is dismissed but kept, so the next 1002 or 2000 re-shows the same
            // instance with a new message. 1001 also arrives after each icon download whose
            // DownloadUrlCallback has showProgress false, which refreshes the list.
            if(recommend.progressDialog != null)
                recommend.progressDialog.dismiss();
            recommend.isLoading = false;
            recommend.listLayout.setItems(recommend.recommendList);
        } else
        if(1002 == msg.what)
        {
            if(recommend.progressDialog == null)
            {
                recommend.progressDialog = ProgressDialog.show(recommend, null, "正在获取数据...");
            } else
            {
                recommend.progressDialog.setMessage("正在获取数据...");
                recommend.progressDialog.show();
            }
            recommend.progressDialog.setCancelable(true);
            // Cancelling posts 1003 back to this handler, which only dismisses the dialog; the
            // running load is not stopped.
            recommend.progressDialog.setCancelMessage(recommend.messageHandler.obtainMessage(1003));
        } else
        if(1003 == msg.what)
        {
            if(recommend.progressDialog != null)
                recommend.progressDialog.dismiss();
        } else
        if(1004 == msg.what)
        {
            if(recommend.progressDialog != null)
                recommend.progressDialog.dismiss();
            Toast.makeText(recommend, "获取数据失败", 0).show();
        } else
        if(1005 == msg.what)
            recommend.downloadIcons(false, recommend.recommendList);
        else
        if(2000 == msg.what)
        {
            if(recommend.progressDialog == null)
            {
                recommend.progressDialog = ProgressDialog.show(recommend, null, "正在获取下载地址...");
            } else
            {
                recommend.progressDialog.setMessage("正在获取下载地址...");
                recommend.progressDialog.show();
            }
            recommend.progressDialog.setCancelable(true);
            recommend.progressDialog.setCancelMessage(recommend.messageHandler.obtainMessage(1003));
        } else
        if(2001 == msg.what)
        {
            if(recommend.progressDialog != null)
                recommend.progressDialog.dismiss();
            // msg.obj must be an AppInfo, as RecommendItemListener supplies.
            Uri uri = Uri.parse(((AppInfo)msg.obj).getApkUrl());
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            recommend.startActivity(intent);
        } else
        if(3001 == msg.what)
            ;
        else
        if(3002 == msg.what)
            recommend.downloadIcons(true, recommend.cachedList);
    }
}
