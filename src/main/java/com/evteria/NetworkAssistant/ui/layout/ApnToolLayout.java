/*
 * Builds a tools card: a heading, a rounded container with one clickable row per title from one
 * string array, and a full-width button beneath. Each row shows the matching entry of a second
 * array. Rows get ids from 1 in array order, and each row's click listener is constructed with
 * this layout and that id; the button has id 1 and its own listener. Two setters store callback
 * objects in package-visible fields.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;
import com.evteria.NetworkAssistant.ui.control.item.SimpleButton;
import com.evteria.NetworkAssistant.ui.control.item.SimpleListItem;

public class ApnToolLayout extends LinearLayout{
	private Resources resources;
	private Context context;
	
	/**
	 * Callback stored by setSettingListener; package visibility lets other classes in this package
	 * read it, as with toolListener below.
	 */
	ItemClickListener settingListener;
	
	WelcomeSelectListener toolListener;
	
	
	public ApnToolLayout(Context context) {
		super(context);
		this.context = context;
		this.setOrientation(LinearLayout.VERTICAL);
		
		resources = context.getResources();
		float density = resources.getDisplayMetrics().density;
		String[] items = resources.getStringArray(R.array.apn_tools_item_titles);
		// Read at the same index as the titles, so this array needs at least as many entries as
		// the titles array or the loop throws ArrayIndexOutOfBoundsException.
		String[] descriptions = resources.getStringArray(R.array.apn_tools_item_values);
		int padding = (int)(10 * density);
		
		TextView label = new TextViewTTF(context);
		label.setTextColor(resources.getColor(R.color.color_text_gray_dark));
		label.setTextSize(16);
		label.setText(resources.getString(R.string.apn_tools_what));
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		labelParams.setMargins(padding, padding, padding, 0);
		this.addView(label, labelParams);
		
		LinearLayout labelLayout = new LinearLayout(context);
		labelLayout.setOrientation(LinearLayout.VERTICAL);
		labelLayout.setBackgroundResource(R.drawable.bg_label);
		LinearLayout.LayoutParams labelLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		labelLayoutParams.setMargins(padding, (int)(7 * density), padding, 0);
		this.addView(labelLayout, labelLayoutParams);
		
		// Shared by every row, each 47dp tall; separators are 2 pixels high and inset 2dp at both
		// ends.
		LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int)(47 * density));
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 2);
		lineParams.setMargins((int)(2 * density), 0, (int)(2 * density), 0);
		for(int i = 0; i < items.length; i++){
			int id = i + 1;
			SimpleListItem item = new SimpleListItem(context);
			item.setId(id);
			item.setTitle(items[i]);
			item.setValue(descriptions[i]);
			labelLayout.addView(item, mainParams);
			item.setOnClickListener(new ApnToolItemClickListener(this, id));
			
			// Separators go only between rows, so n rows get n-1 lines.
			if(i != items.length - 1){
				View line = new View(context);
				line.setBackgroundResource(R.drawable.img_line);
				labelLayout.addView(line, lineParams);
			}
			
			
			// The first row gets the top-corner selector and every later row gets the
			// bottom-corner one, so a two-row list shows rounded ends at the top and bottom.
			if(i == 0){
				item.setBackgroundResource(R.drawable.selector_list_topcorner);
			}else{
				item.setBackgroundResource(R.drawable.selector_list_bottomcorner);
			}
		}
		
		// Left at LinearLayout's default horizontal orientation so the button inside can be sized
		// by weight.
		LinearLayout bottomLayout = new LinearLayout(context);
		LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		bottomParams.setMargins(padding, padding, padding, 0);
		this.addView(bottomLayout, bottomParams);
		
		SimpleButton restButton = new SimpleButton(context);
		restButton.setId(1);
		restButton.setLabelRes(R.string.apn_tools_button_rest);
		restButton.setOnClickListener(new ApnToolClickListener(this));
		// Width 0 with weight 1 makes the button take all remaining width of the row after its
		// margins.
		LinearLayout.LayoutParams restParams = new LinearLayout.LayoutParams(0, 
				(int)(40 * density), 1);
		restParams.setMargins(padding, (int)(20 * density), (int)(5 * density), 0);
		bottomLayout.addView(restButton, restParams);
				
	}
	
	public final void setToolListener(WelcomeSelectListener listener){
		this.toolListener = listener;
	}

	public final void setSettingListener(ItemClickListener listener){
		this.settingListener = listener;
	}
}
