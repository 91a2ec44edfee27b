/*
 * Index 0 flips the view's switch with no dialog; index 1 lists activity.notifyTexts and passes
 * the picked position with its text to the view, so positions in the list and indexes into
 * notifyTexts must agree. Any other index does nothing.
 */
package com.evteria.NetworkAssistant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.evteria.NetworkAssistant.views.ActionListener;
import com.evteria.NetworkAssistant.views.NotifiSettingView;

/**
 * The notification rows: 0 switches the notification on or off, 1 chooses its text.
 */
final class NotifiSettingChangeListener implements ActionListener {
	private final RemindSettingActivity activity;
	private final NotifiSettingView view;

	NotifiSettingChangeListener(RemindSettingActivity activity, NotifiSettingView view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onAction(View v, int index) {
		if (index == 0) {
			view.setNotificationOn(!view.isNotificationOn());
		} else if (index == 1) {
			new AlertDialog.Builder(activity).setItems(activity.notifyTexts, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// A setItems dialog closes itself after a pick, so no dismiss is needed.
					view.setNotifiText(which, activity.notifyTexts[which]);
				}
			}).show();
		}
	}
}
