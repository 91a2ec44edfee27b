/*
 * Drives the APN repair UI of ActApnTools from message codes: it creates, relabels or tears down
 * the shared progressDialog field and shows a result toast. 1002 can only relabel a dialog that
 * already exists, so the codes are expected in the order start, progress, then success or failure.
 * Out-of-order codes are either ignored or only show their toast.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evteria.NetworkAssistant.R;

final class ApnToolsHandler extends Handler
{
    final ActApnTools tools;

    ApnToolsHandler(ActApnTools tools)
    {
        super();
        this.tools = tools;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        // 2001 shows the Android 4.0 warning. The dialog codes are 1001 start, 1002
        // progress, 1003 success and 1004 failure.
        if(2001 == msg.what)
            ActApnTools.showIceWarning(tools);
        else
        if(1003 == msg.what)
        {
            if(tools.progressDialog != null)
            {
                tools.progressDialog.dismiss();
                // Clearing the field lets the next 1001 build a new dialog instead of reusing a
                // dismissed one.
                tools.progressDialog = null;
            }
            String msgStr = tools.getResources().getString(R.string.apn_repair_success);
            Toast.makeText(tools, msgStr, 0).show();
        } else
        if(1002 == msg.what)
        {
            if(tools.progressDialog != null)
                tools.progressDialog.setMessage("\u6B63\u5728\u4FEE\u590D\u63A5\u5165\u70B9...");
        } else
        if(1001 == msg.what)
        {
            if(tools.progressDialog == null)
                tools.progressDialog = ProgressDialog.show(tools, null, "\u6B63\u5728\u68C0\u6D4B\u5F53\u524D\u63A5\u5165\u70B9...");
            tools.progressDialog.setCancelable(true);
            // Cancelling the dialog posts 3001 through tools.handler.
            tools.progressDialog.setCancelMessage(tools.handler.obtainMessage(3001));
        } else
        if(1004 == msg.what)
        {
            if(tools.progressDialog != null)
            {
                tools.progressDialog.dismiss();
                tools.progressDialog = null;
            }
            String msgStr = tools.getResources().getString(R.string.apn_repair_failed);
            Toast.makeText(tools, msgStr, 0).show();
        }
    }
}
