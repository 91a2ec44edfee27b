/*
 * Drives the plan settings screen and checks that each dialog's input reaches the traffic
 * monitor's ConsumePlan or the preference store. A second test walks the calibration-by-SMS path:
 * province picker, query form, the message the shadow SmsManager records, and a delivered reply
 * that sets the month's used traffic. The package-visible helpers `find`, `dialog` and `confirm`
 * are shared with ActGPRSAdvancedSettingTest. Each dialog is fetched after idling the main looper,
 * and each confirm idles it again, so posted work finishes before anything is asserted.
 */
package com.evteria.NetworkAssistant.ui.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.evteria.NetworkAssistant.AppTestRunner;
import com.evteria.NetworkAssistant.CarrierSms;
import com.evteria.NetworkAssistant.WaliApplication;
import com.evteria.NetworkAssistant.core.traffic.ConsumePlan;
import com.evteria.NetworkAssistant.ui.control.item.SimpleButton;
import com.evteria.NetworkAssistant.ui.control.item.SimpleListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

import unnamed.PreferenceStore;

/** The plan settings screen: each setting reaches what the monitor reads; calibration by SMS. */
@RunWith(AppTestRunner.class)
public class ActGPRSSettingTest {
	/**
	 * One MiB in bytes, 1048576, used to turn the megabyte values typed into dialogs into expected
	 * byte counts.
	 */
	private static final long MB = 1024L * 1024;

	/** The first view of the type (with the id, unless it is 0) in the tree, depth first. */
	static <T extends View> T find(View view, Class<T> type, int id) {
		// An id of 0 accepts any id. A matching node is returned before its children are searched.
		if (type.isInstance(view) && (id == 0 || view.getId() == id)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type, id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Matches the first view of the type, whatever its id.
	 */
	static <T extends View> T find(View view, Class<T> type) {
		return find(view, type, 0);
	}

	/**
	 * Rows are looked up by view id within the screen's layout.
	 */
	private static SimpleListItem row(ActGPRSSetting setting, int id) {
		return find(setting.layout, SimpleListItem.class, id);
	}

	/**
	 * Idles the main looper first so a dialog shown through a posted task exists. If no new dialog
	 * was shown, the previous latest one is returned.
	 */
	static AlertDialog dialog() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Idles after the click so that work the positive button posts runs before the caller asserts.
	 */
	static void confirm(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The plan object the running monitor reads, fetched again on each call.
	 */
	private static ConsumePlan plan() {
		return WaliApplication.getInstance().getTrafficMonitor().getConsumePlan();
	}

	@Test
	public void settingsReachTheMonitor() {
		ActGPRSSetting setting = Robolectric.buildActivity(ActGPRSSetting.class).setup().get();

		// Row 1 is the plan size. The "100" typed there should become 100 × 1048576 = 104857600
		// bytes.
		row(setting, 1).performClick();
		AlertDialog planDialog = dialog();
		find(planDialog.getWindow().getDecorView(), EditText.class).setText("100");
		confirm(planDialog);
		// The plan is polled for up to 5 s because its update may land later than the confirm.
		long deadline = System.currentTimeMillis() + 5000;
		while (plan().getPlanBytes() != 100 * MB && System.currentTimeMillis() < deadline) {
			Thread.yield();
		}
		assertEquals(100 * MB, plan().getPlanBytes());

		row(setting, 2).performClick();
		AlertDialog usedDialog = dialog();
		// "12.5" MB is 13107200 bytes, or 25 × MB / 2. It may be split between received and sent,
		// so their sum is checked.
		find(usedDialog.getWindow().getDecorView(), EditText.class).setText("12.5");
		confirm(usedDialog);
		assertEquals(25 * MB / 2, plan().getPeriodRxBytes() + plan().getPeriodTxBytes());

		row(setting, 3).performClick();
		// List positions count from zero, so item 14 is bill day 15, and the row's shown value
		// follows.
		shadowOf(dialog()).clickOnItem(14);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(15, plan().getBillDay());
		assertEquals("15", row(setting, 3).getValue());

		row(setting, 12).performClick();
		AlertDialog warningDialog = dialog();
		// Seek-bar progress 30 is expected to be stored as a warning limit of 80. The 90 passed to
		// getInt is only the fallback used when nothing is stored.
		find(warningDialog.getWindow().getDecorView(), SeekBar.class).setProgress(30);
		confirm(warningDialog);
		assertEquals(80, PreferenceStore.getInstance().getInt("mobile_warning_limit", 90));
	}

	@Test
	public void calibrationSendsTheCarriersQueryAndTheReplySetsTheUsedTraffic() {
		// Clears the shadow's record of the last SMS so the assertions below can only see what
		// this test sends.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		ActGPRSSetting setting = Robolectric.buildActivity(ActGPRSSetting.class).setup().get();
		row(setting, 2).performClick();
		// The calibrate-by-SMS button; no province is stored yet, so the province picker opens.
		find(dialog().getWindow().getDecorView(), SimpleButton.class).performClick();
		AlertDialog picker = dialog();
		// Spinner id 1 holds the provinces and id 2 the carriers. Position 18 is expected to store
		// province id "19" with its name, and carrier position 3 the id "50000".
		find(picker.getWindow().getDecorView(), Spinner.class, 1).setSelection(18);
		find(picker.getWindow().getDecorView(), Spinner.class, 2).setSelection(3);
		confirm(picker);
		assertEquals("19", PreferenceStore.getInstance().getString("ProvinceId"));
		assertEquals("广东", PreferenceStore.getInstance().getString("ProvinceName"));
		assertEquals("50000", PreferenceStore.getInstance().getString("CarrierId"));

		// The query form holds the carrier's query text and number; what is typed there is sent.
		AlertDialog query = dialog();
		EditText content = find(query.getWindow().getDecorView(), EditText.class);
		// The query form opens pre-filled with the carrier's query text. Editing it changes what
		// is sent.
		assertEquals("CXLL", content.getText().toString());
		content.setText("CXLL GPRS");
		confirm(query);
		// The shadow SmsManager keeps the parameters of the last text sent, including its number
		// and body.
		ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10010", sent.getDestinationAddress());
		assertEquals("CXLL GPRS", sent.getText());

		// Delivers a reply from the number the query went to. Its 12.5 MB figure is stored as the
		// string "13107200" and also reaches the plan as received plus sent bytes.
		CarrierSms.deliver(setting, "10010", "您本月已使用流量12.5MB，剩余流量87.5MB。");
		assertEquals(String.valueOf(25 * MB / 2), PreferenceStore.getInstance().getString("month_mobile_use"));
		assertEquals(25 * MB / 2, plan().getPeriodRxBytes() + plan().getPeriodTxBytes());

		// With the province stored, calibrate opens the query form at once, with what was sent last.
		row(setting, 2).performClick();
		find(dialog().getWindow().getDecorView(), SimpleButton.class).performClick();
		query = dialog();
		content = find(query.getWindow().getDecorView(), EditText.class);
		assertEquals("CXLL GPRS", content.getText().toString());
		content.setText("CXGPRS");
		confirm(query);
		assertEquals("CXGPRS", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
	}
}
