package cn.obtevel.android.ad;

import android.content.Context;
import android.webkit.WebView;

/**
 * WebView of HTML ads; the page hears banner clicks and confirmations through its JsBridge.
 */
public final class AdContentView extends WebView {
	private JsBridge jsBridge = null;

	public AdContentView(Context context) {
		super(context);
		getSettings().setJavaScriptEnabled(true);
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
		jsBridge = new JsBridge(context, this);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Also called with GONE when the view leaves its window.
		jsBridge.listenSensors(visibility == VISIBLE);
	}

	/** The overlay was closed without going on: the page's click is cancelled. */
	protected final void close() {
		jsBridge.notifyBannerClickCanceled();
	}

	/** The user confirmed the download the page asked for. */
	protected final void notifyUserConfirm() {
		jsBridge.notifyUserConfirmed();
	}

	/** The banner was tapped at x, y (view coordinates). */
	protected final void passTouchPosition(int x, int y) {
		jsBridge.notifyBannerClicked(x, y);
	}
}
