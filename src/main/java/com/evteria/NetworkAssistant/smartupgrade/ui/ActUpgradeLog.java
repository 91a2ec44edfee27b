/*
 * Builds the upgrade-log screen. initViews puts a TitleBar with a back button in titleLayout, then
 * fills contentLayout with a LayoutUpgradeLog. The back button's UpgradeLogBackListener finishes
 * the activity, which is how ActUpgradeMain's navigation returns here.
 */
package com.evteria.NetworkAssistant.smartupgrade.ui;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.smartupgrade.ui.layout.LayoutUpgradeLog;
import com.evteria.NetworkAssistant.ui.act.ActBase;
import com.evteria.NetworkAssistant.ui.control.item.TitleBar;

public class ActUpgradeLog extends ActBase {

	/**
	 * Created in initViews, so it stays null until initViews has run.
	 */
	private LayoutUpgradeLog layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final void initViews(boolean fullScreen, boolean fillContent) {
		// Passes false for fullScreen whatever the caller asked for. Only fillContent is passed
		// through unchanged.
		super.initViews(false, fillContent);

		int titlebarheight = (int) (40.0F * density);

		TitleBar title = new TitleBar(ActUpgradeLog.this);
		title.setTitle("\u66f4\u65b0\u65e5\u5fd7");
		title.addEdgeButton(1, new int[] { 0, -1 },
				R.drawable.selector_back_button,
				new UpgradeLogBackListener(this));

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, titlebarheight);
		titleLayout.addView(title, params);

		layout = new LayoutUpgradeLog(ActUpgradeLog.this);
		// -1 is ViewGroup.LayoutParams.MATCH_PARENT for both width and height, so the log layout
		// fills contentLayout in each direction.
		contentLayout.addView(layout, -1, -1);
	}

	@Override
	public final void refresh() {

	}

	@Override
	protected final void onRelease() {

	}

}
