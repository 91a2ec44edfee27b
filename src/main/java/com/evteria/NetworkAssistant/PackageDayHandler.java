/*
 * Both messages work directly on the screen's fields. 123322 builds a fresh adapter from the
 * loaded lists and marks the data loaded, while 123321 asks the service to delete the records and
 * then empties the adapter if one was built.
 */
package com.evteria.NetworkAssistant;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.evteria.NetworkAssistant.core.NetWorkService;

/**
 * 123322 loads the daily totals into the list; 123321 clears them (the traffic service deletes
 * the records).
 */
final class PackageDayHandler extends Handler {
	private final PackageDayActivity activity;

	PackageDayHandler(PackageDayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 123322) {
			activity.loadData();
			activity.adapter = activity.new DayAdapter(activity, activity.dateList, activity.trafficList);
			// The list view may not exist yet; the adapter is kept and dataLoaded is set either
			// way.
			if (activity.listView != null) {
				activity.listView.setAdapter(activity.adapter);
			}
			activity.dataLoaded = true;
			if (activity.trafficList.isEmpty()) {
				activity.emptyText.setText(R.string.app_text5);
			}
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
		} else if (msg.what == 123321) {
			activity.startService(new Intent(activity, NetWorkService.class).putExtra("target", "package_clear_day"));
			if (activity.adapter != null) {
				activity.adapter.clearData();
			}
			// The empty text is set straight away, without waiting for the service to finish
			// deleting.
			activity.emptyText.setText(R.string.app_text5);
		}
	}
}
