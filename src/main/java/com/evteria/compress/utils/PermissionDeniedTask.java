/*
 * Runs on the UI thread after ProxyCallback.onUnsupported. In advance mode it sets advanceProxy
 * and compress_service_onoff back to false and commits, so the saved state no longer shows the
 * service as on. It then shows a permission-denied toast.
 */
package com.evteria.compress.utils;

import android.widget.Toast;

import com.evteria.NetworkAssistant.ui.act.ActBase;

import unnamed.PreferenceStore;

final class PermissionDeniedTask implements Runnable
{
	final ProxyCallback owner;
	private final boolean advanceMode;
	private final PreferenceStore preferences;
	private final ActBase activity;

	PermissionDeniedTask(ProxyCallback owner, boolean advanceMode, PreferenceStore preferences, ActBase activity)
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
		Toast.makeText(activity, "压缩服务启动失败(权限被禁止)", Toast.LENGTH_SHORT).show();
	}
}
