/*
 * Lets the user enter a monthly mobile data plan, the data already used and a balance day, with
 * the two amounts prefilled from stored byte counts shown as MB. saveSettings turns MB text into
 * bytes, writes the values to the TrafficMonitor and PreferenceStore, and then closes through
 * finishWithResult. finishWithResult opens ActMain only when the page was launched with the extra
 * ActWelcome.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.WaliApplication;
import com.evteria.NetworkAssistant.core.traffic.TrafficMonitor;
import com.evteria.NetworkAssistant.ui.control.item.TitleBar;
import com.evteria.NetworkAssistant.ui.layout.FirstSetLayout;
import com.evteria.NetworkAssistant.ui.layout.ItemClickListener;
import com.evteria.NetworkAssistant.ui.layout.WelcomeSelectListener;

import unnamed.FirstSetHandler;
import unnamed.PreferenceStore;

/**
 * First-run and traffic settings page. Its values are written to the TrafficMonitor and
 * PreferenceStore.
 */
public class ActFirstSet extends ActBase {
	/**
	 * This listener is handed to setItemClickListener and the one below to setLayoutListener in
	 * initViews.
	 */
	private WelcomeSelectListener layoutListener = new FirstSetSaveListener(this);
	private ItemClickListener saveListener = new FirstSetItemClickListener(this);
	FirstSetLayout settingsLayout = null;
	FirstSetHandler settingsStore = null;

	// stores the entered plan, used traffic and balance day, then closes the page
	static void saveSettings(ActFirstSet set) {
		PreferenceStore store = PreferenceStore.getInstance();
		TrafficMonitor traffic = WaliApplication.getInstance().getTrafficMonitor();
		// Item 3 must be an integer day. It is not checked against the default placeholder. The day
		// goes first: it picks the month record that the used traffic below is written to.
		int balanceDay = Integer.parseInt(set.settingsLayout.getItemValue(3));
		traffic.setBalanceDay(balanceDay);
		String plan = set.settingsLayout.getItemValue(1);
		// A field still showing the default placeholder is skipped, leaving the earlier plan
		// untouched.
		if (!plan.equals(set.getResources().getString(R.string.first_set_item_value_default))) {
			// Example: "30.00MB" → 30 × 1024 × 1024 = 31457280 bytes. Text that does not parse as
			// a float throws NumberFormatException.
			long bytes = (long) (Float.parseFloat(plan.replace("MB", "")) * 1024.0F * 1024.0F);
			traffic.setTotalData(bytes);
			store.putString("month_mobile_plan", String.valueOf(bytes));
		}
		String used = set.settingsLayout.getItemValue(2);
		if (!used.equals(set.getResources().getString(R.string.first_set_item_value_default))) {
			long bytes = (long) (Float.parseFloat(used.replace("MB", "")) * 1024.0F * 1024.0F);
			// The used amount goes to useData and is also stored as a byte string.
			traffic.useData(bytes);
			store.putString("month_mobile_use", String.valueOf(bytes));
		}
		store.putInt("blance_day", 1);
		store.putString("blance_day", String.valueOf(balanceDay));
		store.commit();
		set.finishWithResult();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	com.flurry.android.FlurryAgent.logEvent("2g/3g_init");
		
		// The settings handler is created here and registered with the base class before any views
		// are built.
		settingsStore = new FirstSetHandler(this);
		setHandler(settingsStore);
	}
	@Override
	protected final void initViews(boolean animate, boolean reinit) {
		super.initViews(animate,reinit);
		String mode = this.getIntent().getStringExtra("page");
		
		int titleBarHeight = (int) (40 * density);
		// title control
		TitleBar titleBar = new TitleBar(this);
		// The page extra only changes the title here; finishWithResult also reads it.
		if(mode!=null&& "ActResidualFlows".equals(mode)){
			titleBar.setTitle("流量设置");
		}else{
		titleBar.setTitle(this.getResources().getString(
				R.string.welcome_button));
		}
		titleBar.addEdgeButton(
				2,
				new int[] { 0, -1 }, R.drawable.selector_back_button,
						new FirstSetConfirmListener(this));
		LinearLayout.LayoutParams titleBarLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, titleBarHeight);
		titleLayout.addView(titleBar, titleBarLayout);
		settingsLayout = new FirstSetLayout(this);
		contentLayout.addView(settingsLayout);
		settingsLayout.setLayoutListener(this.saveListener);
		settingsLayout.setItemClickListener(this.layoutListener);

		String cardInfo = FirstSetHandler.readDataFile("totalData");
		// An empty result means nothing is stored. Example: 31457280 bytes gives "30.00MB", the
		// same form saveSettings parses back.
		if (!"".equals(cardInfo)) {
			
			settingsLayout.setItemValue(1,
					String.format("%.2fMB",
							Float.valueOf(cardInfo) / 1024 / 1024));
		}
		String useInfo = FirstSetHandler.readDataFile("useData");
		if (!"".equals(useInfo)) {
			settingsLayout.setItemValue(2,
					String.format("%.2fMB",
							Float.valueOf(useInfo) / 1024 / 1024));
		}

		
		
	}

	@Override
	protected final void onRelease() {
	}

	@Override
	public final void refresh() {

	}
	public final FirstSetLayout getSettingsLayout() {
		return settingsLayout;
	}

	@Override
	public void onBackPressed() {
		// finishWithResult runs first, so the result is set before the base class handles the back
		// press.
		this.finishWithResult();
		super.onBackPressed();
	}

	final void finishWithResult() {
		this.setResult(RESULT_OK);
		// Opened from the first-run welcome page: the app goes on to its main screen.
		if ("ActWelcome".equals(getIntent().getStringExtra("page")) && !isFinishing()) {
			startActivity(new Intent(this, ActMain.class));
		}
		this.finish();
	}

}
