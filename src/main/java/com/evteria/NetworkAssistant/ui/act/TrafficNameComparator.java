package com.evteria.NetworkAssistant.ui.act;

import java.util.Comparator;

import unnamed.AppInfo2;

/**
 * Sorts apps by total traffic (sentBytes plus receivedBytes), largest first, and breaks ties by
 * the first package name ignoring case; e.g. totals 500 and 200 give -1, so the 500 app comes
 * first.
 */
final class TrafficNameComparator implements Comparator {
	final ActFireWall activity;
	TrafficNameComparator(ActFireWall act) {
		this.activity = act;
	}
    @Override
    public final int compare(Object first, Object second) {
        AppInfo2 app1 = (AppInfo2) first;
        AppInfo2 app2 = (AppInfo2) second;
        if ((app1.sentBytes + app1.receivedBytes) == (app2.sentBytes + app2.receivedBytes)) {
            return String.CASE_INSENSITIVE_ORDER.compare(app1.packageNames[0], app2.packageNames[0]);
        }
        return ((app1.sentBytes + app1.receivedBytes) > (app2.sentBytes + app2.receivedBytes)) ? -1 : 1;
    }
}
