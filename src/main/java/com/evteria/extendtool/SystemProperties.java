/*
 * Reads a system property by key through a native method.
 */
package com.evteria.extendtool;

public class SystemProperties
{
	public static native String getSystemProperties(String key);
}
