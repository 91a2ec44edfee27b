/*
 * Click handler that closes the advanced mobile data settings screen by finishing
 * ActGPRSAdvancedSetting.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.view.View;

final class GprsSettingFinishListener implements View.OnClickListener {
	final ActGPRSAdvancedSetting activity;
	GprsSettingFinishListener(ActGPRSAdvancedSetting activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}

}
