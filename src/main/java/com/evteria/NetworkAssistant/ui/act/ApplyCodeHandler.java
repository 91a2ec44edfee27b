/*
 * Handler that turns the outcome of the invite code submission into UI. Message 1000 dismisses the
 * progress dialog and shows a submitted-successfully confirm dialog whose button runs
 * ApplyCodeDialogCallback. Message 1001 dismisses it and shows a failure toast. The message is
 * dispatched normally first, and other codes get no extra handling.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evteria.NetworkAssistant.R;

import unnamed.ConfirmDialog;

final class ApplyCodeHandler extends Handler {
    final ActApplyCode applyCode;

    ApplyCodeHandler(ActApplyCode actApplyCode) {
        super();
        applyCode = actApplyCode;
    }

    @Override
    public final void dispatchMessage(Message message) {
        super.dispatchMessage(message);
        if (message.what == 1000) {
            if (applyCode.progressDialog != null) {
                applyCode.progressDialog.dismiss();
            }
            new ConfirmDialog(applyCode, "提示", "邀请码申请提交成功，审核通过后我们会第一时间给您邮件回复。",
                    null, "我知道了",null, new ApplyCodeDialogCallback(this));
        } else if (message.what == 1001) {
            if (applyCode.progressDialog != null) {
                applyCode.progressDialog.dismiss();
            }
            Toast.makeText(applyCode, R.string.feedbackmessage_fail, 0).show();
        }
    }
}
