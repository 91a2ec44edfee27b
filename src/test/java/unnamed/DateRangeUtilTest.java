/*
 * Checks DateRangeUtil.getCycleRange for every billing day from 1 to 31. The range must contain
 * the current time and start at midnight on the billing day, clamped to the month's last day. The
 * next cycle must begin 1 ms after the end, in the following month, on the clamped day. For
 * example, billing day 31 in a 30-day month starts on the 30th.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

public class DateRangeUtilTest {

	@Test
	public void cycleHoldsNowAndStartsOnTheBillingDay() {
		for (int billingDay = 1; billingDay <= 31; billingDay++) {
			// Read before the call, so it lies at or after the range start and, for a range
			// reaching past now, before its end.
			long now = System.currentTimeMillis();
			long[] range = DateRangeUtil.getCycleRange(billingDay);
			assertTrue(range[0] <= now && now <= range[1]);

			Calendar start = Calendar.getInstance();
			start.setTimeInMillis(range[0]);
			// Days past the month's length fall on its last day, for example day 31 in a 28-day
			// February gives the 28th.
			assertEquals(Math.min(billingDay, start.getActualMaximum(Calendar.DAY_OF_MONTH)), start.get(Calendar.DAY_OF_MONTH));
			// Hour, minute, second and millisecond are each zero only if their sum is zero, since
			// none is negative.
			assertEquals(0, start.get(Calendar.HOUR_OF_DAY) + start.get(Calendar.MINUTE) + start.get(Calendar.SECOND) + start.get(Calendar.MILLISECOND));

			// The next cycle starts 1 ms after this one ends, in the following month.
			Calendar next = Calendar.getInstance();
			next.setTimeInMillis(range[1] + 1);
			// % 12 wraps December (11) to January (0).
			assertEquals((start.get(Calendar.MONTH) + 1) % 12, next.get(Calendar.MONTH));
			assertEquals(Math.min(billingDay, next.getActualMaximum(Calendar.DAY_OF_MONTH)), next.get(Calendar.DAY_OF_MONTH));
		}
	}
}
