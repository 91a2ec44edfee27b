package com.evteria.NetworkAssistant.ui.act;

import android.os.Handler;
import android.os.Message;

/**
 * ActBase's handler. 10002 (obj a LoadState, or none) ends a pull-to-refresh; 10003 closes the
 * popup that told its outcome.
 */
public final class LoadHandler extends Handler {
	final ActBase activity;

	LoadHandler(ActBase activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 10002)
			activity.finishLoad(msg.obj);
		else if (msg.what == 10003)
			activity.dismissDropDown();
	}

	/**
	 * Drops a pending refresh result, e.g. when the screen is paused before it arrives.
	 */
	public final void cancel() {
		removeMessages(10002);
	}
}
