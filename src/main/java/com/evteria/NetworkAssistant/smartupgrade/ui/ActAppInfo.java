/*
 * Builds an app-info screen that shows only a title bar. initViews runs the base setup, then
 * creates a TitleBar with a back button and adds it to the inherited titleLayout. The back
 * button's AppInfoBackListener finishes this activity.
 */
package com.evteria.NetworkAssistant.smartupgrade.ui;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.act.ActBase;
import com.evteria.NetworkAssistant.ui.control.item.TitleBar;

public class ActAppInfo extends ActBase {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected final void initViews(boolean fullScreen, boolean fillContent) {
		super.initViews(fullScreen, fillContent);

		// Converts 40 to pixels by scaling it by density and truncating to int. For example,
		// density 1.5 gives 60 and density 0.75 gives 30.
		int titlebarheight = (int) (40.0F * density);

		TitleBar title = new TitleBar(ActAppInfo.this);
		title.setTitle("\u8f6f\u4ef6\u8be6\u60c5");
		title.addEdgeButton(1, new int[] { 0, -1 },
				R.drawable.selector_back_button, new AppInfoBackListener(this));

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
