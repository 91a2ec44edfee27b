/*
 * Click handler that ignores the clicked view and passes the dialog wrapper to the callback, which
 * can then read its input; callback must be non-null.
 */
package unnamed;

import android.view.View;

final class CalibrateCallDialogListener implements View.OnClickListener
{
    final CalibrateCallDialog dialog;
    private final ConfirmCallback callback;

    CalibrateCallDialogListener(final CalibrateCallDialog calibrateCallDialog, final ConfirmCallback callback) {
        this.dialog = calibrateCallDialog;
        this.callback = callback;
    }

    public final void onClick(final View view) {
        this.callback.onConfirm(this.dialog);
    }
}
