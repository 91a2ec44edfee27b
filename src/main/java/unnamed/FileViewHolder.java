/*
 * Holds a file row's icon, name and size views along with the adapter that made it.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public final class FileViewHolder {

    public ImageView iconView;
    public TextView nameView;
    public TextView sizeView;
    final FileListAdapter owner;

    public FileViewHolder(FileListAdapter filelistadapter) {
        owner = filelistadapter;
    }
}
