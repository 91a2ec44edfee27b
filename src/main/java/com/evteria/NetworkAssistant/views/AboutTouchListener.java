package com.evteria.NetworkAssistant.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a release inside one of the about page's link areas to the view's listener.
 */
final class AboutTouchListener implements View.OnTouchListener {
	private final AboutView owner;

	AboutTouchListener(AboutView owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && owner.listener != null) {
			for (int i = 0; i < owner.scaledRects.length; i++) {
				if (owner.scaledRects[i].contains((int) event.getX(), (int) event.getY())) {
					owner.listener.onItemClick(v, i);
					break;
				}
			}
		}
		return true;
	}
}
