package com.evteria.NetworkAssistant.ui.control.item;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.NetworkAssistant.ui.control.TextViewTTF;

/**
 * Icon followed by text, centred vertically. GPRSInfoListItem uses two of these in each row.
 */
public class GPRSInfoListItem$ItemBlock extends LinearLayout {

    final GPRSInfoListItem owner;
    private ImageView iconView;
    private TextView textView;

    public GPRSInfoListItem$ItemBlock(GPRSInfoListItem parent, Context context) {
        super(context);
        this.owner = parent;

        this.setGravity(Gravity.CENTER_VERTICAL);

        iconView = new ImageView(context);
        this.addView(iconView, new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        textView = new TextViewTTF(context);
        textView.setTextSize(14);

        this.addView(textView, new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    public final void setIconResource(int resId) {
        iconView.setImageResource(resId);
    }

    /**
     * colorResId must be a colour resource id, not a colour value, because it is resolved through
     * getResources().getColor.
     */
    public final void setTextWithColor(String text, int colorResId) {
        textView.setText(text);
        textView.setTextColor(getResources().getColor(colorResId));
    }

}
