/*
 * Shows a centered block made of a fixed image above a line of message text, and setMessage
 * changes only the text. The block spans the full width and is centered within this
 * RelativeLayout, and both children are centered horizontally inside it.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;

public class BlockLayout extends RelativeLayout {
	private Resources resources;
	
	private TextView messageView;
	
	public BlockLayout(Context context){
		super(context);
		this.resources = context.getResources();
		float density = this.resources.getDisplayMetrics().density;
		// The 20dp gap is kept below the image, before the text.
		int padding = (int)(20 * density);
		
		LinearLayout blockLayout = new LinearLayout(context);
		blockLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams blockParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		blockParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.addView(blockLayout, blockParams);
		
		ImageView image = new ImageView(context);
		image.setImageResource(R.drawable.img_block);
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		imageParams.setMargins(0, 0, 0, padding);
		imageParams.gravity = Gravity.CENTER_HORIZONTAL;
		blockLayout.addView(image, imageParams);
		
		this.messageView = new TextViewTTF(context);
		// Text gravity centers the lines within the text view, while the layout gravity below
		// centers the view itself in the block.
		this.messageView.setGravity(Gravity.CENTER_HORIZONTAL);
		this.messageView.setTextColor(this.getResources().getColor(R.color.color_text_gray_dark));
		this.messageView.setTextSize(16);
		LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		messageParams.gravity = Gravity.CENTER_HORIZONTAL;
		blockLayout.addView(this.messageView, messageParams);
	}
	
	/**
	 * The message view starts with no text until this is called, and each call replaces the
	 * previous message.
	 */
	public final void setMessage(String message){
		
		this.messageView.setText(message);
	}
}
