package unnamed;

import android.content.Context;

/**
 * Keeps the application context for code that is handed none.
 */
public final class AppContextHolder {

	private static Context context;

	private AppContextHolder() {
	}

	public static void init(Context appContext) {
		context = appContext.getApplicationContext();
	}

	static Context getContext() {
		return context;
	}
}
