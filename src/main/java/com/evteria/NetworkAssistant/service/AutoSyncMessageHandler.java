/*
 * A Handler on the main looper, owned by an AutoSyncTask and passed to TrafficCalibrator when a
 * result is calibrated. Its dispatchMessage reads only the message code.
 */
package com.evteria.NetworkAssistant.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class AutoSyncMessageHandler extends Handler
{
  final AutoSyncTask owner;

  AutoSyncMessageHandler(AutoSyncTask paramAutoSyncTask, Looper paramLooper)
  {
    super(paramLooper);
    this.owner = paramAutoSyncTask;
  }

  public final void dispatchMessage(Message paramMessage)
  {
    // messages are consumed without being handled
    int i = paramMessage.what;
  }
}
