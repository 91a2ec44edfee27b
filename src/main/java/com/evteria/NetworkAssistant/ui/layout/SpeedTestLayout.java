/*
 * Builds the speed-test screen as one vertical column: a status row of three label and value
 * cells, a dial, a curve panel with an ad view laid over it and two buttons, then a list of tool
 * items. The constructor builds all of it and fills the cells with the current connection type and
 * zero speeds. Callers then drive the screen through showSpeed, which moves the dial, adds a curve
 * sample and rewrites the current and average cells. Buttons are kept in a list so
 * setButtonEnabled can find them by view id.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;
import com.evteria.NetworkAssistant.ui.control.item.Advertising;
import com.evteria.NetworkAssistant.ui.control.item.SimpleButton;
import com.evteria.NetworkAssistant.ui.control.item.SingleListItem;
import com.evteria.NetworkAssistant.ui.control.surface.SpeedCurveView;
import com.evteria.NetworkAssistant.ui.control.surface.SpeedDialView;

import java.util.ArrayList;
import java.util.List;

import unnamed.FontCache;
import unnamed.NetUtils;
import unnamed.NetworkUtil;

public class SpeedTestLayout extends LinearLayout{
	private Context context;
	private Resources resources;
	/**
	 * One value view per entry in labelResIds, made in the same order. Slot 0 is the status cell,
	 * 1 the current speed and 2 the average, so the indexes used by the three setters must stay in
	 * step with that array.
	 */
	private TextView[] valueViews;
	private SpeedDialView dialView;
	private SpeedCurveView curveView;
	/**
	 * Holds only the two bottom SimpleButtons, with ids 1 and 2. setButtonEnabled searches just
	 * this list, so list items that also use ids 1 and 2 are not touched by it.
	 */
	private List buttons;
	WelcomeSelectListener layoutListener;
	IndexSelectListener actionListener;
	
	/**
	 * The order here fixes which valueViews slot shows what; each extra label adds a cell and a
	 * divider.
	 */
	public  static final int [] labelResIds = {
		    R.string.speed_linkmode       		,
		    R.string.speed_current     			,
		    R.string.speed_average      
		};
   /**
    * Paired by index with buttonTextResIds; entry 0 is skipped on SDK levels above 13 when the
    * list is built.
    */
   public  static final int [] iconResIds = {
		    R.drawable.ic_speed_apn    			,     
		    R.drawable.ic_speed_switch    		
		};
   public  static final int [] buttonTextResIds = {
		    R.string.speed_apn_tools   			,     
		    R.string.speed_net_switch    		
		};
   private Advertising advertising;
	public SpeedTestLayout( Context speedtestActivity )
	{
		super( speedtestActivity );
		this.buttons = new ArrayList();
		this.context = speedtestActivity;
		this.resources = speedtestActivity.getResources();
		float density = this.resources.getDisplayMetrics().density;//获取屏幕密度
		// Sizes are written in dp and scaled by density into pixels; at density 2.0 this margin is
		// 20 px and the 54 dp top row is 108 px tall.
		int margin = (int) (10 * density);
        // Orientation 1 is vertical, so the sections below stack top to bottom in the order they
        // are added.
        this.setOrientation(1);
        LinearLayout linearLayout = null;
//        顶部状态行
        LinearLayout topLayout = new LinearLayout( speedtestActivity );
        topLayout.setGravity( Gravity.CENTER_VERTICAL );
        this.addView( topLayout, new LinearLayout.LayoutParams(-1,(int) (54 * density)) );
//		状态行的内容区域
        LinearLayout infoItem[] = new LinearLayout[ labelResIds.length ];
    	this.valueViews = new TextViewTTF[ labelResIds.length];
        for ( int i = 0; i < labelResIds.length; i++ ) {
//			本层布局的顶外部布局
        	infoItem[ i ] = new LinearLayout( speedtestActivity );
        	infoItem[i].setOrientation(1);
        	// Width 0 with weight 1 gives each cell an equal share of the row, whatever its text
        	// length.
        	LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0,-2, 1.0F);
        	layoutParams1.setMargins(0,(int) (3 * density),0,0);
        	topLayout.addView(infoItem[i],layoutParams1);
//		" "文字显示
        	TextView infoTextView = new TextViewTTF(speedtestActivity);
        	infoTextView.setText(resources.getString(labelResIds[i]));
        	infoTextView.setTextColor(resources.getColor(R.color.color_text_gray));
        	infoTextView.setTextSize(12F);
        	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2,-2);
        	// The first cell gets a 26 dp left inset and later cells 16 dp.
        	if(0==i){
        		layoutParams.setMargins((int)(26 * density),0,0,0);
        	}else{
        		layoutParams.setMargins((int) (16 * density), 0, 0, 0);
        	}
        	infoItem[i].addView(infoTextView, layoutParams);
