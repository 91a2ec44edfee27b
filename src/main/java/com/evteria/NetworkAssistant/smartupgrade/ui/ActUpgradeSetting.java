/*
 * Builds the upgrade-settings screen. It has a title bar with a back button and a LayoutSetting
 * body. Three listener fields are built with the activity and attached in initViews once the
 * layout exists. Switch changes go to SettingSwitchListener, item clicks to SettingClickListener
 * and notice index selections to SettingLayoutListener, and each of them holds this activity.
 */
package com.evteria.NetworkAssistant.smartupgrade.ui;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.smartupgrade.ui.layout.LayoutSetting;
import com.evteria.NetworkAssistant.ui.act.ActBase;
import com.evteria.NetworkAssistant.ui.control.item.TitleBar;
import com.evteria.NetworkAssistant.ui.layout.IndexSelectListener;
import com.evteria.NetworkAssistant.ui.layout.ItemClickListener;
import com.evteria.NetworkAssistant.ui.layout.SwitchChangeListener;

public class ActUpgradeSetting extends ActBase {

	private LayoutSetting layout;

	/**
	 * All three listeners are created when the activity object is constructed, before onCreate
	 * runs, and they are not registered until initViews.
	 */
	private IndexSelectListener itemListener = new SettingLayoutListener(this);
	private SwitchChangeListener switchListener = new SettingSwitchListener(
			this);
	private ItemClickListener clickListener = new SettingClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final void initViews(boolean fullScreen, boolean fillContent) {
		super.initViews(fullScreen, fillContent);

		// With density 1.5 the title bar is 60 pixels tall.
		int titlebarheight = (int) (40.0F * density);

		TitleBar title = new TitleBar(ActUpgradeSetting.this);
		title.setTitle("\u66f4\u65b0\u8bbe\u7f6e");
		title.addEdgeButton(1, new int[] { 0, -1 },
				R.drawable.selector_back_button,
				new SettingBackListener(this));

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, titlebarheight);
		titleLayout.addView(title, params);

		layout = new LayoutSetting(ActUpgradeSetting.this);
		contentLayout.addView(layout);

		// The layout must exist first. Each call routes one kind of event from the settings list
		// to its matching listener field.
		layout.setSwitchListener(switchListener);
		layout.setItemListener(clickListener);
		layout.setNoticeListener(itemListener);
	}

	@Override
	public final void refresh() {

	}

	@Override
	protected final void onRelease() {
	}
}
