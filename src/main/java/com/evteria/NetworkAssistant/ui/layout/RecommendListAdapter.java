/*
 * Feeds RecommendListLayout.items to a list. For each position it creates or reuses a
 * RecommendListItem row and fills it from the AppInfo there. Each bind sets the title, a size
 * summary from RecommendListLayout.formatSize, a description line, and an icon decoded from the
 * entry's local file or the bundled icon. Each bind also attaches a new RecommendRowListener that
 * holds that entry, so a recycled row reports the entry it currently shows. Item ids are the
 * positions.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.item.RecommendItemHolder;
import com.evteria.NetworkAssistant.ui.control.item.RecommendListItem;

import unnamed.AppInfo;

final class RecommendListAdapter extends BaseAdapter {
    final RecommendListLayout layout;

    private RecommendListAdapter(RecommendListLayout layout) {
        this.layout = layout;
    }

    // Delegating constructor; the byte argument is not used
    RecommendListAdapter(RecommendListLayout layout, byte ignored) {
        this(layout);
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
        View itemView;
        if (convertView == null)
            itemView = new RecommendListItem(layout.getContext());
        else
            itemView = convertView;
        // The row's tag must be a RecommendItemHolder; any other tag fails this cast.
        RecommendItemHolder holder = (RecommendItemHolder) itemView
                .getTag();
        AppInfo entry = (AppInfo) layout.items.get(position);
        String title = entry.getName();
        long size = entry.getSize();
        String shortDesc = entry.getShortDesc();
        String lastDate = entry.getLastUpdate();
        String localPath = entry.getLocalPath();
        holder.title.setText(title);
        // The summary is written only for a positive size. Otherwise the row's summary text is
        // cleared.
        if (size > 0L)
            holder.summary.setText(RecommendListLayout.formatSize(layout, size));
        else
            holder.summary.setText("");
        // A null or empty short description falls back to the last-update text. A whitespace-only
        // description is still shown, because only the path check below trims.
        if ((shortDesc == null) || ("".equals(shortDesc)))
            holder.value.setText(lastDate);
        else
            holder.value.setText(shortDesc);
        Bitmap bm;
        // A null or blank path uses R.drawable.icon. BitmapFactory.decodeFile returns null when
        // the file cannot be read or decoded, and the icon then receives that null. Decoding runs
        // on every bind, including rebinds of scrolled rows.
        if ((localPath == null) || ("".equals(localPath.trim())))
            bm = BitmapFactory.decodeResource(layout.getResources(),
                    R.drawable.icon);
        else
            bm = BitmapFactory.decodeFile(localPath);
        holder.icon.setImageBitmap(bm);
        ((RecommendListItem) itemView).setListener(new RecommendRowListener(this, entry));
        return itemView;
    }
}
