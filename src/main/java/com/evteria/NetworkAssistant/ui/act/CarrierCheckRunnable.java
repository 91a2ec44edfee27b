package com.evteria.NetworkAssistant.ui.act;

import unnamed.MessageSender;
import unnamed.NetworkUtil;
import unnamed.PreferenceStore;
import unnamed.ProxyConfigResponse;
import unnamed.ProxyRequest;
import unnamed.ShrinkApi;

/**
 * Asks the compression server whether it serves this SIM's carrier (it needs the stored UID) and
 * keeps the answer under "nopass": "false" when a proxy came back, "true" when none did. Without an
 * answer, or with a refusal, nothing is stored, so the next start asks again.
 */
final class CarrierCheckRunnable implements Runnable {
	final ActLogo activity;
	private final PreferenceStore store;

	CarrierCheckRunnable(ActLogo activity, PreferenceStore store) {
		this.activity = activity;
		this.store = store;
	}

	@Override
	public final void run() {
		String operator = NetworkUtil.getOperatorName(this.activity);
		String provinceId = this.store.getString("ProvinceId", "0");
		ProxyRequest request = new ProxyRequest(this.activity, this.store, provinceId, operator);
		ProxyConfigResponse response = new MessageSender(this.activity, null, new ShrinkApi()).send(request,
				ProxyConfigResponse.class);
		if (response == null || response.getReturnCode() == 1) {
			return;
		}
		boolean served = response.getProxyConfig() != null && response.getProxyConfig().proxy != null;
		this.store.putString("nopass", String.valueOf(!served));
		this.store.commit();
	}
}
