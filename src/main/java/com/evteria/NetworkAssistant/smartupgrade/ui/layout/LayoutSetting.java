/*
 * Builds the upgrade settings screen: a titled box of switch rows from a string array, each
 * followed by its sub-rows, then a separate notice row. The first switch row gets clickable
 * auto-check sub-items and every later row gets auto-download sub-switches. Switch clicks go to
 * LayoutSettingSwitchClickListener, which toggles a group through hideGroup and showGroup. The
 * three listener fields are read by the click handler classes, so each must be set before its
 * views are clicked.
 */
package com.evteria.NetworkAssistant.smartupgrade.ui.layout;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;
import com.evteria.NetworkAssistant.ui.control.item.SimpleListItem;
import com.evteria.NetworkAssistant.ui.control.item.SingleListItem;
import com.evteria.NetworkAssistant.ui.control.item.SwitchListItem;
import com.evteria.NetworkAssistant.ui.layout.IndexSelectListener;
import com.evteria.NetworkAssistant.ui.layout.ItemClickListener;
import com.evteria.NetworkAssistant.ui.layout.SwitchChangeListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LayoutSetting extends LinearLayout {

	/**
	 * Holds only the separator lines inserted before each auto-check sub-item; the sub-items
	 * themselves are shown and hidden through the parent row's extra views.
	 */
	private List subItemViews = new ArrayList();  //自动检查更新，需要隐藏或显示的控件集合
	/**
	 * The separator lines of every auto-download group share this one list, so toggling any row
	 * other than the first affects all of them.
	 */
	private List autoDownloadViews = new ArrayList();  //自动下载，需要隐藏或显示的控件集合

	ItemClickListener itemListener; //条目监听器，主要针对自动检查更新
	SwitchChangeListener switchListener; //切换开关监听器，主要针对开关设置
	IndexSelectListener noticeListener;  //监听升级提醒设置条目

	public LayoutSetting(Context context) {
		super(context);

		setOrientation(LinearLayout.VERTICAL);
		Resources res = context.getResources();
				
		String[] settingTitles = res
				.getStringArray(R.array.upgrade_setting_titles); //升级设置
		String[] autoCheckTitles = res
				.getStringArray(R.array.upgrade_auto_check_version); //自动检查更新
		String[] autoDownLoadTitles = res
				.getStringArray(R.array.upgrade_auto_download); //自动下载
		float density = res.getDisplayMetrics().density;
		// Row height h is 47 dp and padding p is 10 dp, truncated to whole pixels; at density 1.5
		// that gives 70 px and 15 px.
		int h = (int) (47 * density), p = (int) (10 * density);
		//升级设置标题
		TextView tv = new TextViewTTF(context);
		tv.setText(getResources().getString(R.string.upgrade_set));
		tv.setTextSize(16);
		tv.setTextColor(getResources().getColor(R.color.color_text_gray_dark));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(p, p, 0, 0);
		addView(tv, params);
		//创建设置项容器
		LinearLayout container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);		
		container.setBackgroundResource(R.drawable.bg_label);
		params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(p, p, p, p);
		addView(container, params);
		
		params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, h);
		
		// Separators are two raw pixels high, not scaled by density, and are inset by 2 dp on each
		// side.
		LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 2);
		separatorParams.setMargins((int) (2 * density), 0, (int) (2 * density),
				0);		
		for (int i = 0; i < settingTitles.length; i++) {
			// Top-level rows are numbered from 1, and that number is the group id that hideGroup
			// and showGroup compare with 1.
			int index = i + 1;
			SwitchListItem item = new SwitchListItem(context, null);
			item.setId(index);
			item.setTitle(settingTitles[i]);//设置标题
			item.getSwitchView().setOnClickListener(new LayoutSettingSwitchClickListener(this,index));			
			container.addView(item, params);
			if (i == 0) {                        //自动检查更新
				for (int j = 0; j < autoCheckTitles.length; j++) {
					//创建分隔（细直线）
					View separator = new View(context);
					separator.setBackgroundResource(R.drawable.img_line);
					container.addView(separator, separatorParams);
					subItemViews.add(separator);
					
					SimpleListItem subItem = new SimpleListItem(context, item);
					subItem.setBackgroundResource(R.drawable.selector_list_normal);
					// A sub-item id is the row number times ten plus the sub position, so row 1
					// gives 10, 11, 12; these ids stay distinct from the next row's only while the
					// array has at most ten entries.
					int autoCheckIndex = index * 10 + j;
					subItem.setId(autoCheckIndex);
					subItem.setTitle(autoCheckTitles[j]);
					subItem.setOnClickListener(new LayoutSettingSubItemClickListener(this,autoCheckIndex));					
					// Registering the sub-item as an extra view lets the parent row's
					// setExtraViewsVisibility show or hide it together with the switch.
					item.addExtraView(subItem);
					container.addView(subItem, params);
				}
			} else {                              //自动下载
				for (int j = 0; j < autoDownLoadTitles.length; j++) {
					//创建分隔（细直线）
					View separator = new View(context);
					separator.setBackgroundResource(R.drawable.img_line);
					container.addView(separator, separatorParams);
					autoDownloadViews.add(separator);

					SwitchListItem subItem = new SwitchListItem(context, item);
					int autoDownloadIndex = index * 10 + j;
					subItem.setId(autoDownloadIndex);
					subItem.setTitle(autoDownLoadTitles[j]);
					subItem.getSwitchView().setOnClickListener(new LayoutSettingDownloadClickListener(this,autoDownloadIndex));					
					item.addExtraView(subItem);
					container.addView(subItem, params);
				}
			}
			
			// No separator is added after the last row, so the box ends without a trailing line.
			if (i < settingTitles.length - 1) {
				//创建分隔（细直线）
				View separator = new View(context);
				separator.setBackgroundResource(R.drawable.img_line);
				container.addView(separator, separatorParams);
			}
						
			// Initial visibility follows the selection state the new switch row reports; when it
			// is unselected, both its extra views and its group's separators are hidden.
			if (!item.isSelected()) {
				item.setExtraViewsVisibility(View.GONE);
				hideGroup(index);
			} else {
				item.setExtraViewsVisibility(View.VISIBLE);
				showGroup(index);
			}
		}

		//升级提醒
		tv = new TextViewTTF(context);
		tv.setText(getResources().getString(
				R.string.upgrade_notice));
		tv.setTextSize(16);
		tv.setTextColor(getResources().getColor(R.color.color_text_gray_dark));
		params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(p, 0, 0,p);
		addView(tv, params);
		
		//设置项
		SingleListItem item = new SingleListItem(context);
		// Id 3 matches the value LayoutSettingNoticeClickListener passes to the notice listener.
		item.setId(3);
		item.setTitleRes(R.string.upgrade_notice);
		item.setOnClickListener(new LayoutSettingNoticeClickListener(this));
		
		params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density));
		params.setMargins(p, 0, p, p);				
		addView(item, params);
	}

	/**
	 * 隐藏指定分组的分隔线，1为自动检查更新，其他为自动下载
	 */
	void hideGroup(int group) {
		// Any group other than 1 maps to the shared auto-download list, so groups 2, 3 and so on
		// all hide the same separators.
		if (group == 1) {
			for (Iterator it = subItemViews.iterator(); it.hasNext();)
				((View) it.next()).setVisibility(View.GONE);
		} else {
			for (Iterator it = autoDownloadViews.iterator(); it.hasNext();)
				((View) it.next()).setVisibility(View.GONE);
		}
	}

	/**
	 * 显示指定分组的分隔线，1为自动检查更新，其他为自动下载
	 */
	final void showGroup(int group) {
		// Mirrors hideGroup: group 1 shows the auto-check separators and every other value shows
		// the auto-download ones.
		if (group == 1) {
			for (Iterator it = subItemViews.iterator(); it.hasNext();)
				((View) it.next()).setVisibility(View.VISIBLE);
		} else {
			for (Iterator it = autoDownloadViews.iterator(); it.hasNext();)
				((View) it.next()).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置条目点击监听器
	 */
	public final void setItemListener(ItemClickListener listener) {
		itemListener = listener;
	}

	/**
	 * 设置升级提醒条目监听器
	 */
	public final void setNoticeListener(IndexSelectListener listener) {
		noticeListener = listener;
	}
	
	/**
	 * 设置Switch开关监听器
	 */
	public final void setSwitchListener(SwitchChangeListener listener) {
		switchListener = listener;
	}
}
