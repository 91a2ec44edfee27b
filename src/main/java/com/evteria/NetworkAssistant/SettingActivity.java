/*
 * Builds the settings screen for the monthly traffic limit and the daily remind values inside the
 * layout from NetBaseActivity, reading its values from the default shared preferences. initLayout
 * fills labels and prefs, adds a config button only for a Chinese language, then creates
 * MonthTrafficView and DayRemindView and fills each through initMonthTraffic and initDayRemind,
 * which attach listeners bound to this activity. The seek-bar callback echoes progress into
 * progressLabel when one is set.
 */
package com.evteria.NetworkAssistant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.evteria.NetworkAssistant.views.BaseTitleView;
import com.evteria.NetworkAssistant.views.DayRemindView;
import com.evteria.NetworkAssistant.views.MonthTrafficView;

import unnamed.LocaleHelper;

public class SettingActivity extends NetBaseActivity implements SeekBar.OnSeekBarChangeListener {

	SharedPreferences prefs = null;
	long trafficLimitCache;
	TextView progressLabel;
	int progress;
	/**
	 * Report-switch labels indexed by remind_report_switch; initLayout fills them before
	 * initDayRemind reads them.
	 */
	String[] labels = new String[3];
	DialogInterface.OnClickListener confirmListener = new ConfirmListener(this);

	private void initDayRemind(DayRemindView dayRemindView) {
		// Limits are stored in bytes; the default is 30 × 1048576 = 31457280 (30 MiB).
		long totalLimit = (prefs.getLong("traffic_up_limit", 30L * 1048576L));
		// Default surplus is 95% of the limit in whole MiB: 31457280 / 1048576 = 30, 0.95 × 30 =
		// 28.5, cast to 28, and shown below as "28.0".
		int rts = prefs.getInt("month_traffic_surplus",  (int)(0.95*(totalLimit / 1048576L)));
		// Default remind threshold is 20% of the limit in MiB: 0.2 × 31457280 / 1048576.0 = 6.0,
		// shown as "6.00" by the %.2f format.
		float bft = prefs.getFloat("remind_day_notification",(float) (0.2*totalLimit/1048576.0));
		float firstValue = (float)rts; 
		String firstString = String.valueOf(firstValue);
		dayRemindView.setText1Value(firstString);	
		String secondString = String.format("%.2f", bft);
		dayRemindView.setText2Value(secondString);
		int rds = prefs.getInt("remind_report_switch", 1);
		// The switch value (1 when absent) indexes labels, so it must be 0–2; the report hour
		// defaults to 8.
		dayRemindView.setReportSwitch(rds, labels[rds]);
		int rdt = prefs.getInt("remind_report_time", 8);
		dayRemindView.setReportHour(rdt);
		dayRemindView.setListener(new DayRemindListener(this, dayRemindView));
	}

	private void initMonthTraffic(MonthTrafficView monthTrafficView) {
		long totalLimit = (prefs.getLong("traffic_up_limit", 30L * 1048576L));
		int tbd = prefs.getInt("traffic_balance_day", 1);
		// Today's traffic plus the earlier traffic that LocaleHelper derives from prefs.
		long todayTc = LocaleHelper.getTodayTraffic(this) + LocaleHelper.getEarlierTraffic(this, prefs);
		monthTrafficView.setUsedTraffic(totalLimit);
		monthTrafficView.setTotalTraffic(todayTc);
		monthTrafficView.setCount(tbd);
		monthTrafficView.setListener(new MonthTrafficListener(this, monthTrafficView));
	}

	public void validateNumber(String num) {
			try {
				// Only checks that the text parses as a double and discards the value; any
				// exception, including one from null input, shows the invalid-number dialog.
				// Nothing is returned, so callers do not learn the outcome.
				Double.valueOf(num).doubleValue();
			} catch (Exception e) {
				new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.setting_text2))
						.setPositiveButton(R.string.dialog_ok, new InvalidNumberOkListener(this)).show();
			}
	}

	@Override
	protected void initLayout(boolean cacheResult) {
		super.initLayout(true);
		labels[0] = getResources().getString(R.string.settingactivity_text1);
		labels[1] = getResources().getString(R.string.settingactivity_text2);
		labels[2] = getResources().getString(R.string.settingactivity_text3);
		BaseTitleView titleView = new BaseTitleView(this);
		RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		titleLayout.addView(titleView, params0);
		titleView.getTitleView().setText(R.string.setting);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		llp.setMargins(10, 10, 10, 0);
		
		RelativeLayout rl = new RelativeLayout(this);
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rp.addRule(RelativeLayout.CENTER_IN_PARENT);

		Button configBtn = new Button(this);
		configBtn.setTextColor(0xff111802);
		configBtn.setTextSize(16.0f);
		configBtn.setGravity(Gravity.CENTER);
		configBtn.setText(getResources().getString(R.string.setting_text1));
		configBtn.setBackgroundResource(R.drawable.sig_selector_button_l);
		configBtn.setOnClickListener(new ConfigButtonListener(this));
		rl.addView(configBtn, rp);

		// the button is only shown for Chinese
		if (LocaleHelper.getLanguage() != null
				&& ("ZH".equals(LocaleHelper.getLanguage()) || "zh"
						.equals(LocaleHelper.getLanguage()))) {
			contentLayout.addView(rl, llp);
		}

		// Monthly traffic limit
		MonthTrafficView monthTrafficView = new MonthTrafficView(this);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params1.setMargins(10, 10, 10, 0);
		contentLayout.addView(monthTrafficView, params1);
		initMonthTraffic(monthTrafficView);
		
		// Net Remind
		DayRemindView dayRemindView = new DayRemindView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 10, 10, 10);
		contentLayout.addView(dayRemindView, params);
		initDayRemind(dayRemindView);
	}

	@Override
	protected void onDestroy() {
		prefs = null;
		progressLabel = null;
		super.onDestroy();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if(progressLabel != null) {
			// Runs only while a label is attached; the value is also kept in the field, so 40
			// shows "40%".
			progressLabel.setText(progress + "%");
			this.progress = progress;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.logEvent("page_setting");
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
}
