/*
 * Dashboard screen: a prompt, a traffic progress view and a Wi-Fi stats view stacked above a
 * TMenuBar. Most follow-up work goes through message codes to MainHandler: initLayout and
 * onPostResume send 90993; checkNetworkService sends 90992 and 90993 when the service reports
 * every monitor ok, or 90991 plus a CheckServiceThread otherwise; a first launch in Chinese sends
 * 90994. updateTrafficStats derives a daily budget and monthly usage from LocaleHelper and
 * preferences, reads four longs from a mapped file and picks a green, yellow or red level. onStart
 * registers UpDateReceiver and onStop unregisters it.
 */
package com.evteria.NetworkAssistant;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.evteria.NetworkAssistant.core.NetWorkService;
import com.evteria.NetworkAssistant.menu.TMenuBar;
import com.evteria.NetworkAssistant.views.BaseTitleView;
import com.evteria.NetworkAssistant.views.FloatSettingListener;
import com.evteria.NetworkAssistant.views.ProgressView;
import com.evteria.NetworkAssistant.views.PromptView;
import com.evteria.NetworkAssistant.views.WifiView;

import java.nio.MappedByteBuffer;
import java.util.Calendar;

import unnamed.LocaleHelper;
import unnamed.LoginHelper;
import unnamed.MappedStatsFile;

public class Main extends NetBaseActivity implements FloatSettingListener {
	SharedPreferences prefs;

	private UpDateReceiver updateReceiver;

	private LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

	Handler handler = new MainHandler(this);

	private PromptView promptView;

	private ProgressView progressView;

	private WifiView wifiView;

	ProgressDialog progressDialog;

	private View.OnClickListener menuClickListener = new MenuClickListener(
			this);

	private void addMenuItems(Menu menu) {
		menu.add("");
	}

	final void checkNetworkService() {
		// When getInstance returns null, control falls through to the 90991 message and the
		// checker thread.
		NetWorkService service = NetWorkService.getInstance();
		if (service != null) {
			if (service == null || service.isAllMonitorsOk()) {
				saveFirstLoginMonth();
				handler.sendEmptyMessage(90992);
				handler.sendEmptyMessageDelayed(90993, 0);
				return;
			}
		}
		handler.sendEmptyMessage(90991);
		CheckServiceThread checkThread = new CheckServiceThread(this);
		checkThread.start();
	}

