package com.evteria.NetworkAssistant.views;

/**
 * Moves both dial pointers of a ProgressView toward their targets, one step each 50 ms, and
 * asks for a redraw after every step. It ends when both have arrived.
 */
final class ProgressAnimationThread extends Thread {
	private final ProgressView view;

	ProgressAnimationThread(ProgressView view) {
		this.view = view;
	}

	@Override
	public void run() {
		try {
			while (view.displayedMonthPercent != view.monthPercent
					|| view.displayedDailyPercent != view.dailyPercent) {
				view.displayedMonthPercent = view.moveTowards(view.displayedMonthPercent, view.monthPercent, 1.5f);
				view.displayedDailyPercent = view.moveTowards(view.displayedDailyPercent, view.dailyPercent, 1.5f);
				view.refreshHandler.sendEmptyMessage(0);
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
				}
			}
		} finally {
			view.animator = null;
		}
	}
}
