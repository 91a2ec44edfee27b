/*
 * Click listener bound to one setting row: the index given at construction is forwarded, with the
 * clicked view, to the layout's layoutListener.onItemClick.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.view.View;

final class GPRSSettingItemClickListener implements View.OnClickListener {
	
	final GPRSSettingLayout layout;
	
	GPRSSettingItemClickListener(GPRSSettingLayout lt, int in) {
		layout = lt;
		index = in;
	}

	private final int index;
	
	@Override
	public final void onClick(View view) {
		layout.layoutListener.onItemClick(index, view);
	}

}
