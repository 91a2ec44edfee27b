/*
 * Reloads TransingPage records on message 4104, the message TransingPageContentObserver posts with
 * a delay. Other messages are ignored.
 */
package com.evteria.FileExpress.ui;

import android.os.Handler;
import android.os.Message;

final class TransingPageUpdateHandler extends Handler {
	
	final TransingPage page;
	
	TransingPageUpdateHandler(TransingPage page){
		this.page = page;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 4104:
			page.loadTransRecords();
			break;
		default:
			break;
		}
	}

}
