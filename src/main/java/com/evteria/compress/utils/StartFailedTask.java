/*
 * Runs on the UI thread after ProxyCallback.onFailure. In advance mode it resets advanceProxy and
 * compress_service_onoff to false and commits, then shows a start-failed toast; in normal mode
 * only the toast appears.
 */
package com.evteria.compress.utils;

import android.widget.Toast;

import com.evteria.NetworkAssistant.ui.act.ActBase;

import unnamed.PreferenceStore;

final class StartFailedTask implements Runnable
{
	final ProxyCallback owner;
	private final boolean advanceMode;
	private final PreferenceStore preferences;
	private final ActBase activity;

	StartFailedTask(ProxyCallback owner, boolean advanceMode, PreferenceStore preferences, ActBase activity)
	{
		this.owner = owner;
		this.advanceMode = advanceMode;
		this.preferences = preferences;
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		if (advanceMode)
		{
			preferences.putString("advanceProxy", String.valueOf(false));
			preferences.putString("compress_service_onoff", String.valueOf(false));
			preferences.commit();
		}
		Toast.makeText(activity, "压缩服务启动失败", Toast.LENGTH_SHORT).show();
	}
}
