/*
 * Syncs the upgrade list through SmartUpgradeManager. A positive result leads only to a read of
 * upgrade_check_notification, which defaults to false.
 */
package com.evteria.NetworkAssistant.service;

import android.content.Context;
import android.content.Intent;

import unnamed.PreferenceStore;
import unnamed.SmartUpgradeManager;

public final class UpgradeCheckTask extends BaseTask
{
  public UpgradeCheckTask(Intent paramIntent, Context paramContext)
  {
    super(paramIntent, paramContext);
  }

  public final void run()
  {
    SmartUpgradeManager localSmartUpgradeManager = SmartUpgradeManager.getInstance();
    // Only a result above zero goes on to read the notification preference.
    int i = localSmartUpgradeManager.syncUpgradeList();
    if (i > 0)
    {
      PreferenceStore localPreferenceStore = PreferenceStore.getInstance();
      // no notification is shown for found upgrades
      if (localPreferenceStore.getBoolean("upgrade_check_notification", false))
      {
      }
    }
  }
}
