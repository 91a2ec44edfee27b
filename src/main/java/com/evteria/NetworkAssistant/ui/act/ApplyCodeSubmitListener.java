/*
 * Submit button handler for the invite code form. An email that fails the pattern gets a toast.
 * With no network, one of two settings dialogs is shown, chosen by the default APN. Otherwise it
 * reads the optional code field, shows a cancelable progress dialog and starts UidRequestTask on a
 * new thread.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import unnamed.ApnInfo;
import unnamed.ApnManager;
import unnamed.ConfirmDialog;
import unnamed.NetUtils;

final class ApplyCodeSubmitListener
        implements android.view.View.OnClickListener {
    final ActApplyCode applyCode;

    ApplyCodeSubmitListener(ActApplyCode actApplyCode) {
        applyCode = actApplyCode;
    }

    @Override
    public final void onClick(View view) {
        if (!applyCode.emailInput.getText().toString().trim().matches("^([a-zA-Z0-9\\_\\.\\+\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$")) {
            Toast.makeText(applyCode, "请输入正确的邮箱", 0).show();
        } else if (!NetUtils.isNetworkAvailable(applyCode)) {
            ApnManager apnmanager = new ApnManager(applyCode);
            ApnInfo apninfo = apnmanager.getDefaultApn();
            if (NetUtils.isMobileConnected(applyCode) && apninfo != null && "127.0.0.1".equals(apninfo.getMmsProxy()) && "5466".equals(apninfo.getMmsPort())) {
                new ConfirmDialog(applyCode, "提示", "当前接入点无法联网，请您切换为NET接入点或是使用WiFi网络尝试。", null, "设置", "取消", new EmailSettingsCallback(this));
            } else if (!NetUtils.isNetworkAvailable(applyCode)) {
                new ConfirmDialog(applyCode, "提示", "无法连接网络，请检查网络设置。", null, "设置", "取消", new SettingsLaunchAction(this));
            }
        } else {
            applyCode.inviteCode = "";
            if (applyCode.phoneInput.getText() != null)
                applyCode.inviteCode = applyCode.phoneInput.getText().toString();
            applyCode.progressDialog = ProgressDialog.show(applyCode, "", "正在提交申请信息");
            applyCode.progressDialog.setCancelable(true);
            (new Thread(new UidRequestTask(this))).start();
        }
    }
}
