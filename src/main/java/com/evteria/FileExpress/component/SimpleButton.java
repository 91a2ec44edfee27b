/*
 * Clickable RelativeLayout with a green selector background and an optional centered text label,
 * which is created on the first setLabel call; later calls only change its text.
 */
package com.evteria.FileExpress.component;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;

public class SimpleButton extends RelativeLayout {
	
	private Context context;
	private int backgroundRes;
	private TextView label;
	private boolean active;
	private LayoutParams labelParams;
	
	public SimpleButton(Context context) {
		super(context);
		this.context = context;
		setBackgroundResource(R.drawable.selector_button_green);
		active = true;
		setClickable(true);
		// The override has already stored the green selector in backgroundRes, so this call
		// applies the same drawable again.
		setBackgroundResource(backgroundRes);
		if(label != null)
			label.setTextColor(getResources().getColor(R.color.color_text_gray_light));
		invalidate();
	}
	
	public final void setLabel(String labelText) {
		if(label == null) {
			label = new TextViewTTF(context);
			label.setTextSize(14F);
			label.setTextColor(getResources().getColor(R.color.color_text_gray_light));

			labelParams = new LayoutParams(-2, -2);
			// Rule 13 centers the label in the button.
			labelParams.addRule(13);
			addView(label, labelParams);
		}
		label.setText(labelText);
	}
	
	@Override
	public void setBackgroundResource(int rdrawable) {
		super.setBackgroundResource(rdrawable);
		// backgroundRes always holds the last drawable id applied through this method.
		backgroundRes = rdrawable;
	}
}
