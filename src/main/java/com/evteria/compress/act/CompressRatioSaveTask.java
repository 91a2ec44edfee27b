/*
 * Worker-thread job that reloads the proxy, uploads the selected compression level and saves it
 * locally. It reports through the activity's handler: 1001 before the request, then 1002 with the
 * status.
 */
package com.evteria.compress.act;

import com.evteria.NetworkAssistant.core.proxy.ProxyManager;

import unnamed.MessageSender;
import unnamed.PreferenceStore;
import unnamed.ShrinkApi;
import unnamed.UaConfigUploadRequest;
import unnamed.UidResponse;

final class CompressRatioSaveTask implements Runnable {
	final ActCompressRatio activity;

	CompressRatioSaveTask(ActCompressRatio activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		ProxyManager.getInstance().reloadProxy();
		this.activity.handler.sendEmptyMessage(1001);
		ActCompressRatio context = this.activity;
		ActCompressRatio target = this.activity;
		PreferenceStore prefs = this.activity.settings;
		String degree = String.valueOf(this.activity.compressLevel);
		UaConfigUploadRequest req = new UaConfigUploadRequest(target, prefs, degree);
		MessageSender sender = new MessageSender(target, null, new ShrinkApi());
		UidResponse response = sender.send(req, UidResponse.class);
		int status;
		// The server's status is used only when the return code is not 1 and the UID is non-null;
		// every other case gives -1.
		if (response != null && response.getReturnCode() != 1) {
			status = response.getUid() == null ? -1 : response.getStatus();
		} else {
			if (response != null) {
				response.getStatus();
			}
			status = -1;
		}
		context.lastResult = status;
		// The level is stored even when the upload failed.
		this.activity.settings.putString("compress_level", String.valueOf(this.activity.compressLevel));
		this.activity.settings.commit();
		this.activity.handler.sendMessage(this.activity.handler.obtainMessage(1002, this.activity.lastResult, 0));
	}
}
