package com.evteria.NetworkAssistant.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a release on one of the float settings' five switch rows to the view's listener.
 */
final class FloatSettingTouchListener implements View.OnTouchListener {
	private final FloatSettingView owner;

	FloatSettingTouchListener(FloatSettingView owner) {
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
