/*
 * Runs on the service's handler. 60001 starts the service's own Runnable on a new thread. 60003
 * copies the update details held in the service's fields into a broadcast limited to this package.
 */
package com.evteria.NetworkAssistant.core;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * 60001 (the broadcast "com.evteria.NetworkAssistant.core.NetWorkService") runs the update check
 * again; 60003 (the check found a new version) tells the open dashboard, which shows
 * QUpdateDialog.
 */
final class ServiceHandler extends Handler {
	/** The action Main's UpDateReceiver listens to. */
	static final String ACTION_UPDATE = "com.evteria.NetworkAssistant.update";

	private final NetWorkService service;

	ServiceHandler(NetWorkService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 60001) {
			// Each 60001 starts a fresh thread that runs the service's run method.
			new Thread(service).start();
		} else if (msg.what == 60003) {
			Intent intent = new Intent(ACTION_UPDATE);
			// setPackage limits delivery to this app's own receivers.
			intent.setPackage(service.getPackageName());
			intent.putExtra("update", 59999);
			// The extras are read from the service's fields when 60003 is handled, so those fields
			// must be filled before the message is sent.
			intent.putExtra("VersionNumber", service.versionNumber);
			intent.putExtra("VersionSize", service.versionSize);
			intent.putExtra("ReleaseDate", service.releaseDate);
			intent.putExtra("DisplayPosition", service.displayPosition);
			intent.putExtra("DisplayTime", service.displayTime);
			intent.putExtra("EffectiveDate", service.effectiveDate);
			intent.putExtra("Message", service.message);
			intent.putExtra("MessagePage", service.messagePage);
			intent.putExtra("DownloadPath", service.downloadPath);
			intent.putExtra("InstallPath", service.installPath);
			intent.putExtra("FileSize", service.fileSize);
			service.sendBroadcast(intent);
		}
	}
}
