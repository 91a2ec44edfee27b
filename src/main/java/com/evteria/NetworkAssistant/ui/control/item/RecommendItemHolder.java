/*
 * Holds the icon, title, summary and value views of one recommendation row, plus the list item it
 * was built for.
 */
package com.evteria.NetworkAssistant.ui.control.item;

import android.widget.ImageView;
import android.widget.TextView;

public final class RecommendItemHolder {
    public ImageView icon;

    public TextView title;

    public TextView summary;

    public TextView value;

    final RecommendListItem item;

    public RecommendItemHolder(RecommendListItem item) {
        this.item = item;
    }
}
