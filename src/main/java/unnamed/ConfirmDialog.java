/*
 * Builds and shows a confirmation AlertDialog straight from the constructor, adding the title,
 * message, icon and each button only when they are non-null. The instance is its own button
 * listener and forwards a confirming click to DialogCallback.onConfirm.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ConfirmDialog implements DialogInterface.OnClickListener
{
  private AlertDialog.Builder builder;
  private DialogCallback callback;
  private LinearLayout contentLayout;
  Context context;
  private AlertDialog dialog;
  private String message;
  private TextView messageView;
  private String negativeText;
  private int paddingHorizontal;
  private int paddingVertical;
  private String positiveText;
  private String title;
  private Drawable icon;
  /**
   * Filled in by DialogCheckBoxView when that view is built.
   */
  CheckBox checkBox;
  private boolean showCheckBox = false;

  public ConfirmDialog(Context paramContext, String title, String message, Drawable icon, String positiveText, String negativeText, DialogCallback callback)
  {
    this.context = paramContext;
    // Both paddings are 10 dp turned into pixels; at density 1.5 they come to 15 px.
    float scale = this.context.getResources().getDisplayMetrics().density;
    this.paddingHorizontal = ((int)(10.0F * scale));
    this.paddingVertical = ((int)(10.0F * scale));
    this.title = title;
    this.message = message;
    this.positiveText = positiveText;
    this.negativeText = negativeText;
    this.icon = icon;
    this.builder = new AlertDialog.Builder(this.context);
    this.callback = callback;

    if (this.title != null)
      this.builder.setTitle(this.title);
    if (this.message != null)
    {
      // The message goes into a padded LinearLayout set as the builder's custom view, not through
      // setMessage.
      this.contentLayout = new LinearLayout(this.context);
      this.contentLayout.setPadding(this.paddingHorizontal, this.paddingVertical, this.paddingHorizontal, this.paddingVertical);
      this.messageView = new TextView(this.context);
      this.messageView.setText(this.message);
      this.messageView.setTextSize(16.0F);
      this.contentLayout.addView(this.messageView);
      this.builder.setView(this.contentLayout);
    }
    if (this.icon != null)
    {
      this.builder.setIcon(this.icon);
    }
    if (this.positiveText != null)
    {
      this.builder.setPositiveButton(this.positiveText, this);
    }
    if (this.negativeText != null)
    {
      this.builder.setNegativeButton(this.negativeText, this);
    }

    // When showCheckBox is true, this second setView replaces the message layout.
    if (this.showCheckBox)
      this.builder.setView(new DialogCheckBoxView(this, this.context));
    this.dialog = this.builder.create();
    // Constructing an instance shows the dialog at once; there is no separate show call.
    this.dialog.show();
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Only which == -1 reaches the callback, and only when one was supplied; -2 and any other
    // value return without acting.
    switch (paramInt)
    {
    case -2:
      return;
    case -1:
      if (this.callback != null) this.callback.onConfirm();
      break;
    }
  }
}
