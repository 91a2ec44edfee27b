package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evteria.NetworkAssistant.ui.act.ActMain;
import com.evteria.NetworkAssistant.ui.act.MainTabListener;

/**
 * ActMain's handler for the screens it hosts: 1001 with an Integer tab (1-5) selects that tab and
 * shows its screen, also when it is already selected (so the compression tab can switch screens);
 * 1003 refreshes the status notification after a start from it.
 */
public final class MainHandler extends Handler {

	private final ActMain main;

	public MainHandler(ActMain main) {
		super(main.getMainLooper());
		this.main = main;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1001:
			if (msg.obj instanceof Integer) {
				int tab = ((Integer) msg.obj).intValue();
				this.main.getTabBar().selectTab(tab);
				new MainTabListener(this.main).onIndexSelected(tab);
			}
			break;
		case 1003:
			this.main.refreshNotifications();
			break;
		default:
			break;
		}
	}
}
