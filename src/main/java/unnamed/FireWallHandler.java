package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.evteria.NetworkAssistant.ui.act.ActFireWall;

/**
 * Steps of the firewall screen on the UI thread: 100001 loads the app list, 100002 shows it,
 * 100003 opens the details of the app clicked, 100005 waits until the rules are committed and
 * then loads the list.
 */
public final class FireWallHandler extends Handler {

	// How long 100005 waits before it looks at the rules again
	private static final long COMMIT_POLL_MS = 300L;

	private ActFireWall details;

	private final Runnable ruleSyncCheck = new Runnable() {
		@Override
		public void run() {
			if (details != null) {
				details.scheduleRuleSync();
			}
		}
	};

	public FireWallHandler(Activity activity) {
		super(activity.getMainLooper());
	}

	public void setDetails(ActFireWall details) {
		this.details = details;
	}

	@Override
	public void handleMessage(Message msg) {
		if (details == null) {
			return;
		}
		switch (msg.what) {
		case 100001:
			details.reloadApps();
			break;
		case 100002:
			details.populateAppList();
			break;
		case 100003:
			details.openAppDetails();
			break;
		case 100005:
			removeCallbacks(ruleSyncCheck);
			postDelayed(ruleSyncCheck, COMMIT_POLL_MS);
			break;
		default:
			break;
		}
	}

	/** Drops every pending step. */
	public void cancelPending() {
		removeCallbacksAndMessages(null);
	}
}
