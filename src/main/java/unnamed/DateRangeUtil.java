package unnamed;

import java.util.Calendar;

public final class DateRangeUtil {

	private DateRangeUtil() {
	}

	/**
	 * The billing cycle that holds now, as {first ms, last ms}: it starts at 00:00 of billingDay in
	 * this month, or in the previous month before that day, and ends 1 ms before the next start.
	 * A billingDay past a month's end falls on that month's last day.
	 */
	public static long[] getCycleRange(int billingDay) {
		Calendar now = Calendar.getInstance();
		Calendar start = billingDayOf(now.get(Calendar.YEAR), now.get(Calendar.MONTH), billingDay);
		if (start.after(now)) {
			start = billingDayOf(now.get(Calendar.YEAR), now.get(Calendar.MONTH) - 1, billingDay);
		}
		Calendar next = billingDayOf(start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1, billingDay);
		return new long[] { start.getTimeInMillis(), next.getTimeInMillis() - 1 };
	}

	private static Calendar billingDayOf(int year, int month, int billingDay) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// A month of -1 or 12 rolls into the year before or after.
		calendar.set(year, month, 1);
		calendar.set(Calendar.DAY_OF_MONTH, Math.min(billingDay, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
		return calendar;
	}
}
