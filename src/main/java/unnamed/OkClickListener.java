/*
 * Forwards a click on a row's OK button to the adapter listener's onOkClick with the row position
 * captured at creation, if a listener is set.
 */
package unnamed;

import android.view.View;

final class OkClickListener implements View.OnClickListener {

    private final int      position;
    final TransTaskAdapter adapter;

    OkClickListener(TransTaskAdapter this$0, int position) {
        adapter = this$0;
        this.position = position;
    }

    public final void onClick(View v) {
        if (adapter.listener != null)
            adapter.listener.onOkClick(this.position);
    }
}
