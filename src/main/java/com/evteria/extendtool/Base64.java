/*
 * Base64 encode and decode done in native code, which has to be loaded before either method is
 * called.
 */
package com.evteria.extendtool;

public class Base64
{
	public static native String encode(byte[] p);
	public static native byte[] decode(String p);
}
