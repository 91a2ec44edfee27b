package com.evteria.zft.autosync;

import java.util.Map;

/** One calibration exchange: the carrier's number, the query text and what was read from the reply. */
public final class ChangeRecord {
	public String name;
	public String value;
	public Map params;

	ChangeRecord(String name, String value, Map params) {
		this.name = name;
		this.value = value;
		this.params = params;
	}
}
