/*
 * Saves the level extra of a battery intent in a static field shared by all instances, or 0 when
 * the extra is absent.
 */
package com.evteria.NetworkAssistant.service;

import android.content.Context;
import android.content.Intent;

public final class BatteryTask extends BaseTask
{
  /**
   * Holds -1 until the first battery intent is handled.
   */
  private static int batteryLevel = -1;

  public BatteryTask(Intent paramIntent, Context paramContext)
  {
    super(paramIntent, paramContext);
  }

  public final void run()
  {
    if (this.intent != null)
    {
      int i = this.intent.getIntExtra("level", 0);
      batteryLevel = i;
    }
  }
}
