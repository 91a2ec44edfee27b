/*
 * Turns message codes into dialogs on ActCompressOpen, and tracks any shown ProgressDialog in the
 * activity's progressDialog field. Code 2001 shows that dialog or changes its text, and 2003
 * dismisses it. Codes 1001, 1002 and 1003 first drop it, then offer network settings, call
 * openCompress, or offer a retry.
 */
package com.evteria.compress.act;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import unnamed.ConfirmDialog;

final class CompressOpenHandler extends Handler
{
  final ActCompressOpen activity;

  CompressOpenHandler(ActCompressOpen activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message message)
  {
    if (2001 == message.what)
    {
      String text = (String)message.obj;
      // Only a 2001 that arrives while no dialog is tracked creates one; later ones just replace
      // its message with the String carried in obj.
      if (activity.progressDialog == null)
      {
        activity.progressDialog = ProgressDialog.show(activity, null, text);
        activity.progressDialog.setCancelable(true);
        // Canceling sends 2003 to the activity's openHandler; the 2003 branch here dismisses the
        // dialog and nulls the field, so the next 2001 builds a new one.
        activity.progressDialog.setCancelMessage(activity.openHandler.obtainMessage(2003));
      }
      else
      {
        activity.progressDialog.setMessage(text);
        return;
      }
    }
    else
    {
      if (2003 == message.what)
      {
        if (activity.progressDialog == null)
          return;
        activity.progressDialog.dismiss();
        activity.progressDialog = null;
        return;
      }
      if (1001 == message.what)
      {
        if (activity.progressDialog != null)
          activity.progressDialog.dismiss();
        activity.progressDialog = null;
        new ConfirmDialog(activity, "提示", "无网络连接，请检查网络设置", null, "设置", "取消", new ApnSettingsCallback(this));
        return;
      }
      if (1002 == message.what)
      {
        if (activity.progressDialog != null)
          activity.progressDialog.dismiss();
        activity.progressDialog = null;
        ActCompressOpen.openCompress(activity);
        return;
      }
      if (1003 == message.what)
      {
        if (activity.progressDialog != null)
          activity.progressDialog.dismiss();
        activity.progressDialog = null;
        new ConfirmDialog(activity, "提示", "未能为您分配到最优的服务器,建议您稍后重新申请.", null, "重试", "取消", new ActCompressOpenCallback(this));
      }
    }
  }
}
