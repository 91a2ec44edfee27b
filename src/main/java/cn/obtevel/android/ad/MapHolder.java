/*
 * Wraps one HashMap created at construction; getMap returns that same instance each time.
 */
package cn.obtevel.android.ad;

import java.util.HashMap;

public final class MapHolder {
	private HashMap	map	= null;

	public MapHolder() {
		this((byte) 0);
	}

	@SuppressWarnings("unchecked")
	private MapHolder(byte unused) {
		map = new HashMap();
	}

	public final HashMap getMap() {
		return map;
	}
}
