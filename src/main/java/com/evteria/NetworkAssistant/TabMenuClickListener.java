package com.evteria.NetworkAssistant;

/**
 * The menu bar of the per-app mobile traffic screen; see MenuClickListener.
 */
final class TabMenuClickListener extends MenuClickListener {
	TabMenuClickListener(PackageAppActivity owner) {
		super(owner);
	}
}
