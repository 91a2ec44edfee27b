package com.evteria.NetworkAssistant.ui.control.surface;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.HashSet;
import java.util.WeakHashMap;

/**
 * Process-wide cache of drawables keyed by resource id. getInstance has no locking, so use it from
 * one thread.
 */
public final class DrawableCache {

	private WeakHashMap drawableMap = new WeakHashMap(10);
	private final HashSet heldKeys = new HashSet();
	private static DrawableCache instance_;

	public static DrawableCache getInstance() {
		if (instance_ == null) {
			instance_ = new DrawableCache();
		}
		return instance_;
	}

	/**
	 * Callers asking for the same id share one Drawable, so bounds set by one caller affect the
	 * others. refCount counts requests not yet released.
	 */
	public final Drawable getDrawable(Context context, int drawableId) {
		DrawableEntry tmpEntry = (DrawableEntry) drawableMap.get(drawableId);

		if (tmpEntry == null) {
			tmpEntry = new DrawableEntry(this);
			tmpEntry.resId = drawableId;
			tmpEntry.drawable = context.getResources().getDrawable(drawableId);
			Integer key = Integer.valueOf(drawableId);
			heldKeys.add(key);
			drawableMap.put(key, tmpEntry);
		}

		tmpEntry.refCount++;
		return tmpEntry.drawable;
	}

	/**
	 * Gives back one request for the id; the entry is dropped when none is left.
	 */
	public final void release(int drawableId) {
		DrawableEntry tmpEntry = (DrawableEntry) drawableMap.get(drawableId);
		if (tmpEntry != null && --tmpEntry.refCount <= 0) {
			drawableMap.remove(drawableId);
			heldKeys.remove(drawableId);
		}
	}
}
