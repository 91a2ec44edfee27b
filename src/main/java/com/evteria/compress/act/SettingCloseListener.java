/*
 * Finishes the compression settings activity when its attached view is clicked.
 */
package com.evteria.compress.act;

import android.view.View;

final class SettingCloseListener implements View.OnClickListener {
	
	final ActCompressSetting setting;
	
	SettingCloseListener(ActCompressSetting compressSetting) {
		setting = compressSetting;
	}

	@Override
	public final void onClick(View v) {
		setting.finish();
	}
	
}
