/*
 * Forwards every click to FirstSetLayout.itemClickListener.onSelect with the fixed value 1 and
 * ignores the clicked view.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.view.View;

final class FirstSetClickListener implements View.OnClickListener {
	final FirstSetLayout layout;

	FirstSetClickListener(FirstSetLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View view) {
		this.layout.itemClickListener.onSelect(1);
	}
}
