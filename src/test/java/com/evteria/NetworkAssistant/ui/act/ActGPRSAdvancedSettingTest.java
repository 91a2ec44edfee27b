/*
 * Drives the advanced plan settings screen through its dialogs and checks what reaches the
 * preference store and the running traffic monitor. The day-limit row takes a number of megabytes,
 * which must come back as bytes. The discount switch opens an hours dialog whose two time labels
 * each open a time picker. The shared `dialog` and `confirm` helpers from ActGPRSSettingTest run
 * the main looper so posted dialogs and clicks take effect. The monitor's policy fields are
 * private, so they are read by reflection, and the begin hour is polled because it may be updated
 * off the main thread.
 */
package com.evteria.NetworkAssistant.ui.act;

import static com.evteria.NetworkAssistant.ui.act.ActGPRSSettingTest.confirm;
import static com.evteria.NetworkAssistant.ui.act.ActGPRSSettingTest.dialog;
import static com.evteria.NetworkAssistant.ui.act.ActGPRSSettingTest.find;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evteria.NetworkAssistant.AppTestRunner;
import com.evteria.NetworkAssistant.WaliApplication;
import com.evteria.NetworkAssistant.ui.control.item.SimpleListItem;
import com.evteria.NetworkAssistant.ui.control.item.SwitchListItem;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import unnamed.PreferenceStore;

/** The advanced settings: the day limit the monitor reads, and the discount window in the hours chosen. */
@RunWith(AppTestRunner.class)
public class ActGPRSAdvancedSettingTest {
	/**
	 * Reads a private field by reflection. `getDeclaredField` looks only at the owner's own
	 * runtime class, not its superclasses, so the field must be declared there.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/**
	 * Depth-first search for the first TextView whose whole text equals the given string. It
	 * checks a node before its children and returns null when no view matches.
	 */
	private static TextView text(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = text(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Expects the click on the label to open a TimePickerDialog as the latest dialog, then sets
	 * the time and confirms it with the positive button.
	 */
	private static void pickTime(TextView view, int hour, int minute) {
		view.performClick();
		TimePickerDialog picker = (TimePickerDialog) dialog();
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void dayLimitAndDiscountHours() throws Exception {
		ActGPRSAdvancedSetting setting = Robolectric.buildActivity(ActGPRSAdvancedSetting.class).setup().get();
		// Row id 1 opens the day-limit dialog. The "5" typed there is stored as 5 × 1024 × 1024 =
		// 5242880 bytes.
		find(setting.contentLayout, SimpleListItem.class, 1).performClick();
		AlertDialog limitDialog = dialog();
		find(limitDialog.getWindow().getDecorView(), EditText.class).setText("5");
		confirm(limitDialog);
		assertEquals(5L * 1024 * 1024, PreferenceStore.getInstance().getLong("mobile_day_limit", 0L));

		// Clicking the switch itself, not the row, is what opens the discount hours dialog.
		find(setting.contentLayout, SwitchListItem.class, 2).getSwitchView().performClick();
		AlertDialog hours = dialog();
		// Labels are found by the text they show before any change. Once 22:30 is picked, the
		// "21:00" label no longer matches, but the "09:00" label still does.
		pickTime(text(hours.getWindow().getDecorView(), "21:00"), 22, 30);
		pickTime(text(hours.getWindow().getDecorView(), "09:00"), 7, 0);
		confirm(hours);
		// Stored hours carry no leading zero, so 7:00 is kept as "7:00".
		assertEquals("22:30", PreferenceStore.getInstance().getString("mobile_discount_begin_hour"));
		assertEquals("7:00", PreferenceStore.getInstance().getString("mobile_discount_end_hour"));
		// The monitor counts the discount from 22 to 7 o'clock.
		Object policy = field(field(WaliApplication.getInstance().getTrafficMonitor(), "counter"), "freeDataPolicy");
		// Polls for up to 5 s, yielding between reads, until the policy's begin hour turns 22. If
		// it never does, the assertions below fail.
		long deadline = System.currentTimeMillis() + 5000;
		while (!Integer.valueOf(22).equals(field(policy, "discountBeginHour")) && System.currentTimeMillis() < deadline) {
			Thread.yield();
		}
		// The reflected fields hold boxed Integers, so 22 is boxed and compared with `equals`.
		assertEquals(22, field(policy, "discountBeginHour"));
		assertEquals(7, field(policy, "discountEndHour"));
		assertEquals(true, PreferenceStore.getInstance().getBoolean("mobile_discount_onoff", false));
	}
}
