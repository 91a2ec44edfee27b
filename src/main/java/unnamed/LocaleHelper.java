package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.evteria.NetworkAssistant.MobileDataController;
import com.evteria.NetworkAssistant.core.provider.TrafficProvider;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Helpers of the older screens: the language, the mobile traffic counted by the old
 * NetWorkService (network.db, one "network" row per day) and the billing-cycle arithmetic.
 * A billing cycle starts on the billing day (1 to 31, moved back to the month's last day in
 * shorter months).
 */
public final class LocaleHelper {

	private LocaleHelper() {
	}

	/** The language of the default locale, e.g. "zh" or "en". */
	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public static boolean isMobileDataOn(Context context) {
		return MobileDataController.isMobileDataEnabled(context);
	}

	/** The digits of value, most significant first: 57 gives {"5", "7"}; null below 0. */
	public static String[] splitDigits(int value) {
		if (value < 0) {
			return null;
		}
		String text = String.valueOf(value);
		String[] digits = new String[text.length()];
		for (int i = 0; i < digits.length; i++) {
			digits[i] = text.substring(i, i + 1);
		}
		return digits;
	}

	/** Server text marks line breaks with token; each one becomes a line break. */
	public static String replace(String text, String token) {
		return text == null ? null : text.replace(token, "\n");
	}

	/** The billing day moved back to the last day of this month when the month is shorter. */
	public static int adjustBillDay(int billDay) {
		Calendar now = Calendar.getInstance();
		return Math.max(1, Math.min(billDay, now.getActualMaximum(Calendar.DAY_OF_MONTH)));
	}

	private static Calendar today() {
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		return today;
	}

	/** The first day of the current billing cycle. */
	public static Calendar getCycleStart(int billDay) {
		Calendar start = today();
		if (start.get(Calendar.DAY_OF_MONTH) < adjustBillDay(billDay)) {
			start.set(Calendar.DAY_OF_MONTH, 1);
			start.add(Calendar.MONTH, -1);
		}
		start.set(Calendar.DAY_OF_MONTH, Math.max(1, Math.min(billDay, start.getActualMaximum(Calendar.DAY_OF_MONTH))));
		return start;
	}

	/** Days of the current cycle so far, today included (at least 1). */
	public static int getRemainingDays(int billDay) {
		long start = getCycleStart(billDay).getTimeInMillis();
		return (int) Math.round((today().getTimeInMillis() - start) / 86400000.0) + 1;
	}

	/** Days from today until the next cycle starts (at least 1). */
	public static int getCycleStartDay(int billDay) {
		Calendar next = getCycleStart(billDay);
		next.set(Calendar.DAY_OF_MONTH, 1);
		next.add(Calendar.MONTH, 1);
		next.set(Calendar.DAY_OF_MONTH, Math.max(1, Math.min(billDay, next.getActualMaximum(Calendar.DAY_OF_MONTH))));
		return (int) Math.round((next.getTimeInMillis() - today().getTimeInMillis()) / 86400000.0);
	}

	/** The date as the "date" column of network.db stores it. */
	public static String formatDate(Calendar date) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date.getTime());
	}

	private static long sumTraffic(Context context, String selection, String[] args) {
		long sum = 0;
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(TrafficProvider.networkUri, new String[] { "received", "sent" }, selection, args, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				sum += cursor.getLong(0) + cursor.getLong(1);
			}
			cursor.close();
		}
		return sum;
	}

	/** Mobile bytes counted today. */
	public static long getTodayTraffic(Context context) {
		return sumTraffic(context, "date=?", new String[] { formatDate(Calendar.getInstance()) });
	}

	/**
	 * Mobile bytes of the current cycle before today, plus the correction that a calibration of
	 * this cycle stored under "traffic_adjust".
	 */
	public static long getEarlierTraffic(Context context, SharedPreferences prefs) {
		String start = formatDate(getCycleStart(prefs.getInt("traffic_balance_day", 1)));
		long earlier = sumTraffic(context, "date>=? and date<?", new String[] { start, formatDate(Calendar.getInstance()) });
		if (start.equals(prefs.getString("traffic_adjust_cycle", null))) {
			earlier += prefs.getLong("traffic_adjust", 0);
		}
		return earlier;
	}
}