//		" "内容显示
        	valueViews[i] = new TextViewTTF(speedtestActivity);
        	valueViews[i].setTypeface(FontCache.getBoldTypeface(context));
        	
        	valueViews[i].setTextColor(resources.getColor(R.color.color_text_green));
        	valueViews[i].setTextSize(10F);
        	LinearLayout.LayoutParams valueLayoutParams = new LinearLayout.LayoutParams(-2,-2);
        	// Uses the same insets as the label above, so each value lines up under its label.
        	if(0==i){
        		valueLayoutParams.setMargins((int)(26 * density),0,0,0);
        	}else{
        		valueLayoutParams.setMargins((int) (16 * density), 0, 0, 0);
        	}
        	infoItem[i].addView(valueViews[i], valueLayoutParams);
        	// The divider goes only between cells, so three labels give two dividers; its width is
        	// 2 raw pixels, not scaled by density.
        	if(i != labelResIds.length-1){
//				状态项之间的分隔线
	        	View dialLineView = new View(speedtestActivity);
				dialLineView.setBackgroundResource(R.drawable.img_line_v2);
	        	topLayout.addView(dialLineView, new LinearLayout.LayoutParams(2, -1));
        	}
        }
        
        
//		仪表盘及网速展示区域
        linearLayout = new LinearLayout(speedtestActivity);
        linearLayout.setBackgroundResource(R.drawable.bg_speed_dial);
        linearLayout.setPadding(margin, (int)(15*density), margin, 0);
        dialView = new SpeedDialView(context);
        // The dial reports its own height. Its container is made 15 dp taller to hold the 15 dp
        // top padding set above.
        int dialHeight = dialView.getDialHeight();
        linearLayout.addView(dialView, new LinearLayout.LayoutParams(-1, dialHeight));
        this.addView(linearLayout, new LinearLayout.LayoutParams(-1, dialHeight + ((int)(density * 15f))));
        
        
//        底部框
        linearLayout = new LinearLayout(context);
        linearLayout.setBackgroundResource(R.drawable.bg_speed_curve_layout);
        linearLayout.setOrientation(1);
        this.addView(linearLayout, new LinearLayout.LayoutParams(-1, -2));
        
        
        RelativeLayout curveLayout = new RelativeLayout(context);
        linearLayout.addView(curveLayout, new LinearLayout.LayoutParams(-1, -2));

        this.curveView = new SpeedCurveView(context);
        
        // This one height sizes both the curve and the ad, so the two fill the same rectangle.
        int curveHeight = this.curveView.getViewHeight();
        
        RelativeLayout.LayoutParams curveParams = new RelativeLayout.LayoutParams(-1, curveHeight);
        curveParams.setMargins(margin, margin, margin, 0);
        curveLayout.addView(this.curveView, curveParams);
//        广告区域，默认隐藏
        this.advertising = new Advertising(context);
        // The ad gets its own params with the curve's height and margins. It is added to the
        // RelativeLayout after the curve, so it is drawn over the curve when shown.
        curveParams = new RelativeLayout.LayoutParams(-1, curveHeight);
        curveParams.setMargins(margin, margin, margin, 0);
        curveLayout.addView(this.advertising, curveParams);
        this.advertising.hide();
        
        
        
        
        
        LinearLayout buttonLayout = new LinearLayout(context);
        linearLayout.addView(buttonLayout, -1, -2);
        
        // 40 dp, shared by the two buttons and by every list item below.
        int buttonHeight = ((int)(density * 40f));
        
        SimpleButton buttonWifiSpeed = new SimpleButton(context);
        // Ids 1 and 2 are what setButtonEnabled matches, so changing them changes which button a
        // caller's id reaches.
        buttonWifiSpeed.setId(1);
        buttonWifiSpeed.setBackgroundResource(R.drawable.selector_button_gray);
        buttonWifiSpeed.setLabelRes(R.string.speed_button_net);
        buttonWifiSpeed.setOnClickListener(new SpeedTestFirstClickListener(this));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, buttonHeight, 1f);
        // A 26 dp outer margin and a 5 dp inner margin on each button make the pair symmetric,
        // with a 10 dp gap between them.
        params.setMargins(((int)(density * 26f)), ((int)(density * 10f)), ((int)(density * 5f)), ((int)(density * 20f)));
        buttonLayout.addView(buttonWifiSpeed, params);
        this.buttons.add(buttonWifiSpeed);
        
        SimpleButton buttonWebSpeed = new SimpleButton(context);
        buttonWebSpeed.setId(2);
        buttonWebSpeed.setBackgroundResource(R.drawable.selector_button_gray);
        buttonWebSpeed.setLabelRes(R.string.speed_button_web);
        buttonWebSpeed.setOnClickListener(new SpeedTestSecondClickListener(this));
        params = new LinearLayout.LayoutParams(0, buttonHeight, 1.0f);
        params.setMargins(((int) (density * 5f)), ((int) (density * 10f)), ((int) (density * 26f)), ((int) (density * 20f)));
        buttonLayout.addView(buttonWebSpeed, params);
        this.buttons.add(buttonWebSpeed);
        
        
        
        
        
        
