/*
 * One command record: two int lookup keys, an int amount and a template string. Note that the
 * constructor's first argument becomes primaryKey.
 */
package com.evteria.NetworkAssistant.data;

public final class CommandEntry {
	public int primaryKey;
	public int secondaryKey;
	public int value;
	public String template;

	public CommandEntry(int value, int secondKey, int amount, String trigger) {
		primaryKey = value;
		secondaryKey = secondKey;
		this.value = amount;
		template = trigger;
	}
}
