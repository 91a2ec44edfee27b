/*
 * Binds a row position so each click passes that position and the clicked view to
 * AutoAsynLayout.settingListener.onItemClick.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.view.View;

final class AutoAsynItemClickListener implements View.OnClickListener {
	final AutoAsynLayout layout;
	private final int position;

	AutoAsynItemClickListener(AutoAsynLayout layout, int position) {
		this.layout = layout;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		layout.settingListener.onItemClick(this.position, view);
	}
}
