package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.evteria.NetworkAssistant.ui.act.ActMain;
import com.evteria.NetworkAssistant.ui.act.ActWelcome;

/**
 * Ends the splash: message 1001 opens the welcome page on the first start ("welcome_shown" unset),
 * ActMain on later ones (whose dialogs ask for a plan still unset), and closes the splash screen.
 */
public final class LogoHandler extends Handler {

	private final Activity activity;
	private boolean cancelled;

	public LogoHandler(Activity activity) {
		super(activity.getMainLooper());
		this.activity = activity;
	}

	/**
	 * Drops a pending 1001, so a splash left early starts no screen.
	 */
	public final void cancelPending() {
		this.cancelled = true;
		removeMessages(1001);
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 1001 || this.cancelled || this.activity.isFinishing()) {
			return;
		}
		Intent intent;
		PreferenceStore store = PreferenceStore.getInstance();
		if (store.getString("welcome_shown") == null) {
			store.putString("welcome_shown", "true");
			store.commit();
			intent = new Intent(this.activity, ActWelcome.class);
		} else {
			intent = new Intent(this.activity, ActMain.class);
		}
		this.activity.startActivity(intent);
		this.activity.finish();
	}
}
