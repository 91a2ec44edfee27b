/*
 * Click listener that reports every click to the GPRSSettingLayout's layoutListener as item code
 * 100, passing the clicked view along.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.view.View;

final class GPRSSettingClickListener100 implements View.OnClickListener{
	
	final GPRSSettingLayout layout;
	
	GPRSSettingClickListener100(GPRSSettingLayout gsl) {
		layout = gsl;
	}

	@Override
	public final void onClick(View view) {
		layout.layoutListener.onItemClick(100, view);
	}

}
