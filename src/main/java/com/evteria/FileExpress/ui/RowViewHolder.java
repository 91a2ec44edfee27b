/*
 * Plain holder grouping one list row's icon views, name and size text views, and its file name and
 * path.
 */
package com.evteria.FileExpress.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class RowViewHolder {
    public ImageView actionIcon;
    public String fileName;
    public String filePath;
    public ImageView iconView;
    public TextView nameView;
    public TextView sizeView;
    public ImageView statusIcon;
}
