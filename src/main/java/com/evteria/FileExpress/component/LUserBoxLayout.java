/*
 * Lays out a horizontal, vertically centered row holding an avatar box and a single-line name
 * field. The avatar box stacks a full-size Button over an ImageView that shows the picture, so the
 * button's selector draws on top and its touch listener receives the touches. The image is made
 * non-focusable and non-clickable so it never competes for them. getText and setText read and
 * write the name field.
 */
package com.evteria.FileExpress.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evteria.NetworkAssistant.R;

/** 用户基本信息布局 */
public class LUserBoxLayout extends LinearLayout {

	private RelativeLayout avatarLayout;
	private float density;
	private ImageView avatar;
	
	private Button avatarButton;
	private EditText nameInput;
	public LUserBoxLayout(Context context) {
		super(context);
		density = getResources().getDisplayMetrics().density;
		setBackgroundResource(R.drawable.ft_login_bot_back);
		setGravity(16);
		avatarLayout = new RelativeLayout(context);
		avatarLayout.setBackgroundResource(R.drawable.head);
		avatarLayout.setId(1);
		avatar = new ImageView(context);
		avatar.setFocusable(false);
		avatar.setClickable(false);
		avatarLayout.addView(avatar, new android.widget.RelativeLayout.LayoutParams(-1, -1));
		avatarButton = new Button(context);
		avatarButton.setBackgroundResource(R.drawable.selector_ft_head);
		avatarLayout.addView(avatarButton, new android.widget.RelativeLayout.LayoutParams(-1, -1));
		nameInput = new EditText(context);
		nameInput.setSingleLine(true);
		nameInput.setBackgroundResource(R.drawable.selector_ft_edit_back);
		nameInput.setId(2);
		nameInput.setTextSize(18F);
		nameInput.setTextColor(-1);
		
		// The avatar box is 73dp square, truncated to whole pixels: at density 1.5 that is 109
		// pixels.
		LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams((int)(73F * density), (int)(density * 73F));
		layoutparams.setMargins((int)(density * 10F), 0, 0, 0);
		addView(avatarLayout, layoutparams);
		LinearLayout.LayoutParams layoutparams1 = new LinearLayout.LayoutParams(-2, -2);
		// The name field wraps its content and sits 40dp right of the avatar, which is itself 10dp
		// from the row's left edge.
		layoutparams1.setMargins((int)(density * 40F), 0, 0, 0);
		addView(nameInput, layoutparams1);
		
	}
	public final String getText() {
		return nameInput.getText().toString();
	}
	public final void setAvatar(Bitmap avatar) {
		this.avatar.setImageBitmap(avatar);
	}
	public final void setInputClickListener(OnClickListener onclicklistener) {
		nameInput.setOnClickListener(onclicklistener);
	}
	public final void setAvatarTouchListener(OnTouchListener onTouchListener) {
		avatarButton.setOnTouchListener(onTouchListener);
	}
	public final void setText(String text) {
		nameInput.setText(text);
	}
	public final EditText getInput() {
		return nameInput;
	}
}
