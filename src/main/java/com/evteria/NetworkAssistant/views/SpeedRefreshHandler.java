package com.evteria.NetworkAssistant.views;

import android.view.View;

/**
 * Redraws its view; see ProgressRefreshHandler.
 */
final class SpeedRefreshHandler extends ProgressRefreshHandler {
	SpeedRefreshHandler(View view) {
		super(view);
	}
}
