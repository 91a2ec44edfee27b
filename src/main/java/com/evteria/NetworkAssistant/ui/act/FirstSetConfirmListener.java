/*
 * Click handler for the first-setup confirm view; it hands off to ActFirstSet.finishWithResult.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.view.View;

final class FirstSetConfirmListener implements View.OnClickListener {
	final ActFirstSet activity;
	FirstSetConfirmListener(ActFirstSet activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		this.activity.finishWithResult();		
	}

}
