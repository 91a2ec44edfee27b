/*
 * Finishes the APN guide activity on click, with no analytics event and no completion step.
 */
package com.evteria.compress.act;

import android.view.View;

final class GuiderCloseListener implements View.OnClickListener {
	
	final ActCompressApnGuider guider;

	GuiderCloseListener(ActCompressApnGuider apnGuider) {
		guider = apnGuider;
	}

	@Override
	public final void onClick(View v) {
		guider.finish();
	}
	
}
