/*
 * Lays out the upgrade log screen: a background box holding a two-column header, a ListView whose
 * rows come from an UpgradeLogAdapter given this layout, and a BlockLayout showing a message below
 * the list. logItems starts as an empty list. Nothing in this class changes the list or the
 * BlockLayout after construction.
 */
package com.evteria.NetworkAssistant.smartupgrade.ui.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;
import com.evteria.NetworkAssistant.ui.layout.BlockLayout;

import java.util.ArrayList;
import java.util.List;

public class LayoutUpgradeLog extends LinearLayout {

	private ListView logList;
	private BlockLayout blockLayout; //提示信息布局
	List logItems = new ArrayList(); //升级日志

	public LayoutUpgradeLog(Context context) {
		super(context);
	
		float density = context.getResources().getDisplayMetrics().density;

		int p = (int) (10 * density);

		//创建容器
		LinearLayout container = new LinearLayout(context);
		container.setBackgroundResource(R.drawable.bg_label);
		container.setOrientation(LinearLayout.VERTICAL);
		// The outer box fills the parent minus a 10 dp margin; at density 2.0 that is 20 px on
		// each side.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		params.setMargins(p, p, p, p);
		addView(container, params);
		
		//日志标题
		LinearLayout logTitleContainer = new LinearLayout(context);
		logTitleContainer.setGravity(Gravity.CENTER_VERTICAL);
		logTitleContainer.setBackgroundResource(R.drawable.bg_list_title);
		container.addView(logTitleContainer, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density)));
		
		TextView dateView = new TextViewTTF(context);
		dateView.setTextColor(getResources().getColor(R.color.color_text_gray_dark));
		dateView.setTextSize(16);
		dateView.setText(getResources().getString(R.string.upgrade_log_date));
		// Zero width with weights 1 and 2.7 splits the header's free space, so the date column
		// gets 1/3.7 of it, about 27%, and the content column about 73%.
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		params2.setMargins(p, 0, 0, 0);
		logTitleContainer.addView(dateView, params2);
		
		//分隔线
		View separator = new View(context);
		separator.setBackgroundResource(R.drawable.img_line_v);
		// The vertical divider is two raw pixels wide, and the -2 top margin pulls it up two
		// pixels within the header row.
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(2,
				ViewGroup.LayoutParams.MATCH_PARENT);
		params3.setMargins(0, -2, 0, 0);
		logTitleContainer.addView(separator, params3);
		
		TextView logContentView = new TextViewTTF(context);
		logContentView.setTextColor(getResources().getColor(R.color.color_text_gray_dark));
		logContentView.setTextSize(16);
		logContentView.setText(getResources().getString(
				R.string.monitor_log_label_content));
		LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 2.7f);
		params4.setMargins(p, 0, 0, 0);
		logTitleContainer.addView(logContentView, params4);
		
		//列表
		logList = new ListView(context);
		logList.setDividerHeight(0);
		logList.setScrollbarFadingEnabled(true);
		// A transparent cache color hint keeps the list from painting a solid color behind its
		// rows while scrolling.
		logList.setCacheColorHint(Color.TRANSPARENT);
		logList.setSelector(R.drawable.selector_null);
		logList.setBackgroundResource(R.drawable.selector_null);
		// The list is added with the container's default layout params, so it is as wide as the
		// box and sized to its content in height.
		logList.setFadingEdgeLength(0);		logList.setPadding(0, 0, 0, p);		container.addView(logList);
		
		logList.setAdapter(new UpgradeLogAdapter(this));
		
		//提示布局
		blockLayout = new BlockLayout(context);
		blockLayout.setMessage(getResources().getString(R.string.block_monitorlog));
		LinearLayout.LayoutParams noEntriesParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Side margins of three times p, or 30 dp, make the message area narrower than the list.
		noEntriesParams.setMargins(3 * p, 0, 3 * p, 0);
		container.addView(blockLayout, noEntriesParams);
	}
}
