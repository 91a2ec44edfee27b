/*
 * Builds a card of scheduling settings: a heading and a rounded container with one plain row per
 * title in a string array. Each row has a click listener constructed with this layout and its row
 * id. The rows at positions 3 and 4 appear only when the stored on/off value is present and not
 * "false". The first two rows show the stored frequency and start time, and a static helper shows
 * a notice dialog using the layout's own context.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;
import com.evteria.NetworkAssistant.ui.control.item.SimpleListItem;

import unnamed.NoticeDialog;
import unnamed.PreferenceStore;

public class AutoAsynLayout extends LinearLayout{
	
	/**
	 * Callback stored by setSettingListener; package visibility lets other classes in this package
	 * read it.
	 */
	ItemClickListener settingListener;
	
	private OnClickListener clickListener = new AutoAsynClickListener(this);
	
	private PreferenceStore settings = PreferenceStore.getInstance();
	
	private LinearLayout.LayoutParams itemParams;
	
	private float density;
	
	public AutoAsynLayout(Context context) {
		super(context);
		this.setOrientation(LinearLayout.VERTICAL);
		
		density = this.getResources().getDisplayMetrics().density;
		String[] items = this.getResources().getStringArray(R.array.asyn_setting_item_titles);
		
		TextView label = new TextViewTTF(context);
		label.setText(this.getResources().getString(R.string.auto_asyn));
		label.setTextSize(16);
		label.setTextColor(this.getResources().getColor(R.color.color_text_gray_dark));
		itemParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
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
		
		// Shared by every row, each 47dp tall; separators are 2 pixels high and inset 2dp at both
		// ends.
		itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int)(47 * this.density));
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 2);
		lineParams.setMargins((int)(2 * this.density), 0, (int)(2 * this.density), 0);
		for(int i = 0; i < items.length; i++){
			int index = i + 1;
			
			// Read on every pass even though it only matters at positions 3 and 4; a missing value
			// counts as off.
			String onOff = this.settings.getString("auto_asyn_onoff");
			// Skipping keeps the ids fixed at position plus one rather than renumbering, so ids 4
			// and 5 always belong to the same titles; the separator for a skipped row is skipped
			// too.
			if((i == 3 || i == 4) && (onOff == null || "false".equals(onOff))){
				continue;
			}
			
			
			SimpleListItem item = new SimpleListItem(context);
			item.setId(index);
			item.setTitle(items[i]);
			labelLayout.addView(item, itemParams);
			
			// Corner backgrounds use the array position, not the position among the rows actually
			// shown.
			if(i == 0){
				item.setBackgroundResource(R.drawable.selector_list_topcorner);
			}else{
				if(i == items.length - 1){
					item.setBackgroundResource(R.drawable.selector_list_bottomcorner);
				}else{
					item.setBackgroundResource(R.drawable.selector_list_normal);
				}
			}
			
			item.setOnClickListener(new AutoAsynItemClickListener(this, index));
			
			
			// Codes 0 to 3 map to four fixed texts, and a missing value shows the same text as
			// code 1; any other code leaves the value as created.
			if(index == 1){
				String fre = this.settings.getString("auto_asyn_frequency");
				if(fre == null){
					item.setValue("隔一天");
				}else if("0".equals(fre)){
					item.setValue("每天");
				}else if("1".equals(fre)){
					item.setValue("隔一天");
				}else if("2".equals(fre)){
					item.setValue("隔二天");
				}else if("3".equals(fre)){
					item.setValue("隔五天");
				}
			}else if(index == 2){
				// With no stored time, the row shows 21:00.
				String time = this.settings.getString("auto_asyn_begin_time");
				if(time == null){
					item.setValue("21:00");
				}else{
					item.setValue(time);
				}
			}
			
			// A separator follows each shown row whose array position is not the last.
			if(i < items.length - 1){
				View line = new View(context);
				line.setBackgroundResource(R.drawable.img_line);
				labelLayout.addView(line, lineParams);
			}
		}
		
		

	}
	
	// Shows the notice dialog about preferential hours.
	static void showPreferentialHoursDialog(AutoAsynLayout layout){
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
}
