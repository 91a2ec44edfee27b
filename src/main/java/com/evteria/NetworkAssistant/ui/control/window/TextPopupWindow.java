package com.evteria.NetworkAssistant.ui.control.window;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.act.ActBase;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;

/**
 * Builds a popup as wide as the screen and anchored below a view. Inside it sits a width-by-height
 * panel with a popup background, pinned to the right edge, with 16sp gray text centered in it.
 * Horizontal padding on the outer layout keeps the panel away from the screen edge, and outside
 * touches are enabled with a background drawable set. The anchor view passed to the constructor is
 * the initial content and is replaced by the layout built here. Density is used only for the
 * padding.
 */
public final class TextPopupWindow {
	private PopupWindow popupWindow;
	private TextView textView;

	@SuppressWarnings("deprecation")
	public TextPopupWindow(Context context, View dropDown, int width, int height) {
		Resources res = context.getResources();
		float density = res.getDisplayMetrics().density;
		this.popupWindow = new PopupWindow(dropDown, ActBase.getScreenWidth(), height);
		this.popupWindow.setBackgroundDrawable(res.getDrawable(R.drawable.shape_null));
		this.popupWindow.setOutsideTouchable(true);
		int padding = 3 * ((int) (10.0f * density));
		RelativeLayout mainView = new RelativeLayout(context);
		mainView.setPadding(padding, 0, padding, 0);
		this.popupWindow.setContentView(mainView);
		RelativeLayout textPanel = new RelativeLayout(context);
		textPanel.setBackgroundResource(R.drawable.bg_popup);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		params.addRule(11);
		mainView.addView(textPanel, params);
		this.textView = new TextViewTTF(context);
		this.textView.setTextSize(16.0f);
		this.textView.setTextColor(context.getResources().getColor(R.color.color_text_gray));
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(-2, -2);
		textParams.addRule(13);
		textPanel.addView(this.textView, textParams);
	}

	public final void dismissPopup() {
		this.popupWindow.dismiss();
	}

	public final void showBelow(View popUpAnchor) {
		this.popupWindow.showAsDropDown(popUpAnchor);
	}

	public final void setText(String text) {
		this.textView.setText(text);
	}
}
