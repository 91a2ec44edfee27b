/*
 * Handles the case where the proxy service has stopped. showStoppedNotification posts an
 * auto-cancelling notice whose tap opens this activity. onCreate then shows a dialog explaining
 * the permanent root permission, with ProxyServiceOkListener on its button and
 * ProxyServiceKeyListener for keys. restartProxy rebuilds a ProxyConfig from the saved "Proxy",
 * "ProxyPort", "UID" and "isAdvance" preferences and passes it to ProxyManager with a
 * ProxyRestartCallback. It extends Activity directly rather than ActBase.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.core.proxy.ProxyConfig;
import com.evteria.NetworkAssistant.core.proxy.ProxyManager;

import java.util.ArrayList;

import unnamed.PreferenceStore;

public class ActReatartProxyService extends Activity {
	
	PreferenceStore prefs;
	Handler handler = new ProxyServiceHandler(this);
	
	public static void showStoppedNotification(Context ctx) {
		Intent intent = new Intent();
		intent.setClass(ctx.getApplicationContext(), ActReatartProxyService.class);
        // Request code 0 with FLAG_UPDATE_CURRENT means repeated calls reuse one PendingIntent
        // instead of creating new ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx.getApplicationContext(),
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification(
        		R.drawable.icon, "流量压缩服务已停止", System.currentTimeMillis());
        notification.setLatestEventInfo(ctx.getApplicationContext(),
                "流量压缩服务已停止",
                "需要获得ROOT授权，点击立即授权", pendingIntent);
        NotificationManager manager = (NotificationManager) ctx.
        		getSystemService(Context.NOTIFICATION_SERVICE);
        // Auto-cancel removes the notice once tapped. The fixed id 10013 makes a repeated call
        // replace the earlier notice rather than add another.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        manager.notify(10013, notification);
	}
	
	// 按保存的代理设置重新启动代理服务
	void restartProxy() {
		// prefs is only assigned here, so it stays null until restartProxy has run.
		prefs = PreferenceStore.getInstance();
		boolean isAdvance = prefs.getBoolean("isAdvance", false);
		ArrayList list = new ArrayList();
		// The same isAdvance value goes into both the config and the callback, so the callback
		// sees the mode the proxy was started with.
		ProxyManager.getInstance()
				.startProxy(new ProxyConfig(prefs.getString("Proxy"), prefs.getString("ProxyPort"),
						isAdvance, false, list, prefs.getString("UID")),
				new ProxyRestartCallback(this, isAdvance));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new AlertDialog.Builder(this)
				.setTitle("如何保持流量压缩持续运行？")
				.setMessage("流量压缩需要获得永久Root权限才能持续运行。如果您觉得这个功能不错，并想避免系统反复通知，建议授权“瓦力流量仪”永久Root权限。")
				.setPositiveButton(getResources().getString(R.string.dialog_iknow),
						new ProxyServiceOkListener(this))
				.setOnKeyListener(new ProxyServiceKeyListener(this))
				.show();
	}
	

}
