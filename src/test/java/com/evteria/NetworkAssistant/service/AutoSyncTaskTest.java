/*
 * Drives auto calibration from start to finish under Robolectric. It stores a province, a carrier
 * and the on switch in PreferenceStore, picks 21:30 on the ActAutoAsyn screen, finds the alarm
 * that screen scheduled, fires it, and hands the resulting service start to
 * BroadcastReceiverService. It then polls the shadow SmsManager until the query goes out and feeds
 * a reply through CarrierSms.deliver to check the stored monthly usage. Each step relies on state
 * the one before left behind, so the order cannot change.
 */
package com.evteria.NetworkAssistant.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;

import com.evteria.NetworkAssistant.AppTestRunner;
import com.evteria.NetworkAssistant.CarrierSms;
import com.evteria.NetworkAssistant.ui.act.ActAutoAsyn;
import com.evteria.NetworkAssistant.ui.control.item.SimpleListItem;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

import unnamed.PreferenceStore;

/** Auto calibration: at its time the alarm sends the carrier's query, and the reply sets the used traffic. */
@RunWith(AppTestRunner.class)
public class AutoSyncTaskTest {
	/**
	 * Searches the view tree depth first for the SimpleListItem with the given id and returns the
	 * first match in child order, or null when there is none.
	 */
	private static SimpleListItem row(View view, int id) {
		if (view instanceof SimpleListItem && view.getId() == id) {
			return (SimpleListItem) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			SimpleListItem found = row(((ViewGroup) view).getChildAt(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void theAlarmSendsTheQueryAndTheReplySetsTheUsedTraffic() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Clears any message an earlier test left on the shared SmsManager shadow, so the later
		// null check waits for this test's own query.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		PreferenceStore store = PreferenceStore.getInstance();
		store.putString("ProvinceId", "9");
		store.putString("CarrierId", "10000");
		store.putString("auto_asyn_onoff", "true");
		// The calibration time is set on its screen.
		ActAutoAsyn screen = Robolectric.buildActivity(ActAutoAsyn.class).setup().get();
		// The row with id 2 opens the TimePickerDialog for the calibration time.
		row(screen.getWindow().getDecorView(), 2).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
		picker.updateTime(21, 30);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("21:30", store.getString("auto_asyn_begin_time"));

		// Several alarms may be scheduled, so the loop keeps the last one whose saved intent
		// carries the auto-calibration action; it stays null if none matches.
		ShadowAlarmManager.ScheduledAlarm alarm = null;
		for (ShadowAlarmManager.ScheduledAlarm each : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
			if ("action_auto_asyn_alarm".equals(shadowOf(each.operation).getSavedIntent().getAction())) {
				alarm = each;
			}
		}
		// The trigger time is read back in the local zone, so the check ties the alarm to the
		// picked wall-clock time, whatever date it falls on.
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, at.get(Calendar.MINUTE));

		// The alarm goes off: GlobalReceiver hands it to BroadcastReceiverService, which runs AutoSyncTask.
		alarm.operation.send();
		// Idling the main looper delivers the broadcast, so the receiver can start its service.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started;
		// The loop has no body because its condition moves through the queue: it skips started
		// services until one carries the alarm action.
		while (!"action_auto_asyn_alarm".equals((started = shadowOf(app).getNextStartedService()).getAction())) {
		}
		// Robolectric does not run started services by itself, so the intent goes to a built
		// BroadcastReceiverService and startCommand is called by hand.
		Robolectric.buildService(BroadcastReceiverService.class, started).create().startCommand(0, 1);
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		// The send may happen on another thread, so this polls every 10 ms for up to 5 seconds
		// before the null check.
		long deadline = System.currentTimeMillis() + 5000;
		while (sms.getLastSentTextMessageParams() == null && System.currentTimeMillis() < deadline) {
			Thread.sleep(10);
		}
		assertNotNull(sms.getLastSentTextMessageParams());
		assertEquals("10086", sms.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("CXLL", sms.getLastSentTextMessageParams().getText());

		CarrierSms.deliver(app, "10086", "截至今日，您本月已用GPRS流量20MB。");
		// The 20MB in the reply becomes 20 × 1024 × 1024 = 20971520 bytes, stored as a string.
		assertEquals(String.valueOf(20L * 1024 * 1024), store.getString("month_mobile_use"));
	}
}
