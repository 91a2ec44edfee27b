/*
 * Click listener that reports every click to the GPRSSettingLayout's layoutListener as item code
 * 21, passing the clicked view along.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.view.View;

final class GPRSSettingClickListener21 implements View.OnClickListener {
	
	final GPRSSettingLayout layout;
	
	GPRSSettingClickListener21(GPRSSettingLayout lt) {
		layout = lt;
	}

	@Override
	public final void onClick(View view) {
		layout.layoutListener.onItemClick(21, view);
	}

}
