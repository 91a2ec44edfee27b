/*
 * Starts an automatic traffic sync unless one already started on the same day of month. It reads
 * the stored province and carrier ids, looks up their CommandEntry, and passes the entry's value
 * and template to AutoSyncManager with an AutoSyncCallback. The day is saved right after the sync
 * starts, not when its result arrives. Every exception is swallowed, so a failed run simply ends.
 */
package com.evteria.NetworkAssistant.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Calendar;

import unnamed.PreferenceStore;
import unnamed.Preferences;
import com.evteria.NetworkAssistant.data.CommandEntry;
import com.evteria.NetworkAssistant.data.CommandRepository;
import com.evteria.zft.autosync.AutoSyncManager;

public final class AutoSyncTask extends BaseTask
{
  /**
   * Built in the constructor on the main looper, so the callback can reach it through
   * owner.handler.
   */
  Handler handler = null;

  public AutoSyncTask(Intent paramIntent, Context paramContext)
  {
    super(paramIntent, paramContext);
    Looper localLooper = paramContext.getMainLooper();
    this.handler = new AutoSyncMessageHandler(this, localLooper);
  }

  public final void run()
  {
    try
    {
      Preferences localPreferenceStore = PreferenceStore.getInstance();
      Calendar localCalendar = Calendar.getInstance();
      boolean bool1 = false;
      Bundle localBundle = this.intent.getExtras();
      // The skip_last_date extra is read only when the intent has extras; when true, it bypasses
      // the once-a-day check.
      if (localBundle != null)
        bool1 = this.intent.getBooleanExtra("skip_last_date", false);
      // Calendar field 5 is DAY_OF_MONTH, so only the day number is compared.
      int i = localCalendar.get(5);
      if (!bool1)
      {
        // A stored value of 0, the default, means no earlier sync, and the run goes ahead.
        int j = localPreferenceStore.getInt("last_asyn_date", 0);
        if ((j > 0) && (i == j))
          return;
      }
      String str1 = localPreferenceStore.getString("ProvinceId", null);
      String str2 = localPreferenceStore.getString("CarrierId", null);
      if ((!TextUtils.isEmpty(str1)) && (!TextUtils.isEmpty(str2)))
      {
        CommandRepository localCommandRepository = new CommandRepository(this.context);
        // A non-numeric id makes parseInt throw; the outer catch absorbs it and no sync starts.
        int m = Integer.parseInt(str1);
        int n = Integer.parseInt(str2);
        CommandEntry localCommandEntry = localCommandRepository.find(m, n);
        // With no entry for the pair, no sync starts and no day is saved, so a later run tries
        // again.
        if (localCommandEntry != null)
        {
          String str3 = localCommandEntry.template;
          String str4 = String.valueOf(localCommandEntry.value);
          AutoSyncCallback localAutoSyncCallback = new AutoSyncCallback(this);
          AutoSyncManager.getInstance().startSync(localAutoSyncCallback, str4, str3);
          // Saved as soon as the sync starts, so a result that never arrives still blocks another
          // run on that day.
          localPreferenceStore.putString("last_asyn_date", String.valueOf(i));
          localPreferenceStore.commit();
        }
      }
    }
    catch (Exception localException)
    {
    }
  }
}
