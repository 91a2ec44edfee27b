package com.evteria.NetworkAssistant.ui.act;

import com.evteria.FileExpress.ui.FileTransLoginPage;
import com.evteria.NetworkAssistant.ui.control.item.OnIndexSelectedListener;
import com.evteria.compress.act.ActCompress;
import com.evteria.compress.act.ActCompressOpen;

/**
 * Shows the screen of the selected tab: 1 traffic monitor, 2 speed test, 3 compression (the
 * opening screen until compression has once been turned on), 4 file transfer, 5 recommended apps.
 */
public final class MainTabListener implements OnIndexSelectedListener {
	final ActMain main;

	public MainTabListener(ActMain main) {
		this.main = main;
	}

	@Override
	public final void onIndexSelected(int index) {
		switch (index) {
		case 1:
			this.main.showTab(1, ActTrafficMonitor.class);
			break;
		case 2:
			this.main.showTab(2, ActSpeedTest.class);
			break;
		case 3:
			if (ActMain.isCompressSuccess(this.main)) {
				this.main.showTab(3, ActCompress.class);
			} else {
				this.main.showTab(3, ActCompressOpen.class);
			}
			break;
		case 4:
			this.main.showTab(4, FileTransLoginPage.class);
			break;
		case 5:
			this.main.showTab(5, ActRecommend.class);
			break;
		default:
			break;
		}
	}
}
