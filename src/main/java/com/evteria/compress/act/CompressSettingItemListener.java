/*
 * Routes clicks on quicken-settings items: item 2 opens the compression ratio screen, and the
 * others are ignored.
 */
package com.evteria.compress.act;

import android.view.View;

import com.evteria.NetworkAssistant.ui.layout.ItemClickListener;

final class CompressSettingItemListener implements ItemClickListener {
	final ActCompressSetting activity;

	CompressSettingItemListener(ActCompressSetting activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(int which, View v) {
		switch(which) {
		case 2:
			ActCompressSetting.access$200(activity);
			break;
		default:
			break;
		}

	}
}
