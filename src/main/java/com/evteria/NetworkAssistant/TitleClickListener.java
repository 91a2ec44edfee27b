package com.evteria.NetworkAssistant;

import unnamed.BootPrefs;

/**
 * The menu bar of the firewall screen; see MenuClickListener. The app switches are saved (and,
 * with the wall on, applied) before the screen is left.
 */
final class TitleClickListener extends MenuClickListener {
	TitleClickListener(QWallActivity owner) {
		super(owner);
	}

	@Override
	void leave() {
		QWallActivity wall = (QWallActivity) owner;
		if (wall.apps != null) {
			BootPrefs.saveRules(wall, wall.apps);
			if (BootPrefs.isWallActive(wall)) {
				BootPrefs.applyRules(wall);
			}
		}
	}
}
