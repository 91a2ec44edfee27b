/*
 * Builds the entry screen of the upgrade feature. It has a title bar whose edge button opens
 * ActUpgradeSetting, and a LayoutMain body. Two listeners are fields created along with the
 * activity and attached to the layout only after it exists. The navigation listener starts
 * ActUpgradedApp or ActUpgradeLog from an index, and the selection listener is registered as the
 * layout's upgrade callback.
 */
package com.evteria.NetworkAssistant.smartupgrade.ui;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.smartupgrade.ui.layout.LayoutMain;
import com.evteria.NetworkAssistant.ui.act.ActBase;
import com.evteria.NetworkAssistant.ui.control.item.TitleBar;
import com.evteria.NetworkAssistant.ui.layout.IndexSelectListener;
import com.evteria.NetworkAssistant.ui.layout.WelcomeSelectListener;

public class ActUpgradeMain extends ActBase {

	private LayoutMain layout;

	/**
	 * Both listeners are built during construction and keep a reference to this activity. They do
	 * nothing until initViews hands them to the layout.
	 */
	private WelcomeSelectListener selectionListener = new MainLayoutListener(
			this);
	private IndexSelectListener navigationListener = new MainNavigationListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final void initViews(boolean fullScreen, boolean fillContent) {
		super.initViews(fullScreen, fillContent);

		int titlebarheight = (int) (40.0F * density);

		TitleBar title = new TitleBar(ActUpgradeMain.this);
		title.setTitle("\u5e94\u7528\u5347\u7ea7");
		// Unlike the other screens, this edge button uses the setting selector and opens the
		// settings screen instead of closing this one.
		title.addEdgeButton(1, new int[] { 1, -1 },
				R.drawable.selector_setting_button,
				new MainSettingClickListener(this));

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, titlebarheight);
		titleLayout.addView(title, params);

		layout = new LayoutMain(ActUpgradeMain.this);
		// Added without layout params, so contentLayout applies its default sizing.
		contentLayout.addView(layout);

		// Must follow the creation of layout, which is null before this point. From here on, index
		// selections made in the layout reach MainNavigationListener.
		layout.setListener(navigationListener);
		layout.setUpgradeCallback(selectionListener);
	}

	@Override
	public final void refresh() {

	}

	@Override
	protected final void onRelease() {
	}
}