//        功能列表项
        linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(1);
        params = new LinearLayout.LayoutParams(-1, -2);
        params.setMargins(((int) (density * 10f)), ((int) (density * 10f)), ((int) (density * 10f)), ((int) (density * 3f)));
        this.addView(linearLayout, params);
        
        // One params object is reused for every list item, giving each a 40 dp height and a 7 dp
        // bottom gap.
        params = new LinearLayout.LayoutParams(-1, buttonHeight);
        params.setMargins(0, 0, 0, ((int) (density * 7f)));
        int apk = NetworkUtil.getSdkVersion();
        for(int i=0;i<iconResIds.length;i++){
        	// Above SDK 13 the first entry is skipped, so only the item with id 2 appears. Ids
        	// come from i+1 whether or not an entry is skipped, so each item keeps the same id.
        	if(!(apk > 13 && i == 0)){
        		 SingleListItem listItem = new SingleListItem(context);
        		 listItem.setLeftIcon(iconResIds[i]);
        		 listItem.setTitleRes(buttonTextResIds[i]);
        		 listItem.setId(i+1);
        		 listItem.setOnClickListener(new SpeedTestItemClickListener(this,i+1));
        		 linearLayout.addView(listItem,params);
        	}
        }
        
        
        
        
        // Wi-Fi is checked before mobile, so if both report connected the cell shows WiFi. With
        // neither connected it keeps the not-connected label.
        String connectedType = "未连接";
        if(NetUtils.isWifiConnected(context)){
        	connectedType = "WiFi";
        }else if(NetUtils.isMobileConnected(context)){
        	connectedType = "2G/3G";
        }
        this.setStatusText(connectedType);
        // Both speed cells start at 0.00 MB/S until the first showSpeed call.
        this.setCurrentSpeed("0.00", "MB/S");
        this.setAverageSpeed("0.00", "MB/S");
	}
	
	/**
	 * Three nested big tags enlarge the bold number, and the unit follows it in normal size.
	 */
	private void setCurrentSpeed(String s, String value) {
    	this.valueViews[1].setText(Html.fromHtml("<font><b><big><big><big>"+s+"</big></big></big></b> "+value+"</font>"));
    }

    private void setAverageSpeed(String s, String value) {
    	this.valueViews[2].setText(Html.fromHtml("<font><b><big><big><big>"+s+"</big></big></big></b> "+value+"</font>"));
    }

	/**
	 * Only the dial and curve are reset. The three text cells keep their last values until the
	 * next showSpeed or setStatusText call.
	 */
	public final void resetDisplay() {
        this.dialView.setSpeed(0L);
        this.curveView.clear();
    }

	/**
	 * Compares against every button's view id and updates each match; an id with no match does
	 * nothing.
	 */
	public final void setButtonEnabled(int id, boolean enabled) {
        for(Object button: this.buttons) {
            if(((SimpleButton)button).getId() == id) {
            	((SimpleButton)button).setEnabledState(enabled);
            }
        }
    }

	/**
	 * Treats both values as byte counts. Values above 1048576 (0x100000) are shown in MB with two
	 * decimals, the rest in KB. For example, 2097152 shows as 2.00 MB/S, 512000 as 500.00 KB/S,
	 * and exactly 1048576 stays in KB as 1024.00 KB/S. The raw speed, not the formatted text, goes
	 * to the dial and curve.
	 */
	public final void showSpeed(long speed, long avgSpeed) {
    	String speedStr, avgSpeedStr;
        String speedStrPrefix;
        dialView.setSpeed(speed);

        this.curveView.addSample(speed);
        if(speed > 0x100000L) {
            speedStr = String.format("%.2f", (new Object[]{Double.valueOf(((double)speed) / 1048576)}));
            speedStrPrefix = "MB/S";
        }
        else {
            speedStr = String.format("%.2f", (new Object[]{Double.valueOf(((double)speed) / 1024)}));
            speedStrPrefix = "KB/S";
        }

        this.setCurrentSpeed(speedStr, speedStrPrefix);
        // The average picks its unit on its own, so the two cells can show different units.
        // speedStrPrefix is reused only after the current cell has been written.
        if(avgSpeed > 0x100000L) {
            avgSpeedStr = String.format("%.2f", (new Object[]{Double.valueOf(((double)avgSpeed) / 1048576)}));
            speedStrPrefix = "MB/S";
        }
        else {
            avgSpeedStr = String.format("%.2f", (new Object[]{Double.valueOf(((double)avgSpeed) / 1024)}));
            speedStrPrefix = "KB/S";
        }

        this.setAverageSpeed(avgSpeedStr, speedStrPrefix);
    }
    

    
    
    

    public final void setLayoutListener(WelcomeSelectListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    public final void setActionListener(IndexSelectListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * The status cell shows its text alone, enlarged and bold, with no unit part.
     */
    public final void setStatusText(String statusText) {
    	this.valueViews[0].setText(Html.fromHtml("<font><b><big><big><big>"+statusText+"</big></big></big></b></font>"));
    }
}
