/*
 * Refreshes ActCompress's plugin state when a change to the "compress_service_onoff" key is
 * reported; changes to any other key are ignored.
 */
package com.evteria.compress.act;

import unnamed.KeyValueListener;

final class CompressSwitchPrefListener implements KeyValueListener {
	
	final ActCompress activity;

	CompressSwitchPrefListener(ActCompress compress) {
		activity = compress;
	}

	@Override
	public final void onChange(String key, String value) {
		if ("compress_service_onoff".equals(key)) {
			activity.pluginStateUpdate();
		}
	}
	
}
