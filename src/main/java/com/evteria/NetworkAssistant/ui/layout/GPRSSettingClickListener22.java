/*
 * Click listener that reports every click to the GPRSSettingLayout's layoutListener as item code
 * 22, passing the clicked view along.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.view.View;

final class GPRSSettingClickListener22 implements View.OnClickListener{
	
	final GPRSSettingLayout layout;
	
	GPRSSettingClickListener22(GPRSSettingLayout gsl) {
		layout = gsl;
	}

	@Override
	public final void onClick(View view) {
		layout.layoutListener.onItemClick(22, view);
	}

}
