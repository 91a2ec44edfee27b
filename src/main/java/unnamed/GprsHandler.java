package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.evteria.NetworkAssistant.ui.control.item.PromptBar;
import com.evteria.NetworkAssistant.ui.control.item.TrafficStatus;
import com.evteria.NetworkAssistant.ui.control.surface.GPRSDialView;
import com.evteria.NetworkAssistant.ui.control.surface.PanState;

/**
 * Drives the monitor tab's prompt bar and dial on the main thread. Message 1004: no month plan is
 * set, so the prompt says so and the dial shows the plain green pan.
 */
public final class GprsHandler extends Handler {

	private final Activity activity;
	private PromptBar promptBar;
	private GPRSDialView dialView;

	public GprsHandler(Activity activity) {
		super(activity.getMainLooper());
		this.activity = activity;
	}

	public void setPromptBar(PromptBar promptBar) {
		this.promptBar = promptBar;
	}

	public void setDialView(GPRSDialView dialView) {
		this.dialView = dialView;
	}

	/** Drops the messages still queued; the screen is going away. */
	public void cancelPending() {
		removeMessages(1004);
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 1004 || activity.isFinishing()) {
			return;
		}
		if (promptBar != null) {
			promptBar.setStatus(TrafficStatus.STATUS_NOTSET);
		}
		if (dialView != null) {
			dialView.setPanStyle(PanState.PAN_GREEN);
			dialView.invalidate();
		}
	}
}
