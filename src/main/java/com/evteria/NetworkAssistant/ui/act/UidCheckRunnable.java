package com.evteria.NetworkAssistant.ui.act;

import unnamed.Holder;
import unnamed.PreferenceStore;
import unnamed.RemoteApi;

/**
 * Asks the server for this device's UID and stores it. A failed request stores nothing, so the
 * next start asks again.
 */
final class UidCheckRunnable implements Runnable {
	final ActLogo activity;
	private final PreferenceStore store;

	UidCheckRunnable(ActLogo activity, PreferenceStore store) {
		this.activity = activity;
		this.store = store;
	}

	@Override
	public final void run() {
		Holder error = new Holder(0);
		String uid = RemoteApi.fetchString(this.activity, this.store, error);
		if (uid != null) {
			this.store.putString("UID", uid);
			this.store.commit();
		}
	}
}
