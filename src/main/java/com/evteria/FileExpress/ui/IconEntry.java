/*
 * Pairs one drawable with an index and keeps a reference to the DrawableCache passed in.
 */
package com.evteria.FileExpress.ui;

import android.graphics.drawable.Drawable;

final class IconEntry {
    final DrawableCache owner;
    Drawable icon;
    int index;

    IconEntry(DrawableCache paramDrawableCache) {
        this.owner = paramDrawableCache;
    }
}
