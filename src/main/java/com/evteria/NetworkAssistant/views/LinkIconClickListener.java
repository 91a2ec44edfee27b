package com.evteria.NetworkAssistant.views;

import android.content.Intent;
import android.view.View;

import com.evteria.NetworkAssistant.LinkActivity;

/**
 * The network icon on the float window opens the network switches (LinkActivity).
 */
final class LinkIconClickListener implements View.OnClickListener {
	private final FloatWindow window;

	LinkIconClickListener(FloatWindow window) {
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(v.getContext(), LinkActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		v.getContext().startActivity(intent);
	}
}
