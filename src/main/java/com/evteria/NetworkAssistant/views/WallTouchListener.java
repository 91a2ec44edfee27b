package com.evteria.NetworkAssistant.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a release on a wall title's icons: area 0 is the on/off switch of the status title
 * (mode 3), areas 1 and 2 the 3G and Wi-Fi "all" icons of the list title (mode 2).
 */
final class WallTouchListener implements View.OnTouchListener {
	private final WallTitleView owner;

	WallTouchListener(WallTitleView owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && owner.listener != null) {
			for (int i = 0; i < owner.scaledRects.length; i++) {
				if ((i == 0 ? owner.mode == 3 : owner.mode == 2)
						&& owner.scaledRects[i].contains((int) event.getX(), (int) event.getY())) {
					owner.listener.onItemClick(v, i);
					break;
				}
			}
		}
		return true;
	}
}
