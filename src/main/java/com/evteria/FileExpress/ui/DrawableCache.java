/*
 * Process-wide cache that loads a drawable resource by id once and returns the same Drawable on
 * later requests while its entry stays in the WeakHashMap.
 */
package com.evteria.FileExpress.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.WeakHashMap;

public final class DrawableCache
{
	private static DrawableCache instance;
	
	public static DrawableCache getInstance()
	{
		if(instance==null)
			instance = new DrawableCache();
		return instance;
	}
	
	private WeakHashMap cache = new WeakHashMap(20);
	
	public final Drawable getDrawable(Context context, int id)
	{
		if(this.cache==null)
			this.cache = new WeakHashMap(20);
		
		// On a miss the drawable is loaded from the caller's resources and stored under its id, so
		// the context passed in only matters for that first load.
		IconEntry entry = (IconEntry)this.cache.get(id);
		if(entry==null){
			entry = new IconEntry(this);
			entry.index = id;
			entry.icon = context.getResources().getDrawable(id);
			this.cache.put(id, entry);
		}
		return entry.icon;
	}
}
