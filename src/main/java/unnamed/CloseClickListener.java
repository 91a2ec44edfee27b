/*
 * Forwards a click on a row's close button in the button bar to the adapter listener's
 * onCancelClick, passing the captured row position, if a listener is set.
 */
package unnamed;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    private final int      position;
    final TransTaskAdapter adapter;

    CloseClickListener(TransTaskAdapter this$0, int position) {
        adapter = this$0;
        this.position = position;
    }

    public final void onClick(View v) {
        if (adapter.listener != null)
            adapter.listener.onCancelClick(this.position);

    }
}
