/*
 * Builds an app detail screen as a vertical stack. At the top is a card with the app's icon, name
 * and version over a table of upload and download figures. Below it come a card with two network
 * switches, a heading with an info icon over a third switch, and a row of two buttons, followed by
 * an empty strip as tall as a button. The constructor fills every part with placeholders; the
 * caller then supplies real data through setAppInfo, setFlowData and the three selection setters,
 * and enables or disables the left button with setKillEnabled.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;
import com.evteria.NetworkAssistant.ui.control.item.AppDetailListItem;
import com.evteria.NetworkAssistant.ui.control.item.SimpleButton;
import com.evteria.NetworkAssistant.ui.control.item.SwitchListItem;
import com.evteria.NetworkAssistant.ui.control.surface.DashLine;

import unnamed.AppManager;
import unnamed.FontCache;

public class AppDetailsLayout extends LinearLayout {
	/**
	 * Callback stored by setDetailListener; package visibility lets other classes in this package
	 * read it, as with controlListener and the package-visible switches, button and controlState
	 * below.
	 */
	WelcomeSelectListener detailListener;
	
	SwitchChangeListener controlListener;
	
	private float density;
	
	SimpleButton killButton ;
	
	SwitchListItem g2Switch;
	
	SwitchListItem wifiSwitch;
	
	private ImageView iconView;
	
	private SwitchListItem freeFlowSwitch;
	
	private TextView nameView;
	
	private TextView versionView;
	
	private AppDetailListItem todayItem;
	
	private AppDetailListItem monthItem;
	
	private AppDetailListItem lastMonthItem;
	
	/**
	 * Read once from AppManager.isEnabled during construction; it decides whether the two network
	 * switches accept clicks, and later changes to that state are not picked up by this layout.
	 */
	boolean controlState;
	
	
	/**
	 * Replaced with a new object before each distinct use because each view keeps the LayoutParams
	 * instance it was added with.
	 */
	private LinearLayout.LayoutParams itemParams;

	@SuppressWarnings("deprecation")
	public AppDetailsLayout(Context context) {
		super(context);
		this.setOrientation(LinearLayout.VERTICAL);
		density = this.getResources().getDisplayMetrics().density;
		
		// The root children are added in screen order: detail card, control heading, control card,
		// free-flow heading row, free-flow card, button row and bottom spacer. Their contents are
		// filled in further down.
		LinearLayout detailLayout = new LinearLayout(context);
		detailLayout.setBackgroundResource(R.drawable.bg_label);
		detailLayout.setOrientation(LinearLayout.VERTICAL);
		itemParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		itemParams.setMargins((int)(10 * density), (int)(7 * density),
				(int)(10 * density), 0);
		this.addView(detailLayout, itemParams);
		
		TextView label = new TextViewTTF(context);
		label.setText(this.getResources().getString(R.string.appdetail_controlnet));
		label.setTextSize(16);
		label.setTextColor(this.getResources().getColor(R.color.color_text_gray_dark));
		itemParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		itemParams.setMargins((int)(10 * density + 2), (int)(10 * density), 0, 0);
		this.addView(label, itemParams);
		
		LinearLayout controlLayout = new LinearLayout(context);
		controlLayout.setBackgroundResource(R.drawable.bg_label);
		controlLayout.setOrientation(LinearLayout.VERTICAL);
		itemParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		itemParams.setMargins((int)(10 * density), (int)(7 * density),
				(int)(10 * density), 0);
		this.addView(controlLayout, itemParams);
		
		RelativeLayout freeLayout1 = new RelativeLayout(context);
		itemParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Like the other headings, this row is indented 2 pixels past the 10dp card margin.
		itemParams.setMargins((int) (10 * density + 2), (int) (10 * density), 0, 0);
		this.addView(freeLayout1, itemParams);
		LinearLayout freeLayout2 = new LinearLayout(context);
		freeLayout2.setBackgroundResource(R.drawable.bg_label);
		freeLayout2.setOrientation(LinearLayout.VERTICAL);
		itemParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		itemParams.setMargins((int)(10 * density), (int)(7 * density), (int)(10 * density),
				(int) (7 * density));
		this.addView(freeLayout2, itemParams);
		
		RelativeLayout bottomLayout = new RelativeLayout(context);
		itemParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		itemParams.setMargins(0, (int)(7 * density), 0, (int)(7 * density));
		this.addView(bottomLayout, itemParams);
		
		int buttonHeight = (int)(40 * density);
		
		// Empty spacer as tall as a button, which leaves room below the button row.
		RelativeLayout bottomLayout2 = new RelativeLayout(context);
		this.addView(bottomLayout2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				buttonHeight));
		
		
		itemParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout topLayout = new RelativeLayout(context);
		topLayout.setBackgroundResource(R.drawable.detail_top);
		detailLayout.addView(topLayout, itemParams);
		
		iconView = new ImageView(context);
		// Ids 3 and 4 let the RIGHT_OF and BELOW rules below refer to these views, so they must
		// stay distinct within this RelativeLayout.
		iconView.setId(3);
		iconView.setImageResource(R.drawable.ic_launcher);
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
				(int)(45 * density), (int)(45 * density));
		iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// The 12dp top margin pushes the icon down, and the right margin leaves a 10dp gap before
		// the name.
		iconParams.setMargins(0, (int)( 12 * density), (int) (10 * density), 0);
		topLayout.addView(iconView, iconParams);
		
		nameView = new TextViewTTF(context);
		nameView.setText("未知");
		nameView.setId(4);
		nameView.setTextSize(20);
		nameView.setTextColor(Color.WHITE);
		nameView.setEllipsize(TextUtils.TruncateAt.END);
		nameView.setTypeface(FontCache.getBoldTypeface(context));
		RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		nameParams.addRule(RelativeLayout.RIGHT_OF, 3);
		nameParams.setMargins((int) (5 * density), 0, 0, 0);
		topLayout.addView(nameView, nameParams);
		
		versionView = new TextViewTTF(context);
		versionView.setText("1.0.0");
		versionView.setTextSize(12);
		versionView.setTextColor(this.getResources().getColor(R.color.color_text_gray_dark));
		RelativeLayout.LayoutParams versionParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		versionParams.addRule(RelativeLayout.RIGHT_OF, 3);
		// Placed right of the icon (id 3) and under the name (id 4), so the name's height decides
		// where the version line sits.
		versionParams.addRule(RelativeLayout.BELOW, 4);
		versionParams.setMargins((int)(5 * density), 0, 0, 0);
		topLayout.addView(versionView, versionParams);
		
		// Table rows are 33dp tall; plain separators are 2 pixels high and dashed ones 3 pixels,
		// and both are inset 2dp.
		itemParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int)(33 * density));
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 2);
		lineParams.setMargins((int)(2 * density), 0, (int) (2 * density), 0);
		LinearLayout.LayoutParams dashParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 3);
		dashParams.setMargins((int)(2 * density), 0, (int) (2 * density), 0);
		
		// Header row whose three columns hold fixed labels; the three rows below start with a
		// placeholder in both figure columns until setFlowData runs.
		AppDetailListItem item = new AppDetailListItem(context);
		item.setPrimaryText(this.getResources().getString(R.string.appdetail_flowdetail));
		item.setSecondaryText(this.getResources().getString(R.string.appdetail_upload));
		item.setTertiaryText(this.getResources().getString(R.string.appdetail_download));
		item.setTextColors(this.getResources().getColor(R.color.color_text_gray));
		detailLayout.addView(item, itemParams);
		
		
		detailLayout.addView(new DashLine(context), dashParams);
		todayItem = new AppDetailListItem(context);
		todayItem.setPrimaryText(this.getResources().getString(R.string.appdetail_today));
		todayItem.setSecondaryText("无");
		todayItem.setTertiaryText("无");
		detailLayout.addView(todayItem, itemParams);
		
		detailLayout.addView(new DashLine(context), dashParams);
		monthItem = new AppDetailListItem(context);
		monthItem.setPrimaryText(this.getResources().getString(R.string.appdetail_this_month));
		monthItem.setSecondaryText("无");
		monthItem.setTertiaryText("无");
		detailLayout.addView(monthItem, itemParams);
		
		detailLayout.addView(new DashLine(context), dashParams);
		lastMonthItem = new AppDetailListItem(context);
		lastMonthItem.setPrimaryText(this.getResources().getString(R.string.appdetail_last_month));
		lastMonthItem.setSecondaryText("无");
		lastMonthItem.setTertiaryText("无");
		detailLayout.addView(lastMonthItem, itemParams);
		
		controlState = AppManager.isEnabled(context);
		
		// From here on itemParams gives 40dp rows, which are used by both network switches and the
		// free-flow switch.
		itemParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int)(40 * density));
		// Both network switches start selected regardless of any stored state; setG2Selected and
		// setWifiSelected change them later.
		g2Switch = new SwitchListItem(context);
		g2Switch.setId(1);
		g2Switch.setTitle(this.getResources().getString(R.string.appdetail_control2g));
		g2Switch.setSwitchClickable(controlState);
		g2Switch.setSelected(true);
		controlLayout.addView(g2Switch, itemParams);
		// The listener goes on the switch view rather than the whole row, and each switch gets its
		// own listener class built with this layout.
		g2Switch.getSwitchView().setOnClickListener(new AppDetailsSwitchListener(this));
		View lineView = new View(context);
		lineView.setBackgroundResource(R.drawable.img_line);
		// The only separator in this card, placed between the two switches.
		controlLayout.addView(lineView, lineParams);
		
		wifiSwitch = new SwitchListItem(context);
		wifiSwitch.setId(2);
		wifiSwitch.setSwitchClickable(controlState);
		wifiSwitch.setSelected(true);
		wifiSwitch.setTitle(this.getResources().getString(R.string.appdetail_controlwifi));
		controlLayout.addView(wifiSwitch, itemParams);
		wifiSwitch.getSwitchView().setOnClickListener(
				new AppDetailsSecondSwitchListener(this));
		
		TextView freeFlowText = new TextViewTTF(context);
		freeFlowText.setText(this.getResources().getString(R.string.appdetail_freeflowsetting));
		// Id 5 lets the info icon's RIGHT_OF rule place it just after this heading.
		freeFlowText.setId(5);
		freeFlowText.setTextSize(16);
		freeFlowText.setTextColor(this.getResources().getColor(R.color.color_text_gray_dark));
		freeLayout1.addView(freeFlowText, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		
		ImageView infoIcon = new ImageView(context);
		infoIcon.setBackgroundResource(R.drawable.ic_info);
		infoIcon.setOnClickListener(new AppDetailsSecondClickListener(this));
		
		RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		infoParams.addRule(RelativeLayout.RIGHT_OF, 5);
		infoParams.setMargins((int) (10 * density), 0, 0, 0);
		freeLayout1.addView(infoIcon, infoParams);
		
		// Unlike the network switches, this switch's clickability is not tied to controlState, and
		// its selection is set through setFreeFlowSelected.
		freeFlowSwitch = new SwitchListItem(context);
		freeFlowSwitch.setId(11);
		freeFlowSwitch.setTitle(this.getResources().getString(R.string.appdetail_flowfree));
		freeLayout2.addView(freeFlowSwitch, itemParams);
		freeFlowSwitch.getSwitchView().setOnClickListener(
				new AppDetailsSwitchAllListener(this));
		
		
		// Starts with the disabled background, set not clickable and with no click listener;
		// setKillEnabled changes these later.
		killButton = new SimpleButton(context);
		killButton.setId(1);
		killButton.setBackgroundResource(R.drawable.bg_button_not_enabled);
		killButton.setClickable(false);
		killButton.setLabelRes(R.string.appdetail_killapp);
		
		// Width follows the content and height is buttonHeight; this button is pinned left and the
		// other button pinned right in the same RelativeLayout.
		RelativeLayout.LayoutParams killParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, buttonHeight);
		killParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		killParams.setMargins((int) (20 * density), (int) (20 * density), 0, (int) (20 * density));
		bottomLayout.addView(killButton, killParams);
		
		SimpleButton titleButton = new SimpleButton(context);
		titleButton.setId(2);
		titleButton.setLabelRes(R.string.appdetail_title);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, buttonHeight);
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		titleParams.setMargins(0, (int) (20 * density), (int) (20 * density), (int) (20 * density));
		bottomLayout.addView(titleButton, titleParams);
		
		// This listener is attached once for the life of the layout, whereas the left button's
		// listener is set and cleared by setKillEnabled.
		titleButton.setOnClickListener(new AppDetailsThirdClickListener(this));
	}
	
	/**
	 * Replaces the placeholder icon, name and version text set in the constructor.
	 */
	public final void setAppInfo(Drawable icon, String appInfo, String versionInfo){
		this.iconView.setImageDrawable(icon);
		this.nameView.setText(appInfo);
		this.versionView.setText(versionInfo);
	}
	
	public final void setDetailListener(WelcomeSelectListener listener){
		this.detailListener = listener;
	}
	
	public final void setControlListener(SwitchChangeListener listener){
		this.controlListener = listener;
	}
	
	/**
	 * For today, this month and last month, each download value goes to that row's secondary
	 * column and each upload value to its tertiary column.
	 */
	public final void setFlowData(String uploadToday, String downloadToday, String uploadCur, 
			String downloadCur, String uploadLast, String downloadLast){
		this.todayItem.setSecondaryText(downloadToday);
		this.todayItem.setTertiaryText(uploadToday);
		this.monthItem.setSecondaryText(downloadCur);
		this.monthItem.setTertiaryText(uploadCur);
		this.lastMonthItem.setSecondaryText(downloadLast);
		this.lastMonthItem.setTertiaryText(uploadLast);
	}
	
	public final void setFreeFlowSelected(boolean isSelected){
		this.freeFlowSwitch.setSelected(isSelected);
	}
	
	/**
	 * Enabling sets the red background, makes the button clickable and attaches a fresh listener,
	 * so repeated calls with true replace the listener each time. Disabling restores the disabled
	 * background and removes the listener.
	 */
	public final void setKillEnabled(boolean enabled){
		if(enabled){
			killButton.setBackgroundResource(R.drawable.selector_button_red);
			killButton.setClickable(true);
			killButton.setOnClickListener(new AppDetailsFirstClickListener(this));
		}else{
			killButton.setBackgroundResource(R.drawable.bg_button_not_enabled);
			killButton.setClickable(false);
			killButton.setOnClickListener(null);
		}
	}
	
	/**
	 * Sets the shown selection of the first network switch (id 1); setWifiSelected does the same
	 * for the second (id 2).
	 */
	public final void setG2Selected(boolean isSelected){
		this.g2Switch.setSelected(isSelected);
	}
	
	public final void setWifiSelected(boolean isSelected){
		this.wifiSwitch.setSelected(isSelected);
	}
}
