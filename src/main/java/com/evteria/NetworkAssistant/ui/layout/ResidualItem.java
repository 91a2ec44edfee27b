/*
 * Row data for ResidualListAdapter: a drawable resource id, a title and a summary text.
 */
package com.evteria.NetworkAssistant.ui.layout;

final class ResidualItem {
    int iconRes;
    String summary;
    String title;
    final ResidualFlowsLayout layout;

    ResidualItem(ResidualFlowsLayout layout) {
        this.layout = layout;
    }
}
