/*
 * Forwards a tap on a row's main item box to the adapter listener's onItemClick with the captured
 * row position, and does nothing when no listener is set.
 */
package unnamed;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {

    private final int      position;
    final TransTaskAdapter adapter;

    ItemClickListener(TransTaskAdapter this$0, int position) {
        adapter = this$0;
        this.position = position;
    }

    public final void onClick(View v) {
        if (adapter.listener != null)
            adapter.listener.onItemClick(this.position);

    }
}
