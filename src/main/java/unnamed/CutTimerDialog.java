/*
 * Builds a system-alert AlertDialog that shows a fixed first line, then a large countdown number
 * followed by a second line, and lets the caller set positive and negative buttons. After show(),
 * startCountdown starts CountdownHandler, which shares countdown, positiveButton, messageView and
 * resources through package-private fields. setPositiveButton must come before show() for the
 * button to exist, and startCountdown must come after show(), because getButton returns null until
 * the dialog is shown.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.text.Html;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;

public final class CutTimerDialog {

    /**
     * Seconds left; CountdownHandler decrements it and reads it to decide when to fire the
     * positive button.
     */
    int countdown;
    Resources resources;
    Handler countdownHandler;
    LinearLayout layout;
    Button positiveButton;
    TextView messageView;
    private Context context;
    private AlertDialog dialog;

    public CutTimerDialog(Context context2) {
        positiveButton = null;
        countdown = 0;
        dialog = null;
        countdownHandler = new CountdownHandler(this);
        context = context2;
        resources = context.getResources();
        // Base spacing of 10dp in pixels; e.g. density 1.5 gives 15, so the layout padding is 30px
        // on each side.
        int i = (int) (10F * resources.getDisplayMetrics().density);
      //Build a dialog
        dialog = new AlertDialog.Builder(context).create();
        // The system alert window type places the dialog above ordinary application windows.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.setTitle(resources.getString(R.string.cut_timer_dialog_title));
        layout = new LinearLayout(context);
        layout.setPadding(2 * i, 2 * i, i * 2, 2 * i);
        layout.setOrientation(LinearLayout.VERTICAL);
      //Create the first TextView 
        TextView textview = new TextViewTTF(context);
        textview.setText(resources.getString(R.string.cut_timer_dialog_content_line1));
        textview.setTextSize(16F);
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(-2, -2);
        layout.addView(textview, layoutparams);
        messageView = new TextViewTTF(context);
        messageView.setGravity(1);
        // The initial text shows 30, the same value startCountdown loads, so the first redraw
        // changes it to 29.
        messageView.setText(Html.fromHtml((new StringBuilder("<big><big>")).append(30).append("</big></big>").append(resources.getString(R.string.cut_timer_dialog_content_line2)).toString()));
        messageView.setTextSize(14F);
        layoutparams = new LinearLayout.LayoutParams(-1, -2);
        layoutparams.setMargins(0, i, 0, 0);
        layout.addView(messageView, layoutparams);
        dialog.setView(layout);
    }

    public final void show() {
        dialog.show();
    }

    public final void startCountdown(int i, int j, boolean flag) {
        positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Enabling the button here means that reaching zero performs a click rather than only
        // enabling the button.
        positiveButton.setEnabled(true);
        countdown = 30;
        countdownHandler.sendEmptyMessageDelayed(1, 200L);
    }

    public final void setPositiveButton(String text, android.content.DialogInterface.OnClickListener onclicklistener) {
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, text, onclicklistener);
    }

    /**
     * Clearing the reference stops CountdownHandler from redrawing and from clicking at zero.
     */
    public final void resetPositiveButton() {
        positiveButton = null;
    }

    public final void setNegativeButton(String text, android.content.DialogInterface.OnClickListener onclicklistener) {
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, text, onclicklistener);
    }
}
