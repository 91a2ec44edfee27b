package com.evteria.NetworkAssistant.ui.act;

import java.util.Comparator;

import unnamed.AppInfo2;

/**
 * Orders apps by the first packageNames entry, ignoring case, so "Browser" sorts before "camera";
 * each app needs at least one entry.
 */
final class NameComparator implements Comparator {
	final ActFireWall activity;
	NameComparator(ActFireWall act) {
		this.activity = act;
	}
    @Override
    public final int compare(Object first, Object second) {
        AppInfo2 app1 = (AppInfo2) first;
        AppInfo2 app2 = (AppInfo2) second;
        return String.CASE_INSENSITIVE_ORDER.compare(app1.packageNames[0], app2.packageNames[0]);
    }
}
