/*
 * Builds a title bar: a full-width container with a background, holding a centred white title and
 * a text button on its right. The button's clicks go to a TitleClickListener2 built with this
 * view. Callers set texts through the two getters, and setListener stores a FloatSettingListener
 * in a package-visible field.
 */
package com.evteria.NetworkAssistant.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;

public class BaseTitleView extends RelativeLayout {

	FloatSettingListener listener;
	
    private TextView titleView;
    
    private RelativeLayout rightContainer;

    private TextView rightButton;

    public BaseTitleView(Context context) {
        super(context);

        RelativeLayout titleContainer = new RelativeLayout(context);
        titleContainer.setBackgroundResource(R.drawable.title);
        addView(titleContainer, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(20);
        // This default text shows until a caller sets its own through getTitleView.
        titleView.setText("标题");
        titleView.setTextColor(Color.WHITE);
        titleContainer.addView(titleView, lp);
        
        //标题栏右侧按钮
        rightContainer = new RelativeLayout(context);
        LayoutParams lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp1.addRule(RelativeLayout.CENTER_VERTICAL);
        // setMargins takes raw pixels, so this right margin of 10 does not scale with screen
        // density.
        lp1.setMargins(0, 0, 10, 0);

        titleContainer.addView(rightContainer, lp1);

        rightButton = new TextView(context);
        rightButton.setTextSize(16);
        rightButton.setGravity(Gravity.CENTER);
        rightButton.setTextColor(Color.WHITE);
        rightButton.setOnClickListener(new TitleClickListener2(this));
        // The button starts with no text or background. Callers supply both through getRightButton
        // and setRightButtonBackground.
        rightContainer.addView(rightButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getRightButton() {
        return rightButton;
    }

    public void setRightButtonBackground(int resId) {
    	rightButton.setBackgroundResource(resId);
    }
    
    public void setListener(FloatSettingListener listener) {
        this.listener = listener;
    }

    public TextView getTitleView() {
        return titleView;
    }
}
