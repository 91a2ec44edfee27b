/*
 * Click listener that ignores the clicked view and passes its fixed index to the
 * MonitorListLayout's itemClickListener.onIndexSelect.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.view.View;

final class MonitorListClickListener implements View.OnClickListener {
	
	final MonitorListLayout layout;

	MonitorListClickListener(MonitorListLayout lt, int in) {
		layout = lt;
		index = in;
	}

	private final int index;
	
	@Override
	public final void onClick(View view) {
		layout.itemClickListener.onIndexSelect(index);
	}

}
