package com.flurry.android;

import android.content.Context;

/**
 * Stand-in for the Flurry analytics library under the short name AboutActivity uses:
 * a(Context,String) starts a session, a(Context) ends it and a(String) logs an event. It records
 * and sends nothing.
 */
public final class v {

	private v() {
	}

	public static void a(Context context, String apiKey) {
	}

	public static void a(Context context) {
	}

	public static void a(String event) {
	}
}
