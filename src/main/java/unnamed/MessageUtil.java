package unnamed;

import android.app.Activity;
import android.widget.Toast;

public final class MessageUtil {

	private MessageUtil() {
	}

	/** Shows message as a short toast; call on the UI thread. */
	public static void show(Activity activity, String message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
}
