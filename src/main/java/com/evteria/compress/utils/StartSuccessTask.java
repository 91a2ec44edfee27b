/*
 * Runs on the UI thread after ProxyCallback.onSuccess. It logs a Flurry event that names advance
 * or ordinary mode, shows a success toast, then stores compress_service_onoff as true and commits.
 * Unlike the failure tasks, it writes preferences in both modes.
 */
package com.evteria.compress.utils;

import android.widget.Toast;

import com.evteria.NetworkAssistant.ui.act.ActBase;

import unnamed.PreferenceStore;

final class StartSuccessTask implements Runnable
{
	final ProxyCallback owner;
	private final boolean advanceMode;
	private final ActBase activity;
	private final PreferenceStore preferences;

	StartSuccessTask(ProxyCallback owner, boolean advanceMode, ActBase activity, PreferenceStore preferences)
	{
		this.owner = owner;
		this.advanceMode = advanceMode;
		this.activity = activity;
		this.preferences = preferences;
	}

	@Override
	public final void run()
	{
		if (advanceMode)
		{
			com.flurry.android.FlurryAgent.logEvent("shrink_set_service_gaoji");
		} else
		{
			com.flurry.android.FlurryAgent.logEvent("shrink_set_service_ordinary");
		}
		Toast.makeText(activity, "压缩服务已成功开启", Toast.LENGTH_SHORT).show();
		preferences.putString("compress_service_onoff", String.valueOf(true));
		preferences.commit();
	}
}
