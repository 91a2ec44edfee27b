/*
 * Horizontal row holding a new CheckBox and an empty TextView, used as a dialog's content. It
 * stores the CheckBox in the parent ConfirmDialog's checkBox field so the dialog can read its
 * state.
 */
package unnamed;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class DialogCheckBoxView extends LinearLayout
  {
    final ConfirmDialog dialog;

    public DialogCheckBoxView(ConfirmDialog parentDialog, Context context)
    {
      super(context);
      this.dialog = parentDialog;
      LinearLayout layout = new LinearLayout(dialog.context);
      layout.setOrientation(0);
      addView(layout);
      LinearLayout.LayoutParams layoutPrams = new LinearLayout.LayoutParams(-1, -2);
      // The margin of 10 is in raw pixels and is not scaled by density.
      layoutPrams.setMargins(10, 0, 0, 0);
      dialog.checkBox = new CheckBox(dialog.context);
      layout.addView(dialog.checkBox, layoutPrams);
      TextView textView = new TextView(dialog.context);
      layout.addView(textView, layoutPrams);
    }
  }
