/*
 * Stacks an UpgradeMsg panel inside a background box, above a list of menu rows built from
 * menuTitles. Each row gets a LayoutMainItemClickListener carrying its 1-based position, which the
 * listener passes to the IndexSelectListener stored by setListener. setUpgradeCallback only relays
 * its callback to the UpgradeMsg. Both listeners must be set before the matching views are
 * clicked.
 */
package com.evteria.NetworkAssistant.smartupgrade.ui.layout;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.smartupgrade.ui.control.UpgradeMsg;
import com.evteria.NetworkAssistant.ui.control.item.SingleListItem;
import com.evteria.NetworkAssistant.ui.layout.IndexSelectListener;
import com.evteria.NetworkAssistant.ui.layout.WelcomeSelectListener;

public class LayoutMain extends LinearLayout{

	private static final String[] menuTitles = { "应用升级列表", "更新日志"};
	private UpgradeMsg upgradeMsg; //升级信息
	private LinearLayout listContainer; 
	IndexSelectListener listener;
	public LayoutMain(Context context) {
		super(context);
		
		setOrientation(LinearLayout.VERTICAL);

		// p is ten density-independent pixels; at density 1.5 it is 15 px and each menu row is 60
		// px tall.
		float density = context.getResources().getDisplayMetrics().density;
		int p = (int) (10 * density);
		
		LinearLayout container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setBackgroundResource(R.drawable.bg_label);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(p, p, p, p);
		addView(container, params);
		
		//create upgrade message layout
		upgradeMsg = new UpgradeMsg(context);
		container.addView(upgradeMsg);

		// MATCH_PARENT height lets the menu area take whatever vertical space the message box
		// leaves.
		listContainer = new LinearLayout(context);
		listContainer.setOrientation(LinearLayout.VERTICAL);
		addView(listContainer, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (40 * density));
		params.setMargins(p, p, p, 0);
		for (int i = 0; i < menuTitles.length; i++) {
			// Positions are 1-based, so the first title gets id and selection index 1 and the
			// second gets 2.
			int index = i + 1;
			SingleListItem item = new SingleListItem(context);
			item.setId(index);
			item.setTitle(menuTitles[i]);
			listContainer.addView(item, params);
			item.setOnClickListener(new LayoutMainItemClickListener(this,index));			
		}
	}
	
	/**
	 * 设置更新消息回调入口
	 */
	public final void setUpgradeCallback(
			WelcomeSelectListener callback) {
		upgradeMsg.setCallback(callback);
	}

	/**
	 * 设置选择监听器
	 */
	public final void setListener(IndexSelectListener listener) {
		this.listener = listener;
	}
}
