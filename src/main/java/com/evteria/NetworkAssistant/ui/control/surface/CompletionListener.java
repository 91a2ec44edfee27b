/*
 * Callback with one method that reports an event without passing data.
 */
package com.evteria.NetworkAssistant.ui.control.surface;

public interface CompletionListener {
	public abstract void onComplete();
}
