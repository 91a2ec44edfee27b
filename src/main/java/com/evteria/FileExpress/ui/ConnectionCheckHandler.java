/*
 * On any message, asks ConnectionEngine whether the access point is enabled and reports
 * onStateChanged(1, 3) to the TransferManager if so, else onStateChanged(1, 1).
 */
package com.evteria.FileExpress.ui;

import android.os.Handler;
import android.os.Message;

import com.evteria.FileExpress.control.ConnectionEngine;

final class ConnectionCheckHandler extends Handler {

	final TransferManager page;
	
	ConnectionCheckHandler(TransferManager page){
		this.page=page;
	}
	@Override
	public final void handleMessage(Message msg) {
		ConnectionEngine engine = ConnectionEngine.getInstance();
		if (engine.isWifiApEnabled()) {
			page.onStateChanged(1, 3);
		} else {
			page.onStateChanged(1, 1);
		}
	}

}
