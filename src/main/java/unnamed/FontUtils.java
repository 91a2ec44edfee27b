package unnamed;

import android.graphics.Paint;

public final class FontUtils {

	private FontUtils() {
	}

	/** Height of one line of text in paint's font, in pixels. */
	public static int getFontHeight(Paint paint) {
		Paint.FontMetrics metrics = paint.getFontMetrics();
		return (int) Math.ceil(metrics.descent - metrics.ascent);
	}
}
