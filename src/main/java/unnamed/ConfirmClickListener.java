/*
 * Bridges a view click to a ConfirmCallback, handing over the CalibrateSmsDialog given at
 * construction as the DialogInterface argument, so the callback receives that dialog.
 */
package unnamed;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {

        final CalibrateSmsDialog dialog;

        private final ConfirmCallback callback;

        ConfirmClickListener(CalibrateSmsDialog dialog2, ConfirmCallback confirmcallback) {
                dialog = dialog2;
                callback = confirmcallback;
        }

        @Override
        public final void onClick(View view) {
                callback.onConfirm(dialog);
        }
}
