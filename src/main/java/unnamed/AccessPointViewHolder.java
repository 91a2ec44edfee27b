/*
 * Keeps one access point row's icon, name, status and connect-count views so a recycled row skips
 * rebuilding its layout.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public final class AccessPointViewHolder {

    public AccessPointViewHolder(AccessPointAdapter accesspointadapter) {
        adapter = accesspointadapter;
    }

    public ImageView iconView;
    public TextView nameView;
    public TextView statusView;
    public TextView connectInfoView;
    final AccessPointAdapter adapter;
}
