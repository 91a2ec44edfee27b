/*
 * Loads the native tdu library when the class initialises and exposes its list-returning lookups,
 * keyed by id or by city code.
 */
package com.evteria.NetworkAssistant.data;

import java.util.ArrayList;

public final class AreaSelector {
	static {
		System.loadLibrary("tdu");
	}

	private static native ArrayList getcities(int pid);

	private static native ArrayList getcarries();

	public static native ArrayList getprovinces();

	public static native ArrayList getbrands(String citycode);
}
