package com.evteria.NetworkAssistant;

import android.content.DialogInterface;

import unnamed.LocationData;

/**
 * A choice in one of the location lists (type 1 province, 2 city, 3 carrier, 4 brand); a new
 * province or carrier starts its cities or brands again at the first.
 */
final class OptionClickListener implements DialogInterface.OnClickListener {
	private final QLocationActivity activity;
	private final int type;

	OptionClickListener(QLocationActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (type == 1) {
			activity.provinceIndex = which;
			activity.cityIndex = 0;
		} else if (type == 2) {
			activity.cityIndex = which;
		} else if (type == 3) {
			activity.carrierIndex = which;
			activity.brandIndex = 0;
		} else if (type == 4) {
			activity.brandIndex = which;
		}
		activity.provinceView.getLabel().setText(LocationData.provinces[activity.provinceIndex][1]);
		activity.cityView.getLabel().setText(LocationData.cities[activity.provinceIndex][activity.cityIndex * 2 + 1]);
		activity.carrierView.getLabel().setText(LocationData.carriers[activity.carrierIndex][1]);
		activity.brandView.getLabel().setText(LocationData.brands[activity.carrierIndex][activity.brandIndex * 2 + 1]);
		dialog.dismiss();
	}
}
