/*
 * Applies the province and carrier picked in the SIM info dialog. It reads both spinner positions
 * and copies the matching names and ids into the activity. It stores the positions, names and ids
 * in preferences and shows the choice on the list item as province-carrier. Finally it dismisses
 * the dialog and shows a toast.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.content.DialogInterface;
import android.widget.Toast;

import com.evteria.NetworkAssistant.ui.control.item.SimpleListItem;

import unnamed.SpinnerPickerDialog;

final class SimInfoDialogListener implements DialogInterface.OnClickListener {
	final ActGPRSAdvancedSetting activity;
	private final SimpleListItem item;
	private final SpinnerPickerDialog selector;

	SimInfoDialogListener(ActGPRSAdvancedSetting setting, SpinnerPickerDialog picker, SimpleListItem listItem) {
		this.activity = setting;
		this.selector = picker;
		this.item = listItem;
	}
	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		// The positions index the paired arrays provinceNames/provinceCodes and
		// operatorNames/operatorValues, so each pair must share length and order. provinceCodes
		// holds the names and provinceNames the ids (see initViews).
		int provincePos = selector.getSpinnerPosition(1);
		int simPos = selector.getSpinnerPosition(2);
		activity.provinceName = activity.provinceCodes[provincePos];
		activity.provinceId = activity.provinceNames[provincePos];
		activity.operatorName = activity.operatorNames[simPos];
		activity.operatorId = activity.operatorValues[simPos];
		// Positions are saved as decimal strings next to the resolved names and ids, e.g. index 3
		// becomes "3".
		activity.preferences.putString("provincePostion", provincePos + "");
		activity.preferences.putString("simPostion", simPos + "");
		activity.preferences.putString("ProvinceName", this.activity.provinceName);
		activity.preferences.putString("ProvinceId", this.activity.provinceId);
		activity.preferences.putString("CarrierName", activity.operatorName);
		activity.preferences.putString("CarrierId", this.activity.operatorId);
		this.item.setValue(activity.provinceName + "-" + activity.operatorName);
		// The dismiss comes after the preference writes and the item update, so the row already
		// shows the new value when the dialog closes.
		dialogInterface.dismiss();
		Toast.makeText(activity, "SIM卡信息设置成功", Toast.LENGTH_SHORT).show();
	}
}
