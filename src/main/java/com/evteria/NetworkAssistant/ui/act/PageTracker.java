package com.evteria.NetworkAssistant.ui.act;

import android.os.SystemClock;
import android.util.Log;

/**
 * Times how long a screen's page is shown: resume starts the clock, pause stops it and logs the
 * page with its visible time.
 */
public final class PageTracker {
	private int page;
	private long resumedAt = -1;
	private long visibleTime;

	public final void setPage(int page) {
		this.page = page;
	}

	public final int getPage() {
		return page;
	}

	public final void resume() {
		resumedAt = SystemClock.elapsedRealtime();
	}

	public final void pause() {
		if (resumedAt < 0)
			return;
		visibleTime += SystemClock.elapsedRealtime() - resumedAt;
		resumedAt = -1;
		Log.d("PageTracker", "page " + page + " shown " + visibleTime + " ms");
	}

	/**
	 * Total time in ms the page has been shown, up to the last pause.
	 */
	public final long getVisibleTime() {
		return visibleTime;
	}
}
