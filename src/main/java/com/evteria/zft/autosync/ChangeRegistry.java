package com.evteria.zft.autosync;

import java.util.ArrayList;
import java.util.List;

/** The calibration exchanges kept until the usage report has uploaded them. */
public final class ChangeRegistry {
	private static final List<ChangeRecord> records = new ArrayList<ChangeRecord>();

	private ChangeRegistry() {
	}

	static synchronized void add(ChangeRecord record) {
		records.add(record);
	}

	public static synchronized ChangeRecord[] getAll() {
		return records.toArray(new ChangeRecord[records.size()]);
	}

	public static synchronized void clear() {
		records.clear();
	}
}
