/*
 * Proxy state listener that startCompressService hands to ProxyManager.startProxy. Each callback
 * posts a task through runOnUiThread, so the toasts and preference writes run on the UI thread.
 * The unsupported and failure tasks undo the advance-mode flags, and the success task marks the
 * service as on.
 */
package com.evteria.compress.utils;

import com.evteria.NetworkAssistant.ui.act.ActBase;

import unnamed.PreferenceStore;
import unnamed.ProxyStateListener;

final class ProxyCallback implements ProxyStateListener
{
	private final boolean advanceMode;
	private final PreferenceStore preferences;
	private final ActBase activity;

	ProxyCallback(ActBase activity, boolean advanceMode, PreferenceStore preferences)
	{
		this.activity = activity;
		this.advanceMode = advanceMode;
		this.preferences = preferences;
	}

	@Override
	public final void onUnsupported()
	{
		activity.runOnUiThread(new PermissionDeniedTask(this, advanceMode, preferences, activity));
	}

	@Override
	public final void onSuccess()
	{
		activity.runOnUiThread(new StartSuccessTask(this, advanceMode, activity, preferences));
	}

	@Override
	public final void onFailure()
	{
		activity.runOnUiThread(new StartFailedTask(this, advanceMode, preferences, activity));
	}
}
