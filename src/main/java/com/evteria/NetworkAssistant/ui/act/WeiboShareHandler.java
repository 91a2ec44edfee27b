/*
 * Turns share and follow results into UI updates for ActSinaWeiboShare; each handled code
 * dismisses and clears the shared progressDialog, then shows a toast. 1001, sent after a
 * successful share, may start following an account and records the binding. 2005 records that the
 * follow succeeded. 1002, 1003, 2006 and 2007 only report.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import unnamed.WeiboSession;
import unnamed.PreferenceStore;
import unnamed.ShareError;
import unnamed.WeiboHelper;

final class WeiboShareHandler extends Handler
{
    final ActSinaWeiboShare share;

    WeiboShareHandler(ActSinaWeiboShare share)
    {
        super();
        this.share = share;
    }

    @Override
    public final void dispatchMessage(Message msg)
    {
        if(msg.what == 1001)
        {
            if(share.progressDialog != null)
            {
                share.progressDialog.dismiss();
                share.progressDialog = null;
            }
            Toast.makeText(share.getApplicationContext(), "\u5206\u4eab\u6210\u529F", 0).show();
            PreferenceStore prefs = PreferenceStore.getInstance();
            // needFocusGuide comes from WeiboBindingSwitchListener; when it is set, the follow
            // result arrives later through WeiboFocusCallback as 2005 or 2006.
            if(share.needFocusGuide)
                try
                {
                    if(share.progressDialog != null)
                    {
                        share.progressDialog.dismiss();
                        share.progressDialog = null;
                    }
                    WeiboHelper.followScreenName(share, WeiboSession.getInstance(), new WeiboFocusCallback(this));
                    // The follow dialog is shown only after the request call returns without
                    // throwing.
                    share.progressDialog = ProgressDialog.show(share, null, "\u6B63\u5728\u5173\u6CE8....", true);
                    share.progressDialog.setCancelable(true);
                }
                catch(ShareError e1)
                {
                    e1.printStackTrace();
                }
            // The binding flag is stored as the string "true" even when following was skipped or
            // threw.
            prefs.putString("weibo_bingding_switch", "true");
            prefs.commit();
        } else
        if(msg.what == 1002)
        {
            if(share.progressDialog != null)
            {
                share.progressDialog.dismiss();
                share.progressDialog = null;
            }
            Toast.makeText(share.getApplicationContext(), "\u5206\u4eab\u5931\u8d25", 0).show();
        } else
        if(msg.what == 1003)
        {
            if(share.progressDialog != null)
            {
                share.progressDialog.dismiss();
                share.progressDialog = null;
            }
            Toast.makeText(share.getApplicationContext(), "\u60A8\u5DF2\u7ECF\u5206\u4EAB\u8FC7\u76F8\u540C\u7684\u5185\u5BB9\u4E86", 0).show();
        } else
        if(msg.what == 2005)
        {
            if(share.progressDialog != null)
            {
                share.progressDialog.dismiss();
                share.progressDialog = null;
            }
            Toast.makeText(share.getApplicationContext(), "\u5DF2\u5173\u6CE8\u793A\u4F8B\u52A9\u624B", 0).show();
            // is_weibo_focus is written and committed only on follow success.
            PreferenceStore.getInstance().putString("is_weibo_focus", "true");
            PreferenceStore.getInstance().commit();
        } else
        if(msg.what == 2007)
        {
            if(share.progressDialog != null)
            {
                share.progressDialog.dismiss();
                share.progressDialog = null;
            }
            Toast.makeText(share.getApplicationContext(), "\u5173\u6CE8\u5931\u8D25", 0).show();
        } else
        if(msg.what == 2006)
        {
            // 2006 is also what WeiboFocusCallback posts on any follow error.
            if(share.progressDialog != null)
            {
                share.progressDialog.dismiss();
                share.progressDialog = null;
            }
            Toast.makeText(share.getApplicationContext(), "\u60A8\u5DF2\u7ECF\u5173\u6CE8\u4E86\u793A\u4F8B\u52A9\u624B", 0).show();
        }
    }
}
