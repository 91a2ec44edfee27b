package com.evteria.extendtool;

/**
 * All five parameters are accepted but ignored.
 */
public final class Chinese2Pinyin {
	// Stub: always returns an empty string
	public static String hz2py(String src,
			int isConv,int convLen,int ispyc,int scps)
	{
		return "";
	}
}
