/*
 * Builds a share editor: a fixed-height framed area holding a text field, with an optional image
 * on its left. The withImage flag passed to the constructor decides which views exist. It also
 * decides which editor getText reads and which of setImage, setPlainText and setImageText may be
 * called. A "focus" check box is created hidden and starts selected. setFocusOption attaches a
 * SwitchStateListener to it and makes it visible.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.item.CheckBox;
import com.evteria.NetworkAssistant.ui.control.item.SwitchStateListener;

public class SinaWeiboLayout extends LinearLayout {
	
	/**
	 * Exists only when withImage is false; imageTextEditor and imageView exist only when it is
	 * true.
	 */
	EditText textEditor;
	EditText imageTextEditor;
	ImageView imageView;
	CheckBox focusCheckBox;
	private Context context;
	private Resources resources;
	/**
	 * Chooses which editor getText reads, so it must match the views built in the constructor.
	 */
	boolean withImage;
	
	public SinaWeiboLayout(Context context, final boolean withImage) {
		super(context);
		
		this.context = context;
		this.withImage = withImage;
		
		this.setOrientation(VERTICAL);
		resources = this.context.getResources();
		float density = resources.getDisplayMetrics().density;
		
		RelativeLayout relativeLayout = new RelativeLayout(this.context);
		relativeLayout.setBackgroundResource(R.drawable.share_bg);
		LinearLayout.LayoutParams relativeParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (210 * density));
		relativeParams.setMargins((int) (10 * density), (int) (10 * density),
				(int) (10 * density), 0);
		this.addView(relativeLayout, relativeParams);
		
		// The image gets id 1 and the text frame id 2, so the RIGHT_OF and BELOW rules below can
		// refer to them.
		if (withImage) {
			imageView = new ImageView(this.context);
			imageView.setId(1);
			RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
					this.resources.getDisplayMetrics().widthPixels / 3, this.resources.getDisplayMetrics().heightPixels / 3);
			imageParams.setMargins((int) (10 * density), (int) (10 * density), 0,
					(int) (10 * density));
			relativeLayout.addView(imageView, imageParams);
			
			RelativeLayout textLayout = new RelativeLayout(this.context);
			textLayout.setId(2);
			textLayout.setBackgroundResource(R.drawable.share_text_bg);
			RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, (int) (160 * density));
			textParams.setMargins((int) (10 * density), (int) (10 * density),
					(int) (10 * density), (int) (10 * density));
			// Places the text frame to the right of the image (id 1) inside the shared frame.
			textParams.addRule(RelativeLayout.RIGHT_OF, 1);
			relativeLayout.addView(textLayout, textParams);
			
			imageTextEditor = new EditText(this.context);
			// A transparent background lets the frame's share_text_bg show through behind the
			// white text.
			imageTextEditor.setBackgroundColor(0);
			imageTextEditor.setTextSize(14);
			imageTextEditor.setTextColor(Color.WHITE);
			imageTextEditor.setGravity(Gravity.TOP);
			imageTextEditor.setVerticalScrollBarEnabled(true);
			imageTextEditor.setHorizontalScrollBarEnabled(false);
			
			LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, (int) (160 * density));
			editTextParams.setMargins((int) (10 * density), (int) (10 * density),
					(int) (10 * density), (int) (10 * density));
			textLayout.addView(imageTextEditor, editTextParams);
			
		} else {
			// Without an image, the text frame keeps id 2 but has no RIGHT_OF rule, so it fills
			// the frame's width.
			RelativeLayout textLayout = new RelativeLayout(this.context);
			textLayout.setBackgroundResource(R.drawable.share_text_bg);
			textLayout.setId(2);
			RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, (int) (160 * density));
			textParams.setMargins((int) (10 * density), (int) (10 * density),
					(int) (10 * density), (int) (10 * density));
			relativeLayout.addView(textLayout, textParams);
			
			LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, (int) (160 * density));
			editTextParams.setMargins((int) (10 * density), (int) (10 * density),
					(int) (10 * density), (int) (10 * density));
			
			textEditor = new EditText(this.context);
			textEditor.setBackgroundColor(0);
			textEditor.setTextSize(14);
			textEditor.setTextColor(Color.WHITE);
			textEditor.setGravity(Gravity.TOP);
			textEditor.setVerticalScrollBarEnabled(true);
			textEditor.setHorizontalScrollBarEnabled(false);
			textLayout.addView(textEditor, editTextParams);
		}
		
		// Starts selected, so the option is on by default once shown.
		focusCheckBox = new CheckBox(this.context, resources.getString(R.string.weibo_share_focus_text));
		focusCheckBox.setSelected(true);
		focusCheckBox.setLabelColor(context.getResources().getColor(R.color.color_text_gray_dark));
		RelativeLayout.LayoutParams focusParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		focusParams.setMargins((int) (5 * density), 0, (int) (10 * density), 0);
		// Anchored to the right of the image and below the text frame.
		focusParams.addRule(RelativeLayout.RIGHT_OF, 1);
		focusParams.addRule(RelativeLayout.BELOW, 2);
		// Hidden until setFocusOption supplies a listener.
		focusCheckBox.setVisibility(GONE);
		relativeLayout.addView(focusCheckBox, focusParams);
	}
	
	
	/**
	 * Reads the editor that matches withImage; the other editor was never created.
	 */
	public final CharSequence getText() {
		CharSequence text;
		if (withImage) {
			text = imageTextEditor.getText();
		} else {
			text = textEditor.getText();
		}
		
		return text;
	}
	
	
	/**
	 * Valid only when the layout was built with withImage true, because imageView is null
	 * otherwise.
	 */
	public final void setImage(final Drawable drawable) {
		imageView.setImageDrawable(drawable);
	}
	
	
	/**
	 * Installs the listener first and then shows the box, so the box never becomes visible without
	 * a listener.
	 */
	public final void setFocusOption(SwitchStateListener listener) {
		focusCheckBox.setListener(listener);
		focusCheckBox.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Only for layouts built without an image. Moving the selection to text.length() puts the
	 * cursor after the last character.
	 */
	public final void setPlainText(final CharSequence text) {
		textEditor.setText(text);
		textEditor.setSelection(text.length());
	}
	
	/**
	 * Only for layouts built with an image. Like setPlainText, it places the cursor at the end of
	 * the new text.
	 */
	public final void setImageText(final CharSequence text) {
		imageTextEditor.setText(text);
		imageTextEditor.setSelection(text.length());
	}
}
