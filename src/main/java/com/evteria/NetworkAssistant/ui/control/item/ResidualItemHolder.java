/*
 * Holds the icon, title and summary views of one residual list row, plus the list item that
 * created it.
 */
package com.evteria.NetworkAssistant.ui.control.item;

import android.widget.ImageView;
import android.widget.TextView;

public final class ResidualItemHolder {
    public ImageView icon;

    public TextView title;

    public TextView summary;

    final ResidualListItem owner;

    public ResidualItemHolder(ResidualListItem item) {
        owner = item;
    }
}