	/**
	 * Reads prefs, so it may only run after initLayout has assigned them.
	 */
	final void updateTrafficStats() {
		long todaytraffic = LocaleHelper.getTodayTraffic(this);
		long monthTraffic = todaytraffic
				+ LocaleHelper.getEarlierTraffic(this, prefs);
		// The limit defaults to 30 * 1024 * 1024 = 31,457,280 bytes, and the balance day to 1.
		long limit = prefs.getLong("traffic_up_limit", 30 * 1024 * 1024);
		int usedDay = LocaleHelper.getRemainingDays(prefs.getInt(
				"traffic_balance_day", 1));
		int remain = LocaleHelper.getCycleStartDay(prefs.getInt(
				"traffic_balance_day", 1));
		// With a 30 MiB limit in a 30-day month this gives 1,048,576 bytes per day; the clamp to 1
		// keeps the division below from being by zero when limit is smaller than the day count.
		long monthSug = limit / getMonthDays();
		monthSug = monthSug == 0 ? 1 : monthSug;
		// monthTraffic is divided by usedDay, so getRemainingDays must return a nonzero value
		// here.
		long monthUsed = monthTraffic / usedDay;
		progressView.updateStats(monthSug, monthUsed, todaytraffic, limit,
				monthTraffic, remain);

		// setMonthPercent gets today's use against the daily budget, and setDailyPercent gets
		// month use against the limit; 2 MiB today on a 1 MiB budget gives 200, and 24 MiB of 30
		// MiB gives 80. A limit of zero or less is divided as 1.
		progressView.setMonthPercent(((float) todaytraffic / monthSug) * 100);
		progressView
				.setDailyPercent(((float) monthTraffic / (limit <= 0 ? 1 : limit)) * 100);

		MappedStatsFile out;

		// The file "wifi" in the app's files dir spans 128 bytes and is read as four longs at
		// offsets 0, 8, 16 and 24; if map returns null, all three shown values stay 0.
		out = new MappedStatsFile(getFilesDir().getAbsolutePath()
				+ "/wifi", 128, true, false);
		MappedByteBuffer buff = out.map();

		long installed = 0, trafficUsed = 0, startDate = 0;

		if (buff != null) {
			installed = buff.getLong();
			trafficUsed = buff.getLong();
			// the third value is not shown
			buff.getLong();
			startDate = buff.getLong();
		}
		out.close();
		// The checks run in order and a later match overrides an earlier one: up to 80 is
		// green/info, over 80 up to 100 is yellow/warning, and over 100 or month use above the
		// limit is red/danger.
		if (progressView.getDailyPercent() <= 80) {
			progressView.useSafeColor();
			progressView.showGreenPlant();
			promptView.setLevel(PromptView.Severity.INFO);
			promptView
					.setMessage(getResources().getString(R.string.assureduse));
		}
		if (progressView.getDailyPercent() > 80
				&& progressView.getDailyPercent() <= 100) {

			progressView.useWarnColor();
			progressView.showYellowPlant();
			promptView.setLevel(PromptView.Severity.WARNING);
			promptView.setMessage(getResources().getString(R.string.notenough));
		}
		if (progressView.getDailyPercent() > 100 || monthTraffic > limit) {

			progressView.useDangerColor();
			progressView.showRedPlant();
			promptView.setLevel(PromptView.Severity.DANGER);
			promptView.setMessage(getResources().getString(R.string.beyond));
		}

		// Each >> 20 turns bytes into whole MiB, so 5,242,880 shows as 5; startDate is shifted the
		// same way.
		wifiView.setFirstValues(getResources().getString(R.string.used), ""
				+ (trafficUsed >> 20));
		wifiView.setSecondValues(getResources().getString(R.string.startdate),
				"" + (startDate >> 20));
		wifiView.setThirdValues(
				getResources().getString(R.string.installnow), ""
						+ (installed >> 20));
	}

