/*
 * Copies the "apn_id" string extra of the triggering intent into the shared preference store under
 * "system_apn_id" and commits it.
 */
package com.evteria.NetworkAssistant.service;

import android.content.Context;
import android.content.Intent;

import unnamed.PreferenceStore;

public final class ApnIdTask extends BaseTask {

	/**
	 * Constructor
	 * 
	 * @param intent
	 *            the Intent
	 * @param context
	 *            the Context
	 */
	public ApnIdTask(Intent intent, Context context) {
		super(intent, context);
	}

	@Override
	public final void run() {
		String apnId = this.intent.getStringExtra("apn_id");
		// A missing extra leaves any value stored earlier untouched.
		if (apnId != null) {
			PreferenceStore.getInstance().putString("system_apn_id", apnId);
			PreferenceStore.getInstance().commit();
		}
	}

}
