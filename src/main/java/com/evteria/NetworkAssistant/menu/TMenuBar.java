/*
 * Builds a horizontal menu bar of five buttons that share its width equally. Each button is an
 * AutoScaleHeightView made from a normal drawable, a highlighted drawable and a text label. Every
 * button gets the same click listener, which can tell them apart by tag or view id.
 * setButtonSelected switches a button's highlight by its position.
 */
package com.evteria.NetworkAssistant.menu;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.views.AutoScaleHeightView;

public class TMenuBar extends LinearLayout {

    /**
     * One LayoutParams object is shared by all five buttons, and the weight of 1 set in the
     * constructor splits the bar's width evenly among them.
     */
    LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    private AutoScaleHeightView[] buttons;

    /** The buttons' tags, also set as their view ids. */
    public static final int TRAFFIC_ID = 7890, SETTING_ID = 7891, FEATURE_ID = 7998, SPEED_ID = 7896, MORE_ID = 7897;

    public TMenuBar(Context context, View.OnClickListener listener) {
        //context 外层上下文变量
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.bg_menubar);
        buttonParams.weight = 1f;

        int[] option = {R.drawable.option_1, R.drawable.option_2, R.drawable.option_3, R.drawable.option_4, R.drawable.option_5};
        int[] highlight = {R.drawable.option_1_highlight, R.drawable.option_2_highlight, R.drawable.option_3_highlight, R.drawable.option_4_highlight, R.drawable.option_5_highlight};
        // Holds the same values as the constants above, in the order used by option, highlight and
        // textid, so the button at index 4 gets MORE_ID.
        int[] ids = {7890, 7891, 7998, 7896, 7897};
        String[] textid = {getResources().getString(R.string.menubuttontext1),getResources().getString(R.string.menubuttontext2),getResources().getString(R.string.menubuttontext5),getResources().getString(R.string.menubuttontext3),getResources().getString(R.string.menubuttontext4)};

        buttons = new AutoScaleHeightView[5];
        for (int i = 0; i < option.length; i++) {
            buttons[i] = new AutoScaleHeightView(getContext(), highlight[i], option[i], i, textid[i]);
            buttons[i].setTag(Integer.valueOf(ids[i]));
            buttons[i].setId(ids[i]);
            buttons[i].setClickable(true);
            buttons[i].setOnClickListener(listener);
            addView(buttons[i], buttonParams);
        }
    }

    /**
     * index is the button's position, 0 to 4 in creation order, not its id. Any other value throws
     * an ArrayIndexOutOfBoundsException.
     */
    public void setButtonSelected(boolean selected, int index) {
        buttons[index].setHighlighted(selected);
    }
}
