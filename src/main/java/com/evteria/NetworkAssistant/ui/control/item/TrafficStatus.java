/*
 * Enumerates five STATUS_ values for a traffic status, with no fields or methods.
 */
package com.evteria.NetworkAssistant.ui.control.item;

public enum TrafficStatus {
	STATUS_NOTSET, STATUS_ADEQUATE, STATUS_INADEQUATE, STATUS_NULL, STATUS_OVERFLOW_DAY;
}
