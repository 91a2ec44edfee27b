/*
 * Opens the transferred file behind a tapped row of the transfer list page. It uses the row
 * position to look up that row's TStatusData entry and the entry's current file path.
 */
package com.evteria.FileExpress.ui;

import android.view.View;
import android.widget.AdapterView;

import com.evteria.FileExpress.data.TStatusData;

import java.io.File;

import unnamed.FileIconLoader;

final class FileOpenItemListener implements AdapterView.OnItemClickListener {
    final TransFileListPage page;

    FileOpenItemListener(TransFileListPage paramTransFileListPage) {
        this.page = paramTransFileListPage;
    }

    public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
        // Positions outside transItems are ignored, so a click that arrives after the list has
        // shrunk does nothing.
        if ((paramInt < 0) || (paramInt >= this.page.transItems.size()))
            return;
        File localFile = new File(((TStatusData) this.page.transItems.get(paramInt)).cur_file);
        // A file that is no longer on disk is skipped silently.
        if (localFile.exists()) {
            FileIconLoader.openFile(this.page, localFile);
        }
    }
}
