package com.evteria.NetworkAssistant.views;

/**
 * Receives the id or flag of the button that was pressed.
 */
public interface ButtonClickListener {
	void onButtonClick(int id);
}
