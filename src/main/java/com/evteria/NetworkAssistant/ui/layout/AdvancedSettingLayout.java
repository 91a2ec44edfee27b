/*
 * Builds a settings card: a heading above a rounded container holding one row per title in a
 * string array, with thin lines between the rows. Rows are numbered from 1 by array position.
 * Positions 2 and 3 become switch rows and the rest become plain value rows, and each row's
 * initial state or value is read from PreferenceStore keys. Clicks on rows, switches and the info
 * icon go to listener objects constructed with this layout, and the two setters store callback
 * objects in package-visible fields.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;
import com.evteria.NetworkAssistant.ui.control.item.SimpleListItem;
import com.evteria.NetworkAssistant.ui.control.item.SwitchListItem;

import unnamed.NoticeDialog;
import unnamed.PreferenceStore;

public class AdvancedSettingLayout extends LinearLayout{
	
	/**
	 * Callback stored by setSettingListener; package visibility lets other classes in this package
	 * read it, as with controlListener below.
	 */
	ItemClickListener settingListener;
	
	SwitchChangeListener controlListener;
	
	/**
	 * A single listener instance, built with this layout, which is attached only to the info icon
	 * of the switch row with id 2.
	 */
	private OnClickListener discountClickListener = new AdvancedSettingResetListener(this);
	
	private PreferenceStore settings = PreferenceStore.getInstance();
	
	/**
	 * Reassigned to a new object before each distinct addView because each view keeps the
	 * LayoutParams instance it was added with; changing one shared object would also change views
	 * added earlier.
	 */
	private LinearLayout.LayoutParams itemParams;
	
	private float density;
	
	public AdvancedSettingLayout(Context context) {
		super(context);
		this.setOrientation(LinearLayout.VERTICAL);
		density = this.getResources().getDisplayMetrics().density;
		String[] items = this.getResources().getStringArray(R.array.advanced_setting_item_titles);
		
		TextView label = new TextViewTTF(context);
		label.setText(this.getResources().getString(R.string.advance_setting_title));
		label.setTextSize(16);
		label.setTextColor(this.getResources().getColor(R.color.color_text_gray_dark));
		itemParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The extra 2 pixels indent the heading slightly past the container's 10dp margin; at
		// density 2 this gives 22px left and 20px top.
		itemParams.setMargins((int)(10 * this.density + 2), (int)(10 * this.density), 0, 0);
		this.addView(label, itemParams);
		
		LinearLayout labelLayout = new LinearLayout(context);
		labelLayout.setBackgroundResource(R.drawable.bg_label);
		labelLayout.setOrientation(LinearLayout.VERTICAL);
		itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		itemParams.setMargins((int)(10 * this.density), (int)(7 * this.density),
				(int)(10 * this.density), 0);
		this.addView(labelLayout, itemParams);
		
		// This one instance is shared by every row, each 47dp tall; separators use lineParams,
		// which are 2 pixels high and inset 2dp on each side.
		itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int)(47 * this.density));
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 2);
		lineParams.setMargins((int)(2 * this.density), 0, (int)(2 * this.density), 0);
		for(int i = 0; i < items.length; i++){
			// Ids start at 1, so the row at array position i has id i+1; the listeners and the
			// branches below use these ids.
			int index = i + 1;
			
			// Positions 1 and 2 (ids 2 and 3) become switch rows, and every other position becomes
			// a plain row that shows a value.
			if(i == 1 || i == 2){
				SwitchListItem item = new SwitchListItem(context);
				item.setId(index);
				item.setTitle(items[i]);
				labelLayout.addView(item, itemParams);
				
				item.getSwitchView().setOnClickListener(
						new AdvancedSettingSwitchListener(this, index));
				if(index == 2){
					// Only the exact string "true" turns the switch on; null or any other stored
					// value leaves it off.
					String value = settings.getString("mobile_discount_onoff");
					if("true".equals(value)){
						item.setSelected(true);
					}else{
						item.setSelected(false);
					}
					item.addInfoIcon();
					item.getInfoIcon().setOnClickListener(this.discountClickListener);
				}else if(index == 3){
					String value = settings.getString("mobile_plan_limit_disconnect");
					if("true".equals(value)){
						item.setSelected(true);
					}else{
						item.setSelected(false);
					}
				}
				
				
			}else{
				SimpleListItem item = new SimpleListItem(context);
				item.setId(index);
				item.setTitle(items[i]);
				labelLayout.addView(item, itemParams);
				
				// Corner backgrounds are chosen by array position inside the plain-row branch, so
				// switch rows never receive one of these selectors.
				if(i == 0){
					item.setBackgroundResource(R.drawable.selector_list_topcorner);
				}else{
					if(i == items.length - 1){
						item.setBackgroundResource(R.drawable.selector_list_bottomcorner);
					}else{
						item.setBackgroundResource(R.drawable.selector_list_normal);
					}
				}
				
				item.setOnClickListener(new AdvancedSettingItemClickListener(this, index));
				if(index == 1){
					// The stored limit is divided by 1024 twice and shown with two decimals, so
					// for example 5242880 becomes 5.00. Null or "0" shows a fixed placeholder text
					// instead. A stored value that is not a number makes Float.valueOf throw
					// NumberFormatException.
					String value = settings.getString("mobile_day_limit");
					if(value == null || "0".equals(value)){
						item.setValue("未设置");
					}else{
						float limitSize = Float.valueOf(value);
						limitSize = limitSize / 1024 / 1024;
						item.setValue(String.format("%.2f\uff2dB", limitSize));
					}
				}else if(index == 4){
					String provinceName = settings.getString("ProvinceName");
					String operatorName;
					// The carrier lookup runs only when a province name exists; if either value is
					// missing, the row keeps its value as created.
					if(provinceName == null || (operatorName = settings.getString("CarrierName")) == null){
						
					}else{
						item.setValue(new StringBuilder(provinceName).append("-").append(operatorName).toString());
					}
				}
			}
			    
			
			// A separator follows every row except the one at the last array position.
			if(i < items.length - 1){
				View line = new View(context);
				line.setBackgroundResource(R.drawable.img_line);
				labelLayout.addView(line, lineParams);
			}
		}
		
	
		
	}
	
	// Shows the notice dialog about preferential hours.
	static void showPreferentialHoursDialog(AdvancedSettingLayout layout){
		NoticeDialog dialog = new NoticeDialog(layout.getContext());
		dialog.setTitleText(layout.getResources().getString(R.string.notice_dialog_title));
		dialog.setMessageText(layout.getResources().getString(R.string.preferential_hours));
		dialog.setConfirmButton(R.string.firewall_not_root_dialog_button, null);
		dialog.show();
	}
	
	/**
	 * Replaces any earlier listener, since only one is held at a time.
	 */
	public final void setSettingListener(ItemClickListener listener){
		this.settingListener = listener;
	}
	
	public final void setControlListener(SwitchChangeListener listener){
		this.controlListener = listener;
	}
}
