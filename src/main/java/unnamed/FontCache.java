package unnamed;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's two text typefaces, made once and shared by every view.
 */
public final class FontCache {

	private static Typeface regular;
	private static Typeface bold;

	private FontCache() {
	}

	public static synchronized Typeface getRegularTypeface(Context context) {
		if (regular == null) {
			regular = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
		}
		return regular;
	}

	public static synchronized Typeface getBoldTypeface(Context context) {
		if (bold == null) {
			bold = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		}
		return bold;
	}
}
