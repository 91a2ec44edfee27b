/*
 * Builds a vertical layout with two rows. The top row holds a white title TextView whose clicks go
 * to a TitleClickListener with titleAction. The bottom RelativeLayout holds an underlined link
 * TextView on the right, wired to a LinkClickListener with linkAction, and a CheckBox on the left.
 * Getters expose the title and link text views, and setListener stores a separate
 * ButtonClickListener.
 */
package com.evteria.NetworkAssistant.views;

import android.content.Context;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

	/**
	 * WallRemindView为通知栏彩蛋布局
	 *
	 */

public class WallRemindView extends LinearLayout {
	ButtonClickListener listener;
	private TextView titleView;
	private TextView linkView;
	public TextView getLinkView() {
		return linkView;
	}


	/**
	 * The parameter named listener is the checkbox's change listener and shadows the
	 * ButtonClickListener field; if it is null, the checkbox gets no listener.
	 */
	public WallRemindView(Context context,int titleAction,int linkAction,String title,String linkText,CompoundButton.OnCheckedChangeListener listener){
		super(context);
		this.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// These margins are raw pixels and are not multiplied by density.
		params.setMargins(10, 0, 10, 0);
		final LinearLayout internalLayout=new LinearLayout(context);
		this.addView(internalLayout,params);
		float density = context.getApplicationContext().getResources().getDisplayMetrics().density;	
		titleView = new TextView(context);
		titleView.setTextColor(0xffffffff);
		titleView.setText(title);
		titleView.setOnClickListener(new TitleClickListener(this, titleAction)); 
		internalLayout.addView(titleView,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		//底部checkbox和更多开启方法
		RelativeLayout linkView=new RelativeLayout(context);
		LinearLayout.LayoutParams linkParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		linkParams.setMargins(10, 0, 10, 0);
		this.addView(linkView,linkParams);
		// The field linkView is this TextView, not the local RelativeLayout that has the same
		// name; getLinkView returns the TextView.
		this.linkView=new TextView(context);
		// Html.fromHtml parses the wrapped string, so the <u> tags underline the text and any
		// markup inside linkText is also interpreted.
		this.linkView.setText(Html.fromHtml("<u>"+linkText+"</u>"));
		this.linkView.setOnClickListener(new LinkClickListener(this, linkAction)); 
		RelativeLayout.LayoutParams tempParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Only this top margin is density-scaled: 20 dp, which is 40 px at density 2.
		tempParams.setMargins(0, (int) (20*density), 0, 0);
		tempParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		linkView.addView(this.linkView,tempParams);
		CheckBox box=new CheckBox(context);
		if(listener!=null){
			box.setOnCheckedChangeListener(listener);
		}
		// A fresh params object is needed here, because the previous one now belongs to the link
		// and carries its ALIGN_PARENT_RIGHT rule.
		tempParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tempParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		linkView.addView(box,tempParams);
	}
	public TextView getTitleView() {
        return titleView;
	  }

	  public void setListener(ButtonClickListener listener) {
	        this.listener = listener;
	  }
}
