package com.evteria.NetworkAssistant.ui.act;

import android.view.View;

import com.evteria.NetworkAssistant.ui.control.item.SimpleListItem;
import com.evteria.NetworkAssistant.ui.layout.ItemClickListener;

/**
 * Id 1 opens the SIM and province dialog and id 4 the SIM data picker. Both cast the view to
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
			this.activity.startSimAndProvinceSettingDialog((SimpleListItem) v);
			break;
		}

		case 4: {
			this.activity.showSimOptionDataSetPicker((SimpleListItem) v);
			break;
		}

		default:
			break;
		}
	}
}
