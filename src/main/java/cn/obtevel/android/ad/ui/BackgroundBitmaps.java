package cn.obtevel.android.ad.ui;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Backgrounds of text ads.
 */
public final class BackgroundBitmaps {
	private BackgroundBitmaps() {
	}

	/**
	 * A w x h bitmap in the colour, with the transparency given in percent (100 opaque); a value
	 * outside 0..100 means opaque.
	 */
	public static Bitmap createBackground(int w, int h, int color, int transparent) {
		int alpha = (transparent < 0 || transparent > 100) ? 255 : transparent * 255 / 100;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
		return bitmap;
	}
}
