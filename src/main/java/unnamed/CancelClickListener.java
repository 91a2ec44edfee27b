/*
 * Forwards a click on a row's progress-section button to the adapter listener's onCancelClick with
 * the row position captured at creation, if a listener is set.
 */
package unnamed;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

    private final int      position;
    final TransTaskAdapter adapter;

    CancelClickListener(TransTaskAdapter this$0, int position) {
        adapter = this$0;
        this.position = position;
    }

    public final void onClick(View v) {
        if (adapter.listener != null)
            adapter.listener.onCancelClick(this.position);

    }
}
