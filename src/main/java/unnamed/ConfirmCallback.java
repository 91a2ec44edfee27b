/*
 * Callback invoked with the dialog whose confirm button was clicked.
 */
package unnamed;

import android.content.DialogInterface;

public interface ConfirmCallback {
        abstract void onConfirm(DialogInterface dialoginterface);
}
