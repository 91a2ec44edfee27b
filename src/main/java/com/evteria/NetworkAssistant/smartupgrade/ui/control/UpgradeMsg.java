/*
 * Builds a vertical white-text panel with three status lines and a centered check button. Clicking
 * the button goes through UpgradeMsgClickListener, which calls the WelcomeSelectListener stored by
 * setCallback with the value 1. setCallback must be called before the button can be clicked,
 * because the listener uses the callback without a null check.
 */
package com.evteria.NetworkAssistant.smartupgrade.ui.control;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evteria.NetworkAssistant.ui.control.TextViewTTF;
import com.evteria.NetworkAssistant.ui.control.item.SimpleButton;
import com.evteria.NetworkAssistant.ui.layout.WelcomeSelectListener;

/**
 * 更新信息
 */
public class UpgradeMsg extends LinearLayout {

	private TextView titleView;   //显示是否最新版本
	private TextView lastUpdateView; //更新时间
	private TextView trafficView;  //节省的流量

	WelcomeSelectListener callback;  //按钮点击回调

	private SimpleButton checkButton; //检查更新

	public UpgradeMsg(Context context) {
		super(context);

		// All margins are multiples of p, which is ten density-independent pixels; at density 2.0
		// p is 20 px, and the cast truncates fractions, so density 1.33 gives 13 px.
		float density = getResources().getDisplayMetrics().density;
		int p = (int) (10 * density);
		// 布局
		setOrientation(LinearLayout.VERTICAL);

		// 描述文本标题
		titleView = new TextViewTTF(context);
		titleView.setText("恭喜您,目前各应用都已是最新版本");
		titleView.setTextSize(16);
		titleView.setTextColor(Color.WHITE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(p, p, p, p);
		addView(titleView, params);

		// 上次更新时间
		lastUpdateView = new TextViewTTF(context);
		lastUpdateView.setText("上次更新时间:2012-6-1");
		lastUpdateView.setTextSize(12);
		lastUpdateView.setTextColor(Color.WHITE);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The last-update and traffic lines get only horizontal margins, so they sit close
		// together under the padded title.
		params2.setMargins(p, 0, p, 0);
		addView(lastUpdateView, params2);
		
		// 节省流量信息
		trafficView = new TextViewTTF(context);
		trafficView.setText("共计节省流量50M");
		trafficView.setTextSize(12);
		trafficView.setTextColor(Color.WHITE);
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params3.setMargins(p, 0, p, 0);
		addView(trafficView, params3);

		// 按钮
		checkButton = new SimpleButton(context);
		// Id 1 matches the fixed value the click listener passes to onSelect.
		checkButton.setId(1);
		checkButton.setOnClickListener(new UpgradeMsgClickListener(this));
		LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The gap above the button is twice the usual margin, which sets the button apart from the
		// text block.
		params4.setMargins(0, 2*p, 0, p);
		params4.gravity = Gravity.CENTER_HORIZONTAL;
		addView(checkButton, params4);
	}

	/**
	 * 设置按钮点击回调监听器
	 */
	public final void setCallback(WelcomeSelectListener callback) {
		this.callback = callback;
	}
}
