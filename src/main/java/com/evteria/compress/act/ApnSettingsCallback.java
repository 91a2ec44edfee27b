/*
 * When onConfirm runs, opens the system APN settings screen by starting an
 * android.settings.APN_SETTINGS intent from the handler's activity.
 */
package com.evteria.compress.act;

import android.content.Intent;

import unnamed.DialogCallback;

final class ApnSettingsCallback
  implements DialogCallback
{
  final CompressOpenHandler handler;

  ApnSettingsCallback(CompressOpenHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public final void onConfirm()
  {
    Intent intent = new Intent("android.settings.APN_SETTINGS");
    this.handler.activity.startActivity(intent);
  }
}
