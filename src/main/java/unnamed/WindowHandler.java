package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evteria.NetworkAssistant.WaliApplication;
import com.evteria.NetworkAssistant.core.traffic.ConsumePlan;
import com.evteria.NetworkAssistant.core.traffic.TrafficMonitor;
import com.evteria.NetworkAssistant.ui.control.window.TrafficFloatWindowManager;

/**
 * Runs the float window's messages on the main looper: 1001 collapses it (3 s after an icon shows),
 * 1002 shows the icon whose type is in obj (0 close, 1 gprs, 2 wifi, 3 speedup), 1003 closes the
 * window and turns it off, 1004 puts the current speed and plan use on it, 1005 opens and shows
 * it with those figures, 1006 hides or shows it by the current speed.
 */
public final class WindowHandler extends Handler {

	private final Context context;
	private TrafficFloatWindowManager window;

	public WindowHandler(Context context, Looper looper) {
		super(looper);
		this.context = context;
	}

	public void setWindow(TrafficFloatWindowManager window) {
		this.window = window;
	}

	public void cancelPending() {
		removeCallbacksAndMessages(null);
	}

	@Override
	public void handleMessage(Message msg) {
		if (window == null) {
			return;
		}
		switch (msg.what) {
		case 1001:
			window.collapseView();
			break;
		case 1002:
			window.updateIcon(((Integer) msg.obj).intValue());
			break;
		case 1003:
			window.hideFloatWindow(false);
			break;
		case 1004:
			showFigures();
			break;
		case 1005:
			window.create();
			window.showView();
			showFigures();
			break;
		case 1006:
			// The same rule as a traffic update: at 1024 bytes/s or less the window hides when
			// "float_hide_switch" is on.
			if (currentSpeed() <= 1024L && PreferenceStore.getInstance().getBoolean("float_hide_switch", true)) {
				window.hideView();
			} else {
				window.showView();
			}
			break;
		default:
			break;
		}
	}

	private static long currentSpeed() {
		TrafficMonitor monitor = WaliApplication.getInstance().getTrafficMonitor();
		return monitor != null ? Math.max(0L, monitor.getUsedData()) : 0L;
	}

	/** The bar is the month's use over the plan (0 with no plan); the text is the speed. */
	private void showFigures() {
		TrafficMonitor monitor = WaliApplication.getInstance().getTrafficMonitor();
		if (monitor == null) {
			return;
		}
		ConsumePlan plan = monitor.getConsumePlan();
		float rate = 0.0F;
		if (plan.getPlanBytes() > 0L) {
			rate = (float) (plan.getPeriodRxBytes() + plan.getPeriodTxBytes()) / (float) plan.getPlanBytes();
		}
		window.updateTraffic(rate, NetStatsUtil.formatBytes(currentSpeed(), true, false) + "/s",
				NetUtils.isWifiConnected(context));
	}
}
