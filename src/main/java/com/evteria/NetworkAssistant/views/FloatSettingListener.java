package com.evteria.NetworkAssistant.views;

import android.view.View;

/**
 * Receives a tap on one of the rows or areas that a panel draws; id is the row index.
 */
public interface FloatSettingListener {
	void onItemClick(View view, int id);
}
