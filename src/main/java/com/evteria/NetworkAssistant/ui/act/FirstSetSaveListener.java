/*
 * Welcome selection callback that logs the init-save analytics event and then saves the
 * first-setup settings; the selected index is ignored.
 */
package com.evteria.NetworkAssistant.ui.act;

import com.evteria.NetworkAssistant.ui.layout.WelcomeSelectListener;

final class FirstSetSaveListener implements WelcomeSelectListener {
	final ActFirstSet activity;
	FirstSetSaveListener(ActFirstSet activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onSelect(int index) {
		com.flurry.android.FlurryAgent.logEvent("2g/3g_init_save");
		ActFirstSet.saveSettings(this.activity);
	}
}
