/*
 * Builds a footer bar in one of two shapes: a single button centred in a background
 * RelativeLayout, or two buttons sharing the width equally. Each button's click forwards a fixed
 * int to the ButtonClickListener given to setListener. That listener is read at click time, so it
 * may be set after construction. Only the two-button constructor fills the leftButton and
 * rightButton fields, so their getters return null for the single-button bar.
 */
package com.evteria.NetworkAssistant.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class MenuButtonBar extends LinearLayout {
    // UI Elements.
    private Button leftButton;
    private Button rightButton;

    ButtonClickListener listener;

    
    public MenuButtonBar(Context context, int layoutId, String label, final int id, int resId) {

        super(context);
        
        RelativeLayout backgroundLayoutFooter = new RelativeLayout(context);
        // A layoutId of -1 leaves the footer without a background.
        if (layoutId != -1)
        	backgroundLayoutFooter.setBackgroundResource(layoutId);
        this.addView(backgroundLayoutFooter,
            new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));
        
        Button button = new Button(context);
        button.setText(label);
        button.setBackgroundResource(resId);
        // Reports the id passed to the constructor, not a view id.
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onButtonClick(id);
                }
            }
        });
        RelativeLayout.LayoutParams contactsLayoutParams = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.WRAP_CONTENT,
        		RelativeLayout.LayoutParams.WRAP_CONTENT);
        contactsLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        
        backgroundLayoutFooter.addView(button, contactsLayoutParams);
    }

    public MenuButtonBar(Context context, int layoutId, String leftLabel, String rightLabel,
        int leftId, int rightId, final int leftFlag, int pressResId, final int rightFlag) {

        // super
        super(context);

        // layout with two columns
        
        if (layoutId != -1)
            this.setBackgroundResource(layoutId);
        final float density = context.getResources()
                .getDisplayMetrics().density;
        LinearLayout.LayoutParams leftButtonsLayoutParams =
            new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                1F);
        // Equal weights split the space left after margins evenly. Margins of 8 dp on the outside
        // and 4 dp toward the middle give 8 dp gaps at both edges and between the buttons; at
        // density 1.5 that is 12 px and 6 px.
        leftButtonsLayoutParams.setMargins((int) (8 * density),0,(int) (4 * density), 0);
        leftButtonsLayoutParams.gravity = Gravity.CENTER_VERTICAL;

        // left button
        leftButton = new Button(context);
        leftButton.setText(leftLabel);
        leftButton.setBackgroundResource(leftId);
        // A leftFlag other than -1 replaces leftId with pressResId, and the same flag is the value
        // the click reports.
        if (leftFlag != -1)
        	leftButton.setBackgroundResource(pressResId);
        leftButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onButtonClick(leftFlag);
                }
            }
        });
        this.addView(leftButton, leftButtonsLayoutParams);
        
        LinearLayout.LayoutParams rightButtonsLayoutParams =
            new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                1F);
        rightButtonsLayoutParams.setMargins((int) (4 * density),0,(int) (8 * density), 0);
        rightButtonsLayoutParams.gravity = Gravity.CENTER_VERTICAL;

        // right button
        rightButton = new Button(context);
        rightButton.setText(rightLabel);
        rightButton.setBackgroundResource(rightId);
        
        // The right button uses -2 as its sentinel instead of -1, so a rightFlag of -1 still
        // switches to pressResId.
        if (rightFlag != -2)
        	rightButton.setBackgroundResource(pressResId);
        rightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onButtonClick(rightFlag);
                }
            }
        });
        this.addView(rightButton, rightButtonsLayoutParams);
    }


    /**
     * Null when the single-button constructor built the bar.
     */
    public Button getLeftButton() {
        return leftButton;
    }


    public void setListener(ButtonClickListener listener) {
        this.listener = listener;
    }
    
    public Button getRightButton() {
        return rightButton;
    }
    
}
