/*
 * Builds a small popup menu in a PopupWindow and lets the caller show it under an anchor view or
 * dismiss it. The constructor picks the layout from type: 0 gives a vertical list of a delete item
 * (id 0), a divider image and a cancel item (id 1), while 1 and 2 give one centered item with id 0
 * or 1 through showSingleItem. Every item shares the one click listener, which tells items apart
 * by view id. Any other type leaves popupWindow null, so show and dismiss need type 0, 1 or 2.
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

/** 动作菜单 */
public final class ActionMenu {

	private Context context;
	private PopupWindow popupWindow;
	private View.OnClickListener clickListener;
	private LinearLayout layout;
	
	public ActionMenu(Context context, int type, View.OnClickListener clickListener) {
		this.context = context;
		this.clickListener = clickListener;
		switch(type) {
		case 0:
			layout = new LinearLayout(this.context);
			layout.setBackgroundColor(0xff1a1a1a);
			layout.setOrientation(LinearLayout.VERTICAL);
			
			TextView deleteView = createItemView();
			deleteView.setOnClickListener(clickListener);
			deleteView.setText("删除选中");
			deleteView.setId(0);
			ImageView line = new ImageView(this.context);
			line.setBackgroundResource(R.drawable.img_line);
			
			TextView cancelView = createItemView();
			cancelView.setOnClickListener(clickListener);
			cancelView.setText("取消");
			cancelView.setId(1);
			
			layout.addView(deleteView);
			layout.addView(line);
			layout.addView(cancelView);
					
			// The popup is 280 pixels wide and wraps its items in height; the last argument makes
			// it focusable.
			popupWindow = new PopupWindow(layout, 280, LinearLayout.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setFocusable(true);
			// A non-null background lets the popup close on an outside touch or the back key.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			break;
			
		case 1:
			//全选取消全选
			showSingleItem(0, R.string.ft_text_select_all);
			break;
			
		case 2:
			showSingleItem(1, R.string.ft_text_cancel_select_all);
			break;
		}
	}
	
	private void showSingleItem(int id, int textId) {
		TextView selectAllView = createItemView();
		// 0x11 centers the text both ways, replacing the left-aligned, vertically centered gravity
		// (0x13) set by createItemView.
		selectAllView.setGravity(0x00000011);
		selectAllView.setOnClickListener(clickListener);
		selectAllView.setText(textId);
		selectAllView.setId(id);
		
		popupWindow = new PopupWindow(selectAllView, 200, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		
	}
	
	private TextView createItemView() {
		TextView view = new TextViewTTF(context);
		view.setOnClickListener(clickListener);
		view.setBackgroundResource(R.drawable.selector_ft_sel_all);
		view.setGravity(0x00000013);
		view.setTextSize(16f);
		view.setPadding(5, 10, 0, 10);
		view.setTextColor(0xffffffff);
		return view;
	}
	
	public final void dismiss() {
		popupWindow.dismiss();
	}
	
	public final void show(View parent, int xOff, int yOff) {
		popupWindow.showAsDropDown(parent, xOff, 2);
	}
}
