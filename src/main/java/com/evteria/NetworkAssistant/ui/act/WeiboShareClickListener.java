/*
 * Handles the share button of ActSinaWeiboShare. It logs a Flurry event for pages 2 and 3, then
 * either publishes through the stored Weibo session or starts authorization with a
 * SinaWeiboAuthListener. Publishing sends the text alone, or the text with share.picPath. Errors
 * thrown by the publish calls become message 1002 on share.handler, the code WeiboShareHandler
 * answers by dismissing the dialog and showing a failure toast.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.app.ProgressDialog;
import android.view.View;

import com.evteria.NetworkAssistant.R;

import java.io.IOException;
import java.net.MalformedURLException;

import unnamed.WeiboSession;
import unnamed.PreferenceStore;
import unnamed.ShareError;
import unnamed.WeiboHelper;

final class WeiboShareClickListener implements View.OnClickListener
{
    final ActSinaWeiboShare share;

    WeiboShareClickListener(ActSinaWeiboShare share)
    {
        this.share = share;
    }

    @Override
    public final void onClick(View view)
    {
        // Page 3 picks one of four events from is2g3g and isWebsite; other pages log nothing.
        switch(share.page)
        {
          case 2:
            com.flurry.android.FlurryAgent.logEvent("shrink_set_wenan_show");
            break;
          case 3:
            if(share.is2g3g)
            {
                if(share.isWebsite)
                    com.flurry.android.FlurryAgent.logEvent("speed_website_2g/3g_wenan");
                else
                    com.flurry.android.FlurryAgent.logEvent("speed_2g/3g_show_wenan");
            } else
            if(share.isWebsite)
                com.flurry.android.FlurryAgent.logEvent("speed_website_wifi_wenan");
            else
                com.flurry.android.FlurryAgent.logEvent("speed_wifi_show_wenan");
            break;
        }
        // shareDone is set before both the publish path and the authorize path.
        share.shareDone = true;
        // the stored authorization is reused only while it has not expired
        if(PreferenceStore.getInstance().getBoolean("weibo_bingding_switch", false) && 
           PreferenceStore.getInstance().getLong("weibo_now_time", 0L) + PreferenceStore.getInstance().getLong("weibo_expires_in", 0L) > System.currentTimeMillis())
        {
            // Any earlier dialog is dismissed and cleared first, so the field holds only the
            // dialog shown below.
            if(share.progressDialog != null)
            {
                share.progressDialog.dismiss();
                share.progressDialog = null;
            }
            // shareType 0 publishes text only; any other value also uploads picPath, and that call
            // can fail here only with ShareError.
            if(share.shareType == 0)
                try
                {
                    WeiboHelper.publishStatus(share, WeiboSession.getKey(), WeiboSession.getSecret(), share.layout.getText().toString(), null, null, share);
                    // The progress dialog is shown only after the publish call returns without
                    // throwing; on an exception it is never created.
                    share.progressDialog = ProgressDialog.show(share, null, share.getResources().getString(R.string.weibo_share_progress_text), true);
                    share.progressDialog.setCancelable(true);
                }
                catch(MalformedURLException e1)
                {
                    e1.printStackTrace();
                    share.handler.sendEmptyMessage(1002);
                }
                catch(IOException e2)
                {
                    e2.printStackTrace();
                    share.handler.sendEmptyMessage(1002);
                }
                catch(ShareError e)
                {
                    e.printStackTrace();
                    share.handler.sendEmptyMessage(1002);
                }
            else
                try
                {
                    WeiboHelper.publishWithPicture(share, WeiboSession.getKey(), WeiboSession.getSecret(), share.picPath, share.layout.getText().toString(), null, null, share);
                    share.progressDialog = ProgressDialog.show(share, null, share.getResources().getString(R.string.weibo_share_progress_text), true);
                    share.progressDialog.setCancelable(true);
                }
                catch(ShareError e1)
                {
                    e1.printStackTrace();
                    share.handler.sendEmptyMessage(1002);
                }
        } else
        {
            // Without a live binding, authorization is requested instead; for example, a saved
            // time of 1000 ms plus an expires_in of 500 gives 1500, which is not past a current
            // time of 2000.
            WeiboHelper.authorizeWeibo(share, true, new SinaWeiboAuthListener(share));
        }
    }
}
