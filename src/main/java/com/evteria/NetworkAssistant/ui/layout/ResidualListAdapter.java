/*
 * Adapts ResidualFlowsLayout.items to a list. Each position maps to a ResidualItem, and its icon
 * resource, title and summary are copied into a ResidualListItem row. Item ids are the positions,
 * so an item's id changes when earlier items are added or removed.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evteria.NetworkAssistant.ui.control.item.ResidualItemHolder;
import com.evteria.NetworkAssistant.ui.control.item.ResidualListItem;

final class ResidualListAdapter extends BaseAdapter {
    final ResidualFlowsLayout layout;

    ResidualListAdapter(ResidualFlowsLayout layout) {
        this.layout = layout;
    }

    @Override
    public final int getCount() {
        return layout.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return layout.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        // A new row is built only when there is no recycled view. A reused row gets all three
        // fields rewritten, so none of its old values remain.
        if (itemView == null)
            itemView = new ResidualListItem(layout.getContext());
        // The row's tag must be a ResidualItemHolder; any other tag fails this cast.
        ResidualItemHolder holder = (ResidualItemHolder) itemView
                .getTag();
        ResidualItem item = (ResidualItem) layout.items.get(position);
        holder.icon.setImageResource(item.iconRes);
        holder.title.setText(item.title);
        holder.summary.setText(item.summary);
        return itemView;
    }
}
