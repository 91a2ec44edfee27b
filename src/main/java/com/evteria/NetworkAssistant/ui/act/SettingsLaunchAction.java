/*
 * Dialog callback that, on confirm, opens the system Settings screen through the ActApplyCode
 * activity held by the submit listener. It keeps no state besides that listener.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.content.Intent;

import unnamed.DialogCallback;

final class SettingsLaunchAction
  implements DialogCallback
{
  final ApplyCodeSubmitListener submitListener;
  
  SettingsLaunchAction(ApplyCodeSubmitListener paramApplyCodeSubmitListener)
  {
    submitListener = paramApplyCodeSubmitListener;
  }
  
  @Override
  public final void onConfirm()
  {
    Intent localIntent = new Intent("android.settings.SETTINGS");
    submitListener.applyCode.startActivity(localIntent);
  }
}
