/*
 * Binds a row position so each click hands that position and the clicked view to
 * FirstSetLayout.layoutListener.onItemClick.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.view.View;

final class FirstSetItemClickListener implements View.OnClickListener {
	final FirstSetLayout layout;
	private final int position;

	FirstSetItemClickListener(FirstSetLayout layout, int position) {
		this.layout = layout;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		this.layout.layoutListener.onItemClick(this.position, view);
	}
}
