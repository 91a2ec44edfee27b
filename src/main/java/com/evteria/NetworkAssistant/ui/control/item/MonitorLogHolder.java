/*
 * Holds the time and title views of one monitor-log row, together with the MonitorLogListItem
 * passed at construction.
 */
package com.evteria.NetworkAssistant.ui.control.item;

import android.widget.TextView;

public final class MonitorLogHolder {
	public TextView timeView;
	public TextView titleView;
	final MonitorLogListItem owner;

	public MonitorLogHolder(MonitorLogListItem paramMonitorLogListItem) {
		this.owner = paramMonitorLogListItem;
	}
}
