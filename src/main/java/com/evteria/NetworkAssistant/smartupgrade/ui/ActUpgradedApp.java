/*
 * Builds a screen of already-upgraded apps, for now only a title bar. initViews runs the base
 * setup and adds a TitleBar to titleLayout. The bar's back button goes to UpgradedAppBackListener,
 * which finishes this activity. The screen is opened by MainNavigationListener for index 1.
 */
package com.evteria.NetworkAssistant.smartupgrade.ui;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.act.ActBase;
import com.evteria.NetworkAssistant.ui.control.item.TitleBar;

public class ActUpgradedApp extends ActBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final void initViews(boolean fullScreen, boolean fillContent) {
		super.initViews(fullScreen, fillContent);

		// 40 scaled by density and truncated. For example, density 3.0 gives a 120-pixel bar.
		int titlebarheight = (int) (40.0F * density);

		TitleBar title = new TitleBar(ActUpgradedApp.this);
		title.setTitle("\u5df2\u66f4\u65b0\u8f6f\u4ef6");
		title.addEdgeButton(1, new int[] { 0, -1 },
				R.drawable.selector_back_button,
				new UpgradedAppBackListener(this));

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, titlebarheight);
		titleLayout.addView(title, params);
	}

	@Override
	public final void refresh() {

	}

	@Override
	protected final void onRelease() {

	}

}
