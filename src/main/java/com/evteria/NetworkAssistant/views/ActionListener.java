package com.evteria.NetworkAssistant.views;

import android.view.View;

/**
 * Receives a tap on one of the rows of a switch panel; index is the row.
 */
public interface ActionListener {
	void onAction(View view, int index);
}
