/*
 * Forwards a click on the close button in a row's message section to the adapter listener's
 * onCancelClick with the captured row position, if a listener is set.
 */
package unnamed;

import android.view.View;

final class StopClickListener implements View.OnClickListener {

    private final int      position;
    final TransTaskAdapter adapter;

    StopClickListener(TransTaskAdapter this$0, int position) {
        adapter = this$0;
        this.position = position;
    }

    public final void onClick(View v) {
        if (adapter.listener != null)
            adapter.listener.onCancelClick(this.position);
    }
}
