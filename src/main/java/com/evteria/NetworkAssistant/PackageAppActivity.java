/*
 * Shows a NetAppListView, created with 1, under two TabButtonView rows and above the bottom menu
 * bar, in a layout built by hand rather than through the base activity. Both tab rows report to
 * onButtonClick. Index 2 replaces this page with PackageDayActivity, index 4 replaces it with
 * PackageAppWifiActivity, and index 6 passes package_clear_month to the list. A Flurry session is
 * opened in onStart and closed in onStop.
 */
package com.evteria.NetworkAssistant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.evteria.NetworkAssistant.menu.TMenuBar;
import com.evteria.NetworkAssistant.views.ButtonClickListener;
import com.evteria.NetworkAssistant.views.NetAppListView;
import com.evteria.NetworkAssistant.views.TabButtonView;

public class PackageAppActivity extends Activity implements ButtonClickListener {
	NetAppListView appListView;
	TMenuBar menuBar;

	private View.OnClickListener menuClickListener = new TabMenuClickListener(this);

	/**
	 * Indexes 1, 3 and 5, and any other value, fall through with no action. Each page switch
	 * finishes this activity, so the package pages do not pile up on the back stack.
	 */
	@Override
	public void onButtonClick(int index) {
		if (index == 2) {
			Intent intent2 = new Intent(PackageAppActivity.this, PackageDayActivity.class);
			startActivity(intent2);
			this.finish();
		} else if (index == 4) {
			Intent intent1 = new Intent(PackageAppActivity.this, PackageAppWifiActivity.class);
			startActivity(intent1);
			this.finish();
		} else if (index == 5) {

		} else if (index == 6) {
			appListView.sendTarget("package_clear_month");
		}
	}

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		
		RelativeLayout mainLayout = new RelativeLayout(this);
		mainLayout.setBackgroundResource(R.drawable.bg);
		RelativeLayout.LayoutParams p = null;
		setContentView(mainLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		TabButtonView tabButtonView = new TabButtonView(this, 1,
				R.drawable.package_title_pressed, R.drawable.package_title_repressed,
				R.drawable.package_title_pressed, R.drawable.package_title_repressed,
				this.getResources().getString(R.string.package_titlebutton_text1),
				this.getResources().getString(R.string.package_titlebutton_text2), 1,
				2);
		tabButtonView.setTabListener(this);
		// Id 1 lets appLayout be placed BELOW this row.
		tabButtonView.setId(1);
		mainLayout.addView(tabButtonView, p);

		float density = getApplicationContext().getResources().getDisplayMetrics().density;
		// 50dp tall, for example 100px at density 2.0. Id 2 lets appLayout sit ABOVE the menu.
		p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int) (50.0f * density));
		p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		menuBar = new TMenuBar(this, menuClickListener);
		menuBar.setId(2);
		menuBar.setButtonSelected(true, 1);
		mainLayout.addView(menuBar, p);

		LinearLayout appLayout = new LinearLayout(this);
		appLayout.setOrientation(LinearLayout.VERTICAL);
		p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		// These margins are raw pixels, not scaled by density.
		p.setMargins(10 , 5 , 10 , 0);
		p.addRule(RelativeLayout.BELOW, 1);
		p.addRule(RelativeLayout.ABOVE, 2);
		mainLayout.addView(appLayout, p);
		
		LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// PackageAppWifiActivity builds the same row with 2 in place of 1 as its second argument.
		tabButtonView = new TabButtonView(this, 1,
				R.drawable.package_gprs_pressed, R.drawable.package_gprs_repressed,
				R.drawable.package_wifi_pressed, R.drawable.package_wifi_repressed,
				this.getResources().getString(R.string.threeg), this.getResources().getString(R.string.speedwifi),
				3, 4);
		tabButtonView.setTabListener(this);
		appLayout.addView(tabButtonView, p2);

		p2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		// The 5dp top gap is scaled by density and truncated, for example 7px at 1.5.
		p2.setMargins(0, (int) (5.0f * density), 0, 0);
		appListView = new NetAppListView(this, 1);
		appLayout.addView(appListView, p2);

	}


	@Override
	protected void onDestroy() {
		menuBar = null;
		// menuBar is cleared and the list's reload is called before super.onDestroy.
		appListView.reload();
		super.onDestroy();
		System.gc();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onStart() {
		// Window animations are turned off before super.onStart.
		this.getWindow().setWindowAnimations(0);
		super.onStart();
		
		// The session started here is ended in onStop, and the logged event names this page.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.logEvent("page_apps_3ggprs");
	}

	@Override
	public void onStop(){
		super.onStop();
		
		FlurryAgent.onEndSession(this);
	}
}
