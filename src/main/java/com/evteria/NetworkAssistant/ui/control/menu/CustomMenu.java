/*
 * A menu cell: a relative layout holding a single image view, centred in the cell at its natural
 * size, with access to that icon and a shortcut to set its image resource.
 */
package com.evteria.NetworkAssistant.ui.control.menu;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class CustomMenu extends RelativeLayout {

    private ImageView icon;

    public CustomMenu(Context context) {
        super(context);

        // The icon is created once here and never replaced, so getIcon returns the same view for
        // the cell's whole life.
        icon = new ImageView(context);

        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.addView(this.icon, lp);
    }

    public final ImageView getIcon() {
        return this.icon;
    }

    public final void setIconResource(int resid) {
        this.icon.setImageResource(resid);
    }

}
