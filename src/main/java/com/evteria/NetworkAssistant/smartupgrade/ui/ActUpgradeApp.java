/*
 * Builds a screen listing upgradable apps, for now made only of a title bar. initViews runs the
 * base setup, then puts a TitleBar in the inherited titleLayout. The bar's back button is wired to
 * UpgradeAppBackListener, which finishes this activity.
 */
package com.evteria.NetworkAssistant.smartupgrade.ui;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.act.ActBase;
import com.evteria.NetworkAssistant.ui.control.item.TitleBar;

public class ActUpgradeApp extends ActBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final void initViews(boolean fullScreen, boolean fillContent) {
		super.initViews(fullScreen, fillContent);

		// The bar height is 40 scaled by density and cut to an int. With density 2.0 that gives 80
		// pixels, and with 1.33 it gives 53.
		int titlebarheight = (int) (40.0F * density);

		TitleBar title = new TitleBar(ActUpgradeApp.this);
		title.setTitle("\u53ef\u66f4\u65b0\u8f6f\u4ef6");
		title.addEdgeButton(1, new int[] { 0, -1 },
				R.drawable.selector_back_button,
				new UpgradeAppBackListener(this));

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
