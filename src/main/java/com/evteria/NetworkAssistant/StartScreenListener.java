/*
 * Starts the screen class given at construction, using an explicit intent from the owner activity,
 * on every click of the view.
 */
package com.evteria.NetworkAssistant;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * A list item that opens another screen.
 */
class StartScreenListener implements View.OnClickListener {
	final Activity owner;
	private final Class<?> screen;

	StartScreenListener(Activity owner, Class<?> screen) {
		this.owner = owner;
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		owner.startActivity(new Intent(owner, screen));
	}
}
