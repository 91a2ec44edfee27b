package unnamed;

import android.app.Activity;
import android.preference.PreferenceManager;

/**
 * Registers the device with the NAP server (RemoteApi.fetchString) on a worker thread and keeps
 * the UID it gets in the default preferences, where the older screens read it.
 */
public class LoginHelper {
	public void login(final Activity activity) {
		new Thread() {
			@Override
			public void run() {
				String uid = RemoteApi.fetchString(activity, PreferenceStore.getInstance(), new Holder(0));
				if (uid != null) {
					PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("UID", uid).commit();
				}
			}
		}.start();
	}
}
