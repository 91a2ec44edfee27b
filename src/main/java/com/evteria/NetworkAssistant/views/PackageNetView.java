/*
 * Draws one app's traffic card: the package_bg image, download and upload icons with the received
 * and sent amounts beside them, the app name shortened with "..." to fit its slot, and a labelled
 * total on the right. All text is fixed at construction, and any of the strings may be null, in
 * which case that text is skipped. Scaling follows the width as in the other panels: onMeasure
 * sizes the view and rescales two rectangles, and onDraw scales the canvas.
 */
package com.evteria.NetworkAssistant.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;

import com.evteria.NetworkAssistant.R;

import unnamed.LocaleHelper;
import com.evteria.NetworkAssistant.ui.control.surface.DrawableCache;

public class PackageNetView extends View{
	private Drawable backgroundIcon;
	private Drawable uploadIcon;
	private Drawable downloadIcon;
	private int iconWidth;
	private int iconHeight;
	private float density;//当前手机像素点

	public PackageNetView(Context context, String app, String send, String receive, String total) {
		super(context);
		
		// Field initializers, including the "" defaults, run before this body, so these
		// assignments take effect and a null argument stays null.
		this.appName = app;
		this.sendInfo = send;
		this.receiveInfo = receive;
		this.totalInfo = total;
		
		
		DrawableCache drawableLoader = DrawableCache.getInstance();
		this.backgroundIcon = drawableLoader.getDrawable(context, R.drawable.package_bg);
		this.uploadIcon = drawableLoader.getDrawable(context, R.drawable.up);
		this.downloadIcon = drawableLoader.getDrawable(context, R.drawable.down);
		this.iconWidth = this.backgroundIcon.getIntrinsicWidth();
		this.iconHeight = this.backgroundIcon.getIntrinsicHeight();
		
        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
        density = dm.density;
	}
	
	private Paint paint = new Paint();

	private String appName;
	private String sendInfo = "";
	private String receiveInfo = "";
	private String totalInfo = "";
	
	//当前数据流量包xml界面内相应组建控件位置
	private Rect[] baseRects = new Rect[]{new Rect(520, 12, 582, 76), new Rect(10, 80, 582, 300)}; 
	/**
	 * These rectangles, like baseRects above, are in raw pixels with no density factor, unlike the
	 * dp-based rectangles of the other panels; onMeasure rescales scaledRects from baseRects.
	 */
	private Rect[] scaledRects = new Rect[]{new Rect(520, 12, 582, 76), new Rect(10, 80, 582, 300)};

	@Override
	protected void onDraw(Canvas canvas) {		
		super.onDraw(canvas);
		
		float cs = 1;
		int w = getWidth();

		//计算缩放比例
		if(w < this.iconWidth)
		{
			cs = w * 1.0f / this.iconWidth;
		}
		
		canvas.save();
		// Math.min of a value with itself is that value, so this is a uniform scale by cs.
		canvas.scale(Math.min(cs, cs), Math.min(cs, cs), 0, 0);
		
		this.backgroundIcon.setBounds(0, 0, this.iconWidth, this.iconHeight);
		this.backgroundIcon.draw(canvas);
		
		canvas.save();
		this.downloadIcon.setBounds((int)(70*density), (int)(50*density), (int)(86*density), (int)(66*density));
		this.downloadIcon.draw(canvas);
		canvas.restore();
		
		canvas.save();
		this.uploadIcon.setBounds((int)(170*density), (int)(50*density), (int)(186*density), (int)(66*density));
		this.uploadIcon.draw(canvas);
		canvas.restore();
		
		paint.setAntiAlias(true);
		paint.setTextSize(22 * density);
		paint.setColor(0xffb4b4b4);
		paint.setTextAlign(Align.LEFT);

		if(this.appName != null)
		{
			// pad2 estimates one character's width: a CJK glyph when the language is "ZH" or "zh",
			// otherwise "a".
			float pad2 = 0;

			if(LocaleHelper.getLanguage() != null)
			{
				if("ZH".equals(LocaleHelper.getLanguage()) || "zh".equals(LocaleHelper.getLanguage()))
					pad2 = paint.measureText("\u53e3"); // 单个汉字宽度
				else
					pad2 = paint.measureText("a");
			}
			else
			{
				pad2 = paint.measureText("a");

			}
			
			float tmp2 = paint.measureText(this.appName);
			int w1 = (int)(260 * density) - (int)(70 * density);
			
			int chNum2 = this.appName.length();
			
			// The name slot is 190 dp wide. At density 2.0, w1 = 520 - 140 = 380 px; with pad2 =
			// 22 px, 380 / 22 truncates to 17, and minus 1 leaves 16 characters before "...".
			int chLen2 = (int)(w1 / pad2) - 1;

			String text = this.appName;
			// The name is cut only when its measured full width exceeds the slot, and Math.min
			// keeps the substring end inside the name's length.
			if(tmp2 > w1)
			{
				text = this.appName.substring(0, Math.min(chLen2, chNum2)) + "...";
			}
			
			canvas.drawText(text, (int)(70*density), (int)(30*density), paint);
		}
		
		paint.setTextSize(14 * density);
		if(this.receiveInfo != null)
		{
			canvas.drawText(this.receiveInfo, (int)(90*density), (int)(64*density), paint);
		}
		if(this.sendInfo != null)
		{
			canvas.drawText(this.sendInfo, (int)(190*density), (int)(64*density), paint);
		}
	
		paint.setTextSize(22 * density);
		canvas.drawText(getResources().getString(R.string.package_app_text1), (int)(320*density), (int)(30*density), paint);
		paint.setTextSize(17 * density);

		if(this.totalInfo != null)
		{
			canvas.drawText(this.totalInfo, (int)(320*density), (int)(64*density), paint);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getMode(widthMeasureSpec);
		int wSize = MeasureSpec.getSize(widthMeasureSpec);
		
		// Local scale, recomputed on every measure and not stored; onDraw derives its own scale
		// from getWidth.
		float cs = 1;
		
		if(w != MeasureSpec.UNSPECIFIED)
		{
			if(wSize < this.iconWidth)
			{
				cs = wSize * 1.0f / this.iconWidth;
			}
		}
		
		for(int i = 0; i < this.scaledRects.length; i++)
		{
			this.scaledRects[i].left = (int)(this.baseRects[i].left * cs);
			this.scaledRects[i].right = (int)(this.baseRects[i].right * cs);
			this.scaledRects[i].top = (int)(this.baseRects[i].top * cs);
			this.scaledRects[i].bottom = (int)(this.baseRects[i].bottom * cs);
		}
		
		//当前控件大小
		setMeasuredDimension(resolveSize((int)(this.iconWidth * cs), widthMeasureSpec), resolveSize((int)(this.iconHeight * cs), heightMeasureSpec));
	}
	
	private Handler refreshHandler = new PackageHandler(this);

}
