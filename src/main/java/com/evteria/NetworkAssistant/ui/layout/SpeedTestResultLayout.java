/*
 * Builds a speed-test result screen as a vertical column with three parts. At the top is a
 * centered value and subtitle. Below it is a horizontal bar over a tick scale from 0 KB to 1 MB,
 * with a marker that rides the bar's end. Last comes a panel with a title, a text line, an icon
 * grid and an HD badge. Views are placed in RelativeLayouts by fixed numeric ids and rule codes (3
 * below, 1 right-of, 14 center-horizontal, 11 align-parent-right), so ids must stay distinct
 * within each container. Texts start empty, and the status line, grid and badge start hidden until
 * their setters show them.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;

import java.util.ArrayList;

import unnamed.FontCache;

public class SpeedTestResultLayout extends LinearLayout{
	private Resources resources;
	/**
	 * Screen density, used to turn dp sizes into pixels.
	 */
	float density;
	ImageView barImage;
	/**
	 * The full-width bar drawable; every bar bitmap is cut from it, so setBarScale depends on it.
	 */
	Drawable barDrawable;
	ImageView hdIcon;
	TextView hdText;
	TextView valueText;
	TextView statusText;
	ImageView bullImage;
	TextView bottomText;
	TextView subtitleText;
	GridView gridView;
	public SpeedTestResultLayout(Context context)
	{
		super(context);
		this.setOrientation(1);
		this.resources = context.getResources();
		this.density = this.resources.getDisplayMetrics().density;
		RelativeLayout layoutWelcome = new RelativeLayout(context);
		LinearLayout.LayoutParams welcomeParams = new LinearLayout.LayoutParams(-1,-2);
		welcomeParams.setMargins((int)(density*10), (int)(density*10), (int)(density*10), 0);
		this.addView(layoutWelcome,welcomeParams);
		this.valueText = new TextViewTTF(context);
		// Id 1 is the anchor that subtitleText is placed below.
		this.valueText.setId(1);
		this.valueText.setTextColor(getResources().getColor(R.color.color_text_green)); 
		this.valueText.setTextSize(20f);
		this.valueText.setText("");
		this.valueText.setTypeface(FontCache.getBoldTypeface(context));
		RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(-2,-2);
		p1.addRule(14);
		layoutWelcome.addView(valueText,p1);
		this.subtitleText = new TextViewTTF(context);
		this.subtitleText.setTextColor(getResources().getColor(R.color.color_text_gray_light)); 
		this.subtitleText.setTextSize(12F);
		this.subtitleText.setText("");
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(-2, -2);
		// Rule 3 with anchor 1 puts the subtitle under valueText, and rule 14 centers it.
		textParams.addRule(3, 1);
		textParams.addRule(14);
		textParams.setMargins(0,(int)(density*8),0,0);
		layoutWelcome.addView(this.subtitleText,textParams);
		
		RelativeLayout layoutConsult = new RelativeLayout(context);
		LinearLayout.LayoutParams consultParmas = new LinearLayout.LayoutParams(-1, -2);
		consultParmas.setMargins((int)(density*10),(int)(density*16),(int)(density*10),0);
		this.addView(layoutConsult,consultParmas);
		ImageView progressBackgroud = new ImageView(context);
		progressBackgroud.setBackgroundResource(R.drawable.bg_speedtest_bar);
		RelativeLayout.LayoutParams progressBackgroudParams = new RelativeLayout.LayoutParams(-2,-2);
		progressBackgroudParams.addRule(14);
		progressBackgroudParams.setMargins((int)(density*10),(int)(density*10),(int)(density*10),0);
		layoutConsult.addView(progressBackgroud,progressBackgroudParams);
		barDrawable = context.getResources().getDrawable(R.drawable.fg_speedtest_bar);
		barImage = new ImageView(context);
		// The bar starts at full width (scale 1.0). barImage takes id 2 so the ticks, marker and
		// status line can be placed relative to it.
		barImage.setImageBitmap(renderBarBitmap(barDrawable, 1.0F));
		barImage.setId(2);
		RelativeLayout.LayoutParams progressdrawableParams = new RelativeLayout.LayoutParams(-2, -2);
		progressdrawableParams.setMargins((int) (density * 10), (int) (density * 10),(int) (density * 10), 0);
		layoutConsult.addView(barImage, progressdrawableParams);
		// 刻度线及刻度文字
		for (int i = 0; i < 7; i++) {
			ImageView tickLine = new ImageView(context);
			// Tick lines take ids 1000 to 1006 and labels 2000 to 2006, so each label sits below
			// its own line and statusText below the first label.
			tickLine.setId(i + 1000);
			tickLine.setBackgroundResource(R.drawable.img_line_v);
			RelativeLayout.LayoutParams tickLineParams = new RelativeLayout.LayoutParams(-2, (int)(10 * density));
			tickLineParams.addRule(3, 2);
			// Ticks are 39 dp apart starting at 13 dp: i=0 sits at 13 dp, i=3 at 130 dp and i=6 at
			// 247 dp. The float sum is cut to whole pixels once.
			int value = (int)((((float)(39 * i)) * density) + (13 * density));
			tickLineParams.setMargins(value, 0, 0, 0);
			layoutConsult.addView(tickLine, tickLineParams);
			TextView tickText = new TextViewTTF(context);
			// Labels double per tick as 2^(i+4) KB: 32, 64, 128, 256 and 512 for i from 1 to 5.
			// The two ends are set to 0KB and 1MB instead (i=6 would give 1024).
			value = ((int)Math.pow(2, ((double)(i+4))));
			tickText.setId(i + 2000);
			if(0==i){
				tickText.setText(0+"KB");
			}else if(6 == i){
				tickText.setText(1 + "MB");
			}else{
				tickText.setText(String.valueOf(value) + "KB");
			}
			tickText.setShadowLayer(1, 1.0F, 1.0F, Color.BLACK);
			tickText.setTextSize(12F);
			tickText.setTextColor(resources.getColor(R.color.color_text_gray_dark));
			RelativeLayout.LayoutParams tickTextParams = new RelativeLayout.LayoutParams(-2, -2);
			tickTextParams.addRule(3, i + 1000);
			// Each label's left edge is at 39i+2 dp, 11 dp left of its tick at 39i+13 dp; for i=2
			// the label starts at 80 dp and the line at 91 dp.
			value = (int)(((float)(39 * i)) * density - (8 * density) + (10 * density));
			tickTextParams.setMargins(value, 0, 0, 0);
			layoutConsult.addView(tickText, tickTextParams);
		}
		bullImage = new ImageView(context);
		bullImage.setImageResource(R.drawable.ic_speedtest_bull);
		RelativeLayout.LayoutParams bullImageParams = new RelativeLayout.LayoutParams(-2,-2);
		// Rule 1 with anchor 2 puts the marker right of the bar, and the -20 dp margin pulls it
		// back over the bar's end. Because the bar bitmap narrows with its scale, the marker
		// follows the filled length.
		bullImageParams.addRule(1, 2);
		bullImageParams.setMargins((int)(-20 * density), 0, 0, 0);
		layoutConsult.addView(bullImage,bullImageParams);
		this.statusText = new TextViewTTF(context);
		this.statusText.setText("");
		this.statusText.setTextSize(12F);
		this.statusText.setShadowLayer(1, 1.0F, 1.0F, Color.BLACK);
		this.statusText.setTextColor(resources.getColor(R.color.color_text_gray_dark));
		this.statusText.setVisibility(GONE);
		RelativeLayout.LayoutParams statusTextParams = new RelativeLayout.LayoutParams(-2,-2);
		// Anchored under the first tick label (id 2000), so the status line appears beneath the
		// scale once shown.
		statusTextParams.addRule(3, 2000);
		statusTextParams.setMargins((int)(density * 10), (int)(density * 10), 0, 0);
		layoutConsult.addView(this.statusText, statusTextParams);
		RelativeLayout layoutResult = new RelativeLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
		layoutParams.setMargins((int)(density * 10), (int)(density * 10), (int)(density * 10), 0);
		this.addView(layoutResult,layoutParams);
		RelativeLayout layoutRigthTop = new RelativeLayout(context);
		layoutRigthTop.setBackgroundResource(R.drawable.bg_speedtestbottom);
		RelativeLayout.LayoutParams rigthTopParams1 = new RelativeLayout.LayoutParams(-1, -2);
		// The panel is pushed 13 dp down inside layoutResult. The pin, aligned to the parent's top
		// right, is added after it and so is drawn over the panel's top edge.
		rigthTopParams1.setMargins(0, (int) (density * 13), 0, 0);
		layoutResult.addView(layoutRigthTop, rigthTopParams1);
		RelativeLayout rigthTopRelativeLayout = new RelativeLayout(context);
		// This empty 10 dp layout goes into the outer column after the result panel and serves as
		// bottom spacing.
		LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(-1, (int) (density * 10));
		this.addView(rigthTopRelativeLayout, spacerParams);
		ImageView imagePin = new ImageView(context);
		imagePin.setImageResource(R.drawable.ic_speedtest_pin);
		RelativeLayout.LayoutParams imagePinParams = new RelativeLayout.LayoutParams(-2, -2);
		imagePinParams.addRule(11);
		imagePinParams.setMargins(0, 0, (int) (density * 10), 0);
		layoutResult.addView(imagePin, imagePinParams);
		TextViewTTF titleText = new TextViewTTF(context);
		titleText.setId(3000);
		titleText.setText(R.string.speed_test_result_bottom_title);
		titleText.setTextSize(16F);
		titleText.setTextColor(Color.BLACK);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-2, -2);
		titleParams.setMargins(((int)(10 * density)), ((int)(30 * density)), 0, 0);
		layoutRigthTop.addView(titleText, titleParams);
		TextViewTTF bottomTextView = new TextViewTTF(context);
		bottomTextView.setId(3000 + 1);
		bottomTextView.setText("");
		bottomTextView.setTextSize(12F);
		bottomTextView.setTextColor(resources.getColor(R.color.color_text_gray_dark));
		RelativeLayout.LayoutParams rigthTopParams2 = new RelativeLayout.LayoutParams(-2, -2);
		rigthTopParams2.addRule(3, 3000);
		rigthTopParams2.setMargins((int) (density * 10), (int) (density * 10), (int) (density * 10), 0);
		layoutRigthTop.addView(bottomTextView, rigthTopParams2);
		this.bottomText = bottomTextView;
		this.gridView = new GridView(context);
		// A transparent selector hides the press highlight on grid cells.
		this.gridView.setSelector(new ColorDrawable(0));
		this.gridView.setNumColumns(3);
		this.gridView.setHorizontalSpacing(((int)(density*10)));
		this.gridView.setVerticalSpacing(((int)(density * 10)));
		this.gridView.setGravity(Gravity.CENTER);
		// The grid (three columns, 240 dp tall) and the HD badge are both anchored under
		// bottomText (id 3001) and share that area; each stays hidden until its own setter runs.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, (int)(240 * density));
		params.addRule(3, 3000 + 1);
		params.setMargins(((int)(density*10)), ((int)(density*10)), ((int)(density*10)), 0);
		this.gridView.setVisibility(View.GONE);
		layoutRigthTop.addView(this.gridView, params);
		this.hdIcon = new ImageView(context);
		this.hdIcon.setImageResource(R.drawable.ic_speedtest_hdvedio);
		this.hdIcon.setId(4000);
		this.hdIcon.setVisibility(View.GONE);
		params = new RelativeLayout.LayoutParams(-2, -2);
		params.addRule(14);
		params.addRule(3, 3000 + 1);
		// A top margin of 10 dp plus 80 dp puts the icon 90 dp under bottomText. hdText is then
		// anchored below it through id 4000.
		params.setMargins(((int)(density*10)), (((int)(density*10)) + ((int)(80 * density))), (((int)(density*10))), 0);
		layoutRigthTop.addView(this.hdIcon, params);
		this.hdText = new TextView(context);
		this.hdText.setTextColor(Color.BLACK);
		this.hdText.setTextSize(16F);
		this.hdText.setVisibility(View.GONE);
		params = new RelativeLayout.LayoutParams(-2, -2);
		params.addRule(14);
		params.addRule(3, 4000);
		layoutRigthTop.addView(this.hdText, params);
	}
	
	/**
	 * The bitmap's width is the drawable's intrinsic width times progress, but the drawable is
	 * drawn at full size, so only its left part lands on the bitmap. For example, a 300 px bar at
	 * 0.5 gives a 150 px image of the left half. Width is held to at least 1 px because
	 * Bitmap.createBitmap rejects zero width, so progress 0 gives a 1 px sliver. Progress above 1
	 * leaves transparent space past the drawable.
	 */
	private static Bitmap renderBarBitmap(Drawable barImage, float progress) {
		int barWidth = barImage.getIntrinsicWidth();
		int barHeight = barImage.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, ((int)(((float)barWidth) * progress))), barHeight,Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.save();
        barImage.setBounds(0, 0, barWidth, barHeight);
        barImage.draw(canvas);
        canvas.save();
        return bitmap;
    }
    
	public final void setBullImage(int resId) {
        this.bullImage.setImageResource(resId);
    }

	/**
	 * Sets both the icon and the caption and shows them; nothing here hides them again.
	 */
	public final void setHdBadge(int resId, String text) {
        this.hdIcon.setImageResource(resId);
        this.hdText.setText(text);
        this.hdIcon.setVisibility(View.VISIBLE);
        this.hdText.setVisibility(View.VISIBLE);
    }

	/**
	 * Replaces the bar with a fresh bitmap at the given fraction; the marker moves with it through
	 * its right-of rule.
	 */
	public final void setBarScale(Context context, float scale) {
		this.barImage.setImageBitmap(renderBarBitmap(barDrawable, scale));
    }

	/**
	 * Each list element should be a map with keys ItemImage and ItemText, bound to the matching
	 * views in R.layout.grid_item. A new adapter replaces any earlier one, and the grid is then
	 * shown.
	 */
	public final void setGridItems(Context context, ArrayList list) {
		SimpleAdapter adapter = new SimpleAdapter(context, list, R.layout.grid_item, new String[]{"ItemImage", "ItemText"}, new int[]{R.id.ItemImage, R.id.ItemText});
		this.gridView.setAdapter(adapter);
		this.gridView.setVisibility(View.VISIBLE);
    }

	/**
	 * Also makes the status line visible, since it starts hidden.
	 */
	public final void setStatusText(String statusText) {
		this.statusText.setText(statusText);
		this.statusText.setVisibility(View.VISIBLE);
    }

	public final void setValue(String speed) {
		this.valueText.setText(speed);
    }

	public final void setBottomText(String prefix) {
		this.bottomText.setText(prefix);
    }

	public final void setSubtitle(String subtitle) {
    	this.subtitleText.setText(subtitle);
    }
}
