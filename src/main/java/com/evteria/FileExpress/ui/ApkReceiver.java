/*
 * Turns any broadcast into message 4096 on a handler, posted one second later and skipped while
 * one is pending, so a burst yields one message.
 */
package com.evteria.FileExpress.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

public class ApkReceiver extends BroadcastReceiver {

  private Handler handler;

  public ApkReceiver(Handler handler) {
    this.handler = handler;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (handler != null && !handler.hasMessages(4096)) {
      handler.sendEmptyMessageDelayed(4096, 1000);
    }
  }
}
