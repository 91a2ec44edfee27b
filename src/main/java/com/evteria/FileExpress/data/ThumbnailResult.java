/*
 * Pairs a media id with its loaded thumbnail, which may be null.
 */
package com.evteria.FileExpress.data;

import android.graphics.Bitmap;

public final class ThumbnailResult
{
	public long id;
	public Bitmap bitmap;
}
