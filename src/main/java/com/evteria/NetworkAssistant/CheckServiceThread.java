package com.evteria.NetworkAssistant;

import android.content.Intent;

import com.evteria.NetworkAssistant.core.NetWorkService;

/**
 * Starts the traffic service if it is not running and waits up to ten seconds for its monitors;
 * then the dashboard closes the wait dialog and redraws.
 */
final class CheckServiceThread extends Thread {
	private final Main main;

	CheckServiceThread(Main main) {
		this.main = main;
	}

	@Override
	public void run() {
		if (NetWorkService.getInstance() == null) {
			main.startService(new Intent(main, NetWorkService.class));
		}
		for (int i = 0; i < 20; i++) {
			NetWorkService service = NetWorkService.getInstance();
			if (service != null && service.isAllMonitorsOk()) {
				break;
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				break;
			}
		}
		main.saveFirstLoginMonth();
		main.handler.sendEmptyMessage(90992);
		main.handler.sendEmptyMessage(90993);
	}
}
