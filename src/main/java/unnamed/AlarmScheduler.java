package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.evteria.NetworkAssistant.receiver.GlobalReceiver;

import java.util.Calendar;

/**
 * 流量提醒闹钟：每个结算周期第一天发送action_auto_month_first_alrm，每天零点发送action_auto_day_alrm，
 * 由GlobalReceiver交给BroadcastReceiverService处理。
 */
public final class AlarmScheduler {

	private Context context;

	public AlarmScheduler(Context context) {
		this.context = context;
	}

	/** Sets the alarm for the first day of the next billing cycle ("blance_day"). */
	public final void setMonthlyAlarm() {
		int billDay = PreferenceStore.getInstance().getInt("blance_day", 1);
		Calendar calendar = midnight();
		int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		if (calendar.get(Calendar.DAY_OF_MONTH) >= Math.min(billDay, lastDay)) {
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			calendar.add(Calendar.MONTH, 1);
		}
		calendar.set(Calendar.DAY_OF_MONTH, Math.min(billDay, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
		set("action_auto_month_first_alrm", calendar.getTimeInMillis(), 0L);
	}

	/** Sets the alarm for every day at midnight, starting tomorrow. */
	public final void setDailyAlarm() {
		Calendar calendar = midnight();
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		set("action_auto_day_alrm", calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY);
	}

	/** A new cycle has begun: the next month's alarm replaces this one. */
	public final void resetMonth() {
		setMonthlyAlarm();
	}

	/** The day's alarm has fired: the next one is counted from tomorrow. */
	public final void reschedule() {
		setDailyAlarm();
	}

	private static Calendar midnight() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}

	private void set(String action, long time, long interval) {
		Intent intent = new Intent(action);
		intent.setClass(context.getApplicationContext(), GlobalReceiver.class);
		PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent, 0);
		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarm.cancel(pending);
		if (interval > 0L) {
			alarm.setRepeating(AlarmManager.RTC_WAKEUP, time, interval, pending);
		} else {
			alarm.set(AlarmManager.RTC_WAKEUP, time, pending);
		}
	}
}
