/*
 * Builds a vertical block with a white title above a row whose background is resid. The row holds
 * the mode text, vertically centred and inset by 20 dp. An id other than -1 turns the row into a
 * button: its background switches to a selector, and clicks pass the id to the listener, which may
 * be set after construction.
 */
package com.evteria.NetworkAssistant.views;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.NetworkAssistant.NetBaseActivity;
import com.evteria.NetworkAssistant.R;

public class LocationView extends LinearLayout {
    // UI elements.
    private TextView label;

    public TextView getLabel() {
		return label;
	}

	ButtonClickListener listener;

    public LocationView(Context context, int resid, String title, String mode, final int id) {

        super(context);
        this.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            LayoutParams.FILL_PARENT,
            LayoutParams.WRAP_CONTENT);

        TextView titleText = new TextView(context);
        titleText.setTextSize(16.0f);
        titleText.setText(title);
        titleText.setTextColor(Color.WHITE);
        addView(titleText, params);

        RelativeLayout modeLayout = new RelativeLayout(context);
        modeLayout.setBackgroundResource(resid);
        // An id of -1 leaves the row plain and without a click handler.
        if (id != -1) {
        	modeLayout.setBackgroundResource(R.drawable.sig_selector_button_p);
        	modeLayout.setOnClickListener(new View.OnClickListener() {
        		public void onClick(View v) {
        			// The listener is read at click time, so one attached later through
        			// setListener still receives clicks.
        			if (listener != null) {
        				listener.onButtonClick(id);
        			}
        		}
        	});
        }
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
            LayoutParams.FILL_PARENT,
            LayoutParams.WRAP_CONTENT);
        params1.setMargins(0, 0,0, NetBaseActivity.dpToPx(5));
        addView(modeLayout, params1);

        label = new TextView(context);
        label.setText(mode);
        label.setTextSize(16.0f);
        // Left padding scales with density through dpToPx, while the 4 px top padding does not.
        label.setPadding(NetBaseActivity.dpToPx(20), 4, 0, 0);        
        label.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        modeLayout.addView(label, params2);
    }
    
    public void setListener(ButtonClickListener listener) {
        this.listener = listener;
    }
}