	private int getMonthDays() {
		Calendar d = Calendar.getInstance();
		// Days in the current month, such as 29 for a leap-year February.
		return d.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	final void saveFirstLoginMonth() {
		// first_login is not cleared here. Calendar.MONTH is 0-based, so January is stored as 1.
		boolean isFirst = prefs.getBoolean("first_login", true);
		if (isFirst) {
			Calendar a = Calendar.getInstance();
			int index = a.get(Calendar.MONTH) + 1;
			Editor editor = prefs.edit();
			editor.putInt("current_month_balance", index);
			editor.putInt("current_month_balance_package", index);

			editor.commit();

		}
	}

	private void fetchUserInfo() {
		// FetchUserInfoThread starts only when a UID is stored.
		String UID = prefs.getString("UID", null);
		if (UID != null) {
			FetchUserInfoThread fetchTrhead = new FetchUserInfoThread(this);
			fetchTrhead.start();
		}
	}

	@Override
	public void onItemClick(View view, int buttonId) {
		// Only buttonId 4 opens SettingActivity; other ids do nothing.
		if (buttonId == 4) {
			Intent settingIntent = new Intent(this, SettingActivity.class);
			startActivity(settingIntent);
		}
	}

	public void showMessage(String content) {
		new AlertDialog.Builder(this).setMessage(
				content).setPositiveButton(
				getResources().getString(R.string.main_text2),
				new AlertOkListener(this)).show();
	}

	@Override
	protected void initLayout(boolean withTitle) {
		super.initLayout(true);
		BaseTitleView titleView = new BaseTitleView(this);
		titleLayout.addView(titleView, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		titleView.getTitleView().setText(R.string.maintitle);
		titleView.setListener(this);
		titleView.getRightButton().setText(getResources().getString(R.string.adjust));
		titleView.setRightButtonBackground(R.drawable.sig_selector_title_button);
		Intent intent = getIntent();
		// prefs is assigned here, and updateTrafficStats and saveFirstLoginMonth rely on it.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		if (intent != null
				&& intent.getBooleanExtra("everydayday_times_open", false)) {
			String UID = prefs.getString("UID", null);
			if (UID == null) {
				LoginHelper loginHelper = new LoginHelper();
				loginHelper.login(this);
			}
			// fetchUserInfo reads UID again, so it starts its thread only if one is stored by
			// then.
			fetchUserInfo();
		}
		promptView = new PromptView(this);
		progressView = new ProgressView(this);
		wifiView = new WifiView(this);
		contentParams.setMargins(dpToPx(10), dpToPx(10), dpToPx(10),
				dpToPx(10));

		contentLayout.addView(promptView, contentParams);
		contentLayout.addView(progressView, contentParams);
		contentLayout.addView(wifiView, contentParams);

		LinearLayout.LayoutParams menuParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, dpToPx(50));

		menuBar = new TMenuBar(this, menuClickListener);
		menuBar.setId(10);
		// Button 0 marks this dashboard as the selected tab.
		menuBar.setButtonSelected(true, 0);
		menuLayout.addView(menuBar, menuParams);

		handler.sendEmptyMessage(90993);
		// Outside Chinese, first_login is cleared right away; in Chinese, it is left for whatever
		// handles 90994.
		boolean isFirst = prefs.getBoolean("first_login", true);
		if (isFirst) {
			if(LocaleHelper.getLanguage()!=null&&("ZH".equals(LocaleHelper.getLanguage())||"zh".equals(LocaleHelper.getLanguage()))){
				handler.sendEmptyMessage(90994);
			}else{
				Editor editor = prefs.edit();
				editor.putBoolean("first_login", false);
				editor.commit();
			}
		}
		
	}

	TMenuBar menuBar;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		addMenuItems(menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuOpened(int id, Menu menu) {
		// Returning false keeps the system options menu from opening, even though
		// onCreateOptionsMenu adds an empty item.
		return false;
	}

	@Override
	protected void onPostResume() {
		// Each time the screen comes back, button 0 is selected again and buttons 1–4 are cleared.
		menuBar.setButtonSelected(true, 0);
		menuBar.setButtonSelected(false, 1);
		menuBar.setButtonSelected(false, 2);
		menuBar.setButtonSelected(false, 3);
		menuBar.setButtonSelected(false, 4);
		handler.sendEmptyMessage(90993);
		super.onPostResume();
	}

	public class UpDateReceiver extends BroadcastReceiver {
		Main activity;

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra reads as -1; only 59999 opens QUpdateDialog, which gets every extra
			// of the broadcast.
			int result = intent.getIntExtra("update", -1);

			if (result == 59999) {

				Intent updateIntent = new Intent(activity, QUpdateDialog.class);
				updateIntent.putExtras(intent);
				activity.startActivity(updateIntent);
			}
		}
	}

	@Override
	public void onStart() {
		// Animation style 0 clears the window's animations.
		getWindow().setWindowAnimations(0);
		super.onStart();
		updateReceiver = new UpDateReceiver();
		updateReceiver.activity = this;
		// A fresh receiver is registered on each start and removed in onStop, so updates arrive
		// only while the screen is visible.
		registerReceiver(updateReceiver, new IntentFilter("com.evteria.NetworkAssistant.update"));
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.logEvent("page_dashboard");
	}

	@Override
	protected void onStop() {
		if (updateReceiver != null) {
			unregisterReceiver(updateReceiver);
		}
		updateReceiver = null;
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

}
