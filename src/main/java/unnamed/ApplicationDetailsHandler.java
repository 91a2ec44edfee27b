package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.evteria.NetworkAssistant.ui.act.ActApplicationDetails;

/**
 * Steps of the app details screen on the UI thread: 100001 loads the details, 100003 waits until
 * the firewall screen's rules are committed and then reads them, 100004 shows the details,
 * 100005 enables the kill button of a running app.
 */
public final class ApplicationDetailsHandler extends Handler {

	// How long 100003 waits before it looks at the rules again
	private static final long COMMIT_POLL_MS = 300L;

	private ActApplicationDetails details;

	private final Runnable commitCheck = new Runnable() {
		@Override
		public void run() {
			if (details != null) {
				details.checkRuleCommitted();
			}
		}
	};

	public ApplicationDetailsHandler(Activity activity) {
		super(activity.getMainLooper());
	}

	public void setDetails(ActApplicationDetails details) {
		this.details = details;
	}

	@Override
	public void handleMessage(Message msg) {
		if (details == null) {
			return;
		}
		switch (msg.what) {
		case 100001:
			details.loadDetails();
			break;
		case 100003:
			removeCallbacks(commitCheck);
			postDelayed(commitCheck, COMMIT_POLL_MS);
			break;
		case 100004:
			details.refreshView();
			break;
		case 100005:
			details.enableLayout();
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
