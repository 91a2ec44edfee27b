package com.evteria.NetworkAssistant.views;

import android.view.View;

/**
 * Redraws its view; see ProgressRefreshHandler.
 */
final class RemindHandler extends ProgressRefreshHandler {
	RemindHandler(View view) {
		super(view);
	}
}
