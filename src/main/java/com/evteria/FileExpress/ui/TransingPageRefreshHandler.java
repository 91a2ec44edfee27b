/*
 * On message 4131, redraws the TransingPage list by notifying the adapter of a change, so the
 * adapter must already exist. Other messages are ignored.
 */
package com.evteria.FileExpress.ui;

import android.os.Handler;
import android.os.Message;

final class TransingPageRefreshHandler extends Handler {
	
	final TransingPage page;
	
	TransingPageRefreshHandler(TransingPage page){
		this.page = page;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 4131:
			page.adapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}

}
