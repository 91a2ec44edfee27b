/*
 * Builds a popup as wide as the screen and 44 dp tall, anchored below a given view, that shows one
 * line of black 14sp text centered on a drop-down background. The constructor keeps the context as
 * an ActBase so that dismissing can clear the activity's drop-down-shown flag. Callers set the
 * text with setText, show the popup with showBelow, and close it with dismissPopup.
 */
package com.evteria.NetworkAssistant.ui.control.window;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.act.ActBase;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;

public final class DropDownPopup {
    private ActBase activity;

    private float density;
    private PopupWindow popupWindow;
    private TextView textView;
    
	public DropDownPopup(Context context, View dropDown) {

        // init context
    	Resources resources = context.getResources();
        // The context must be an ActBase, or this cast throws ClassCastException.
        this.activity = (ActBase) context;

        density = resources.getDisplayMetrics().density;

        // init main view
        this.popupWindow = new PopupWindow(dropDown, ActBase.getScreenWidth(), (int) (density * 44.0f));
        this.popupWindow.setBackgroundDrawable(resources.getDrawable(R.drawable.shape_null));
        RelativeLayout mainView = new RelativeLayout(context);
        mainView.setBackgroundResource(R.drawable.bg_drop_pop);
        popupWindow.setContentView(mainView);

        // init content view
        RelativeLayout textPanel = new RelativeLayout(context);
        // -1 is MATCH_PARENT, so the panel fills the popup.
        mainView.addView(textPanel, new RelativeLayout.LayoutParams(-1, -1));

        LinearLayout layout = new LinearLayout(context);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(-2, -2);
        // -2 is WRAP_CONTENT and rule 13 is CENTER_IN_PARENT, which centers the text row inside
        // the panel.
        textParams.addRule(13);
        textPanel.addView(layout, textParams);

        // init text item
        textView = new TextViewTTF(context);
        textView.setTextSize(14.0f);
        textView.setTextColor(0xff000000);
        
        layout.addView(textView);
    }

    public final void dismissPopup() {
        // The activity's flag is cleared before the window closes.
        activity.setDropDownShown(false);
        this.popupWindow.dismiss();
    }

    public final void showBelow(View popUpAnchor) {
    	
        this.popupWindow.showAsDropDown(popUpAnchor);
        
    }
    
    public final void setText(String text) {
        this.textView.setText(text);
    }
}
