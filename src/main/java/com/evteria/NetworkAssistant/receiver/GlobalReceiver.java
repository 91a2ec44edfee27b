/*
 * Forwards every broadcast it receives to BroadcastReceiverService by retargeting the same intent.
 * The action and extras therefore arrive in the service's onStart unchanged.
 */
package com.evteria.NetworkAssistant.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evteria.NetworkAssistant.service.BroadcastReceiverService;

public class GlobalReceiver extends BroadcastReceiver
{
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    paramIntent.setClass(paramContext, BroadcastReceiverService.class);
    paramContext.startService(paramIntent);
  }
}
