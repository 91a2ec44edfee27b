/*
 * Builds a drop-down popup menu from an array of string resource ids, one left-aligned item per
 * entry with the item's index as its view id, and shows it under an anchor view or dismisses it.
 * All items share one click listener, which tells them apart by id.
 */
package com.evteria.FileExpress.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;

/** 下拉菜单 */
public final class SelectMenu {
	
	private Context context;
	private LinearLayout contentLayout;
	private PopupWindow popupWindow;
	private View.OnClickListener clickListener;
	
	public SelectMenu(Context context, int[] menuTexts, View.OnClickListener clickListener) {
		this.context = context;
		this.clickListener = clickListener;
		buildItems(menuTexts);
	}
	
	private void buildItems(int[] menuTexts){
		contentLayout = new LinearLayout(context);
		contentLayout.setBackgroundColor(0xff1a1a1a);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < menuTexts.length; i++) {
			TextView view = new TextViewTTF(context);
			view.setOnClickListener(clickListener);
			view.setBackgroundResource(R.drawable.selector_ft_sel_all);
			view.setGravity(0x00000013);
			view.setTextSize(16f);
			view.setPadding(5, 10, 0, 10);
			view.setTextColor(0xffffffff);
			view.setText(menuTexts[i]);
			view.setId(i);
			contentLayout.addView(view);
			
			// Dividers go only between items: three texts give item, line, item, line, item with
			// ids 0 to 2, and an empty array gives an empty popup.
			if (i != menuTexts.length - 1) {
				ImageView line = new ImageView(context);
				line.setBackgroundResource(R.drawable.img_line);
				contentLayout.addView(line);
			}
		}
		
		// The popup is 280 pixels wide and as tall as its items; the non-null background lets an
		// outside touch or the back key close it.
		popupWindow = new PopupWindow(contentLayout, 280, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}
	
	public final void dismiss() {
		popupWindow.dismiss();
	}
	
	public final void show(View parent, int xOff, int yOff) {
		popupWindow.showAsDropDown(parent, xOff, 2);
	}
}
