/*
 * Callback that receives the AppInfo of a tapped recommendation row.
 */
package com.evteria.NetworkAssistant.ui.layout;

import unnamed.AppInfo;

public abstract interface RecommendSelectListener {
    public abstract void onRecommendSelect(AppInfo entry);
}
