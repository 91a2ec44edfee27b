/*
 * Runs on a worker thread to obtain a user ID, then asks the server for proxy settings and stores
 * them, reporting to the activity's openHandler. It posts 2001 with a progress text first and
 * reuses the cached "UID" when present, otherwise fetching and caching one. It posts 1001 when a
 * request fails, 1003 if storing the proxy settings throws, and 1002 at the end.
 */
package com.evteria.compress.act;

import unnamed.Holder;
import unnamed.NetworkUtil;
import unnamed.MessageSender;
import unnamed.PreferenceStore;
import unnamed.ProxyConfig2;
import unnamed.ProxyConfigResponse;
import unnamed.ProxyRequest;
import unnamed.RemoteApi;
import unnamed.ShrinkApi;

final class ActCompressOpenTask implements Runnable {
	final ActCompressOpen activity;

	ActCompressOpenTask(ActCompressOpen activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.openHandler.sendMessage(this.activity.openHandler.obtainMessage(2001, "正在为您分配最优的服务器..."));
		Holder result = new Holder(0);
		PreferenceStore prefs = PreferenceStore.getInstance();
		String uid;
		if (prefs.getString("UID") == null) {
			uid = RemoteApi.fetchString(this.activity, prefs, result);
			// RemoteApi reports failure by setting the shared holder to -1.
			if (((Integer) result.getValue()).intValue() == -1) {
				this.activity.openHandler.sendEmptyMessage(1001);
				return;
			}

			// A null ID without the -1 flag ends the task with no message posted.
			if (uid == null)
				return;
			prefs.putString("UID", uid);
			prefs.commit();
		} else {
			uid = prefs.getString("UID");
		}

		if (uid != null) {
			String operator = NetworkUtil.getOperatorName(this.activity);
			String provinceId = prefs.getString("ProvinceId", "0");
			
			ActCompressOpen context = this.activity;
			ProxyRequest req = new ProxyRequest(context, prefs, provinceId, operator);
			MessageSender sender = new MessageSender(context, null, new ShrinkApi());
			ProxyConfigResponse response = sender.send(req, ProxyConfigResponse.class);
			ProxyConfig2 config = null;
			// Return code 1 counts as failure, the same as no response.
			if ((response == null) || (response.getReturnCode() == 1)) {
				result.setValue(Integer.valueOf(-1));
			} else if (response.getProxyConfig() != null) {
				config = response.getProxyConfig();
			}
			if (((Integer) result.getValue()).intValue() == -1) {
				this.activity.openHandler.sendEmptyMessage(1001);
				return;
			}

			// With no proxy config in the response, config is still null here, so reading it
			// throws and the catch posts 1003; 1002 is posted afterwards as well.
			try {
				prefs.putString("Proxy", config.proxy);
				prefs.putString("ProxyName", config.proxy);
				prefs.putString("ProxyPort", config.proxyPort);
				prefs.commit();
			} catch (Exception e) {
				this.activity.openHandler.sendEmptyMessage(1003);
			}
		}

		this.activity.openHandler.sendEmptyMessage(1002);
	}
}
