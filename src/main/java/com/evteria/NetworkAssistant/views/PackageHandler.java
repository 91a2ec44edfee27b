package com.evteria.NetworkAssistant.views;

import android.view.View;

/**
 * Redraws its view; see ProgressRefreshHandler.
 */
final class PackageHandler extends ProgressRefreshHandler {
	PackageHandler(View view) {
		super(view);
	}
}
