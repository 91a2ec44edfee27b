package com.evteria.NetworkAssistant;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * The tabs of TMenuBar, told apart by their tags: dashboard (Main), per-app traffic, firewall,
 * speed test and more. A tab opens its screen; a screen other than Main closes behind it.
 */
class MenuClickListener implements View.OnClickListener {
	final Activity owner;

	MenuClickListener(Activity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		Class<?> target;
		switch (((Integer) view.getTag()).intValue()) {
		case 7890:
			target = Main.class;
			break;
		case 7891:
			target = PackageAppActivity.class;
			break;
		case 7998:
			target = QWallActivity.class;
			break;
		case 7896:
			target = SpeedActivity.class;
			break;
		case 7897:
			target = MoreActivity.class;
			break;
		default:
			return;
		}
		if (target == owner.getClass()) {
			return;
		}
		leave();
		Intent intent = new Intent(owner, target);
		if (target == Main.class) {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		owner.startActivity(intent);
		if (!(owner instanceof Main)) {
			owner.finish();
		}
	}

	/** Runs before the screen is left. */
	void leave() {
	}
}
