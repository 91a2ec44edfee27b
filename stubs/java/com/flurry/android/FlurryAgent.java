package com.flurry.android;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the Flurry analytics library: it keeps the calls the app makes, and records and
 * sends nothing.
 */
public final class FlurryAgent {

	private FlurryAgent() {
	}

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}

	public static void logEvent(String event) {
	}

	public static void logEvent(String event, boolean timed) {
	}

	public static void logEvent(String event, Map<String, String> parameters) {
	}

	public static void onEvent(String event) {
	}

	public static void onEvent(String event, Map<String, String> parameters) {
	}
}
