package com.evteria.NetworkAssistant.ui.act;

import android.view.View;

import com.evteria.NetworkAssistant.ui.control.item.SimpleListItem;
import com.evteria.NetworkAssistant.ui.layout.ItemClickListener;

/**
 * Id 1 opens the daily limit dialog and id 4 the province and carrier picker. Both cast the view to
 * SimpleListItem, so those rows must be of that type.
 */
final class GprsSettingItemClickListener implements ItemClickListener {
	final ActGPRSAdvancedSetting activity;

	GprsSettingItemClickListener(ActGPRSAdvancedSetting activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(int id, View v) {
		switch (id) {
		case 1: {
			ActGPRSAdvancedSetting.showDayLimitDialog(this.activity, (SimpleListItem) v);
			break;
		}

		case 4: {
			ActGPRSAdvancedSetting.showAreaDialog(this.activity, (SimpleListItem) v);
			break;
		}

		default:
			break;
		}
	}
}
