package com.flurry.android;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the Flurry analytics library under the short name some callers use: a(Context,String)
 * starts a session, a(Context) ends it and a(String[,Map]) logs an event. It records and sends
 * nothing.
 */
public final class e {

	private e() {
	}

	public static void a(Context context, String apiKey) {
	}

	public static void a(Context context) {
	}

	public static void a(String event) {
	}

	public static void a(String event, Map<String, String> parameters) {
	}
}
