/*
 * Tracks one ad web load and reports its outcome to a ResourceLoader at most once. load stores the
 * content view and URL and posts an AdWebLoader onto the UI thread. notifySuccess and notifyError
 * share one fired flag, so whichever runs first reaches the listener and later calls do nothing.
 */
package cn.obtevel.android.ad;

import android.app.Activity;
import android.content.Context;

import unnamed.SdkUtils;

final class AdLoadCallback {
	private AdContentView	adResult = null;

	private Context								context		= null;
	private String								url				= null;

	private ResourceLoader			listener			= null;

	private boolean								loaded		= false;
	private boolean								failed		= false;

	/**
	 * Set by the first notifySuccess or notifyError call and not cleared afterwards.
	 */
	private boolean								callbackFired		= false;

	AdLoadCallback(final ResourceLoader listener,
			final Context context) {
		super();
		this.loaded		= false;
		this.failed		= false;
		this.callbackFired		= false;
		
		this.listener = listener;
		this.context = context;
	}

	static boolean isLoaded(final AdLoadCallback callback) {
		return callback.loaded;
	}

	static void notifyError(final AdLoadCallback callback) {
		if (callback.callbackFired == false) {
			callback.callbackFired = true;
			SdkUtils.logVerbose(callback, "callback error");
			callback.listener.notifyFailure();
		}
	}

	/**
	 * Always returns true, as markLoaded does.
	 */
	static boolean markFailed(final AdLoadCallback callback) {
		callback.failed = true;
		return true;
	}

	static void notifySuccess(final AdLoadCallback callback) {
		if (callback.callbackFired == false) {
			callback.callbackFired = true;
			SdkUtils.logVerbose(callback, "callback success");
			callback.listener.onWebViewReady(callback.adResult);
		}
	}

	static boolean markLoaded(final AdLoadCallback callback) {
		callback.loaded = true;
		return true;
	}

	static boolean isFailed(final AdLoadCallback callback) {
		return callback.failed;
	}

	static AdContentView getAdResult(final AdLoadCallback callback) {
		return callback.adResult;
	}

	static Context getContext(final AdLoadCallback callback) {
		return callback.context;
	}

	/**
	 * The context must be an Activity, because it is cast to post the loader on the UI thread; any
	 * other context type throws ClassCastException.
	 */
	protected final void load(final AdContentView adResult, final String url) {
		this.adResult = adResult;
		this.url = url;
		((Activity) this.context)
				.runOnUiThread(new AdWebLoader(this, adResult, url));
	}
}
