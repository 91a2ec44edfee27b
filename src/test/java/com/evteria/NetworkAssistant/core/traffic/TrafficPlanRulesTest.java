package com.evteria.NetworkAssistant.core.traffic;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.evteria.NetworkAssistant.AppTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import unnamed.TrafficDao;

/**
 * The plan's rules: the billing month turns on the billing day; in the discount hours mobile
 * traffic counts half.
 */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class TrafficPlanRulesTest {
	private static Date day(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month - 1, day, 12, 0, 0);
		return calendar.getTime();
	}

	@Test
	public void billingMonthTurnsOnTheBillingDay() {
		assertEquals(202404, TrafficDao.getBillingMonth(day(2024, 5, 14), 15));
		assertEquals(202405, TrafficDao.getBillingMonth(day(2024, 5, 15), 15));
		assertEquals(202412, TrafficDao.getBillingMonth(day(2025, 1, 9), 10));
		assertEquals(202501, TrafficDao.getBillingMonth(day(2025, 1, 1), 1));
	}

	@Test
	public void discountHoursHalveMobileTraffic() {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		FreeDataPolicy policy = new FreeDataPolicy();
		policy.setDiscountEnabled(true);
		policy.setDiscountBeginHour(hour);
		policy.setDiscountEndHour(hour);
		TrafficResult result = new TrafficCalculator(policy).calculate(1000, 200, 300, 40, new ArrayList());
		assertEquals(500, result.mobileRx);
		assertEquals(100, result.mobileTx);
		assertEquals(300, result.wifiRx);
		assertEquals(40, result.wifiTx);
		// a window that ends before it begins runs over midnight
		policy.setDiscountBeginHour((hour + 1) % 24);
		assertEquals(0.5, policy.currentRate(), 0);
		// outside the window, or with the discount off, traffic counts whole
		policy.setDiscountEndHour((hour + 1) % 24);
		assertEquals(1.0, policy.currentRate(), 0);
		policy.setDiscountBeginHour(hour);
		policy.setDiscountEndHour(hour);
		policy.setDiscountEnabled(false);
		assertEquals(1.0, policy.currentRate(), 0);
	}
}
