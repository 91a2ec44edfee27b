/*
 * Reference-counted cache slot that pairs a resource id with its loaded Drawable.
 */
package com.evteria.NetworkAssistant.ui.control.surface;

import android.graphics.drawable.Drawable;

final class DrawableEntry {
	final DrawableCache cache;
	Drawable drawable;
	int resId;
	int refCount;

	DrawableEntry(DrawableCache cache) {
		this.cache = cache;
	}
}
