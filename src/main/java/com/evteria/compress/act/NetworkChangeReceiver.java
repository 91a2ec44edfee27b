/*
 * On each broadcast while mobile data is connected, brings the proxy in line with access$500: a
 * running proxy is passed to access$600 when access$500 is false, and a stopped one gets
 * applyProxyConfig when it is true. Without mobile data the broadcast is ignored.
 */
package com.evteria.compress.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evteria.NetworkAssistant.core.proxy.ProxyManager;

import unnamed.NetUtils;

final class NetworkChangeReceiver extends BroadcastReceiver {
	
	final ActCompressSetting setting;

	NetworkChangeReceiver(ActCompressSetting compressSetting) {
		setting = compressSetting;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (NetUtils.isMobileConnected(setting)) {
			if (ProxyManager.getInstance().isProxyRunning()) {
				if (!(ActCompressSetting.access$500(setting))) {
					ActCompressSetting.access$600(setting);
				}
			} else {
				if (ActCompressSetting.access$500(setting)) {
					setting.applyProxyConfig();
				}
			}
		}
	}
	
}
