/*
 * A vertical layout that holds one full-width welcome button. Its clicks go through
 * WelcomeButtonListener to the WelcomeSelectListener given to setListener. The listener field
 * starts null, so setListener must be called before the first click.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.content.Context;
import android.widget.LinearLayout;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.item.SimpleButton;

public class WelcomeLayout extends LinearLayout {
    private SimpleButton button;
    WelcomeSelectListener listener;

    public WelcomeLayout(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are in dp and scaled by density. At density 2.0 the side and top margins are 48
        // px, the bottom margin 20 px and the button height 80 px.
        int outMargin = (int) (24.0F * density);
        button = new SimpleButton(context);
        button.setId(1);
        button.setLabelRes(R.string.welcome_button);
        // A width of -1 is LayoutParams.MATCH_PARENT, so the button spans the layout minus its
        // margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,
                (int) (40.0F * density));
        params.setMargins(outMargin, outMargin, outMargin,
                (int) (10.0F * density));
        addView(button, params);
        button.setOnClickListener(new WelcomeButtonListener(this));
    }

    public final void setListener(WelcomeSelectListener selectListener) {
        listener = selectListener;
    }
}
