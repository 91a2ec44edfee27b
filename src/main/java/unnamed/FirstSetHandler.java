package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.act.ActFirstSet;
import com.evteria.NetworkAssistant.ui.layout.FirstSetLayout;
import com.evteria.NetworkAssistant.ui.layout.WelcomeSelectListener;

import java.io.File;
import java.io.FileInputStream;
import java.util.Calendar;

/**
 * Dialogs of the first-run settings page: 1001 month plan, 1002 traffic used this month, 1003
 * billing day. Each writes its answer into the page's row; the page saves them all at once.
 */
public final class FirstSetHandler extends Handler {

	private final ActFirstSet activity;

	public FirstSetHandler(ActFirstSet activity) {
		super(activity.getMainLooper());
		this.activity = activity;
	}

	/**
	 * The value the traffic monitor last wrote under this name ("totalData", "useData") in
	 * wali/data on external storage, as decimal text; "" when there is none.
	 */
	public static String readDataFile(String name) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return "";
		}
		File file = new File(Environment.getExternalStorageDirectory() + "/wali/data", name);
		if (!file.exists()) {
			return "";
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			byte[] buffer = new byte[(int) file.length()];
			int length = in.read(buffer);
			return length > 0 ? new String(buffer, 0, length).trim() : "";
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
		}
	}

	// The carrier's service number, as ActGPRSSetting's query uses it.
	private String serviceNumber() {
		String operator = NetworkUtil.getOperatorName(this.activity);
		if ("UNICOM".equals(operator)) {
			return "10010";
		} else if ("TELECOM".equals(operator)) {
			return "10000";
		}
		return "10086";
	}

	@Override
	public void handleMessage(Message msg) {
		final FirstSetLayout layout = this.activity.getSettingsLayout();
		final String unset = this.activity.getResources().getString(R.string.first_set_item_value_default);
		switch (msg.what) {
		case 1001: {
			final MonthTrafficDialog dialog = new MonthTrafficDialog(this.activity);
			// "电话查询" opens the dialer on the carrier's service number.
			dialog.setCallback(new WelcomeSelectListener() {
				@Override
				public void onSelect(int index) {
					activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + serviceNumber())));
				}
			});
			String plan = layout.getItemValue(1);
			if (!unset.equals(plan)) {
				dialog.setHint(plan.replace("MB", ""));
			}
			dialog.setConfirmListener(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface d, int which) {
					String value = dialog.getInputText();
					layout.setItemValue(1, unset.equals(value) ? unset : value + "MB");
				}
			});
			dialog.setCancelButton(R.string.dialog_cancel, null);
			dialog.show();
			break;
		}
		case 1002: {
			final UsedTrafficDialog dialog = new UsedTrafficDialog(this.activity);
			// "短信查询" opens a message to the carrier's service number.
			dialog.setCallback(new WelcomeSelectListener() {
				@Override
				public void onSelect(int index) {
					activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + serviceNumber())));
				}
			});
			String used = layout.getItemValue(2);
			if (!unset.equals(used)) {
				dialog.setHint(used.replace("MB", ""));
			}
			dialog.setConfirmListener(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface d, int which) {
					// Already "12MB", or the unset text.
					layout.setItemValue(2, dialog.getInputText());
				}
			});
			dialog.setCancelButton(R.string.dialog_cancel, null);
			dialog.show();
			break;
		}
		case 1003: {
			final String[] days = new String[Calendar.getInstance().getMaximum(Calendar.DAY_OF_MONTH)];
			for (int i = 0; i < days.length; i++) {
				days[i] = (i + 1) + "日";
			}
			SingleChoiceDialog dialog = new SingleChoiceDialog(this.activity);
			dialog.setDialogTitle("请选择月结算日");
			dialog.setNegativeButton(R.string.dialog_cancel, null);
			dialog.setSingleChoice(days, layout.getItemValue(3) + "日", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface d, int which) {
					layout.setItemValue(3, days[which].replace("日", ""));
					d.dismiss();
				}
			});
			dialog.show();
			break;
		}
		default:
			break;
		}
	}
}
