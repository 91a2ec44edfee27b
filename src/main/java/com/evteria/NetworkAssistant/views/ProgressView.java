/*
 * Draws a traffic dashboard on a fixed background image: two rotating pointers, a three-slot
 * percentage readout, a plant icon and several labelled traffic figures. Callers pass raw byte
 * counts to updateStats, which formats them into the inner ProgressStats holder and the digit
 * strings. Callers set the pointer values through setMonthPercent and setDailyPercent, and each of
 * these starts a ProgressAnimationThread if none is held. onDraw reads the displayed percent
 * fields, the stats holder and the unit flags. No stats-based value appears until updateStats has
 * run once, and monthColor stays 0, which is fully transparent, until a use*Color call sets it.
 */
package com.evteria.NetworkAssistant.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import java.util.Locale;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.surface.DrawableCache;

public class ProgressView extends View {
	/**
	 * Month pointer value as last set, capped at 105 by its setter; onDraw turns the needle by
	 * displayedMonthPercent instead.
	 */
	float monthPercent = 0.0f;
	
	/**
	 * Rotation source for the main pointer in onDraw; reset to 0 whenever the window becomes
	 * visible.
	 */
	float displayedMonthPercent = 0.0f;
	
	/**
	 * Daily counterpart of monthPercent, also capped at 105 by its setter.
	 */
	float dailyPercent = 0.0f;
	
	float displayedDailyPercent = 0.0f;

	/**
	 * Created lazily by updateStats and reused afterwards; while it is null, onDraw skips every
	 * stats-based value.
	 */
	private ProgressStats stats;
	
	/**
	 * Chooses the "MB" or "KB" label drawn after the today figure; it is set in the same branch as
	 * stats.todayText, so the number and the unit agree.
	 */
	private boolean todayInMb = false;
	
	private boolean monthInMb = false;

	/**
	 * The three percent digits are drawn right to left at x = 269, 245 and 222 dp; an empty string
	 * leaves that slot blank.
	 */
	private String digitOnes = ""; 

	private String digitTens = "";

	private String digitHundreds = "";
	
	/**
	 * Non-null while a thread started by startAnimation is held; a new thread is created only when
	 * this is null.
	 */
	Thread animator;
	
	Handler refreshHandler = new ProgressRefreshHandler(this);
	
	private Paint textPaint = new Paint();
	
	private float density;
	
	private Drawable pointerSmall;
	
	private Drawable background;
	
	private Drawable plant;
	
	private Drawable pointerMain;
	
	private int bgWidth;
	
	private int bgHeight;

	public ProgressView(Context context) {
		super(context);
		
		textPaint.setAntiAlias(true);
		// Factor that turns every dp position below into pixels, e.g. 273 dp becomes 546 px at
		// density 2.
		density = context.getApplicationContext().getResources().getDisplayMetrics().density;
		DrawableCache loader = DrawableCache.getInstance();
		
		background = loader.getDrawable(context, R.drawable.traffic);
		pointerSmall = loader.getDrawable(context, R.drawable.pointer_small);
		plant = loader.getDrawable(context, R.drawable.plant_green);
		pointerMain = loader.getDrawable(context, R.drawable.pointer_main);
		
		// Intrinsic size of the background; onMeasure and onDraw scale everything relative to it.
		bgWidth = background.getIntrinsicWidth();
		bgHeight = background.getIntrinsicHeight();
		
		monthPercent = 0;
		dailyPercent = 0;
	}
	
	/**
	 * Steps oldValue by rate toward targetValue without passing it: from 10 toward 12 at rate 3 it
	 * returns 12, and from 10 toward 5 it returns 7. Only one branch can change the value, because
	 * the first clamps at the target and the second then sees equality.
	 */
	final float moveTowards(float oldValue, float targetValue, float rate) {

		float offset = 0f;

		if (oldValue < targetValue) {
			offset = rate;
			oldValue += offset;
			if (oldValue > targetValue)
				oldValue = targetValue;
		}

		if (oldValue > targetValue) {
			offset = rate;
			oldValue -= offset;
			if (oldValue < targetValue)
				oldValue = targetValue;
		}

		return oldValue;

	}
	
	/**
	 * Repeated calls do nothing while animator holds a thread.
	 */
	private void startAnimation()
	{
		//监控表盘动画开关
		if (animator == null)
		{
			animator = new ProgressAnimationThread(this);
			animator.start();
		}
	}
	
	public void showGreenPlant()
	{
		// Swaps the plant image only; no redraw is requested, so the change shows on the next
		// onDraw.
		plant = DrawableCache.getInstance().getDrawable(getContext(), R.drawable.plant_green);
	}
	
	public void setMonthPercent(float monthPercent)
	{
		// 105 is the dial's full scale in onDraw, where it maps to 210 degrees, so the cap keeps
		// the needle within that sweep.
		this.monthPercent = (monthPercent > 105) ? 105 : monthPercent;
		startAnimation();
	}
	
	/**
	 * Converts raw byte counts into display strings and colours, with 1048576 bytes to one MB and
	 * 1024 bytes to one KB. The three digit fields are cleared before they are refilled, so a
	 * shorter percentage leaves no stale digit.
	 */
	public void updateStats(long totalTraffic, long mobileTraffic, long todayTraffic, long myPackage, long thisMonthTraffic, int billingDays)
	{
		if (stats == null)
		{
			stats = new ProgressStats();
		}
		
		// null means there is no month traffic; otherwise the result holds one to three
		// single-character strings, most significant first.
		String[] digits = this.splitPercentDigits(thisMonthTraffic, myPackage);
		digitOnes = ""; 
		digitTens = "";
		digitHundreds = "";
		
		if (digits != null)
		{
			// Digits fill from the ones slot leftward: "7" sets only digitOnes, "42" sets tens 4
			// and ones 2, and "105" sets all three.
			if (digits.length == 1)
			{
				digitOnes = digits[0];
			}
			if (digits.length == 2)
			{
				digitOnes = digits[1];
				digitTens = digits[0];
			}
			if (digits.length == 3)
			{
				digitOnes = digits[2];
				digitTens = digits[1];
				digitHundreds = digits[0];
			}
		}
		else
		{
			// With no month traffic the readout shows a single 0 in the ones slot.
			digitOnes = "0";
		}

		if (totalTraffic<= 0){
			stats.totalText = "0.00";
		}else{
			stats.totalText = String.format("%.2f", (double) (totalTraffic/1048576.00));
		}
		stats.defaultColor = Color.WHITE;

		if (mobileTraffic <= 0){
			stats.secondaryText = "0.00";
		}else{
			stats.secondaryText = String.format("%.2f", (double) (mobileTraffic/1048576.00));
		}

		// Today's figure switches unit above one MB: 2097152 bytes shows "2.00" with MB, and
		// 512000 bytes shows "500.00" with KB.
		if (todayTraffic <= 0){
			this.todayInMb = false;
			stats.todayText = "0.00";
		}else if (todayTraffic > 1048576){
			this.todayInMb = true;
			stats.todayText = String.format("%.2f", (double) (todayTraffic/1048576.00));
		}else{
			this.todayInMb = false;			
			stats.todayText = String.format("%.2f", (double) (todayTraffic/1024.00));
		}

		// Today's share of totalTraffic picks the today colour. A share of 0.7 or below gets the
		// first colour, a share up to 0.9 the second, and anything above that the third; e.g. 800
		// of 1000 bytes is 0.8.
		double todayPercent = (todayTraffic <= 0) ? 0.00 : (double) todayTraffic / totalTraffic;
		if (todayPercent <= 0.7){
			stats.todayColor = 0xffb9f902;
		}else if (todayPercent > 0.7 && todayPercent <= 0.9){
			stats.todayColor = 0xfffedb07;
		}else{
			stats.todayColor = 0xffff0000;
		}

		// Package size is always shown in MB with two decimals, however small it is.
		stats.marginText = String.format("%.2f", (double) (myPackage/1048576.00));
		
		// Same MB/KB choice as the today figure, recorded in monthInMb for onDraw.
		if (thisMonthTraffic <= 0){
			this.monthInMb = false;
			stats.monthText = "0.00";
		}else if (thisMonthTraffic > 1048576){
			this.monthInMb = true;
			stats.monthText = String.format("%.2f", (double) (thisMonthTraffic/1048576.00));
		}else{
			this.monthInMb = false;
			stats.monthText = String.format("%.2f", (double) (thisMonthTraffic/1024.00));			
		}

		stats.billingDay = String.valueOf(billingDays);

		//可用流量-本月
		if (myPackage - thisMonthTraffic <= 0){
			// Shows the package left after this month's usage, in MB; a used-up or overrun package
			// shows "0.0", with one decimal instead of two.
			stats.dailyAverageText = "0.0";
		}else{
			stats.dailyAverageText = String.format("%.2f", (double) ((myPackage - thisMonthTraffic)/1048576.00));
		}
		
		// Billing days times totalTraffic, shown in MB: 30 days with totalTraffic of 1048576 bytes
		// gives "30.00". The product is computed in long arithmetic and then widened to double.
		double need = billingDays * totalTraffic;
		if (need <= 0){
			stats.needText = "0.00";
		}else{
			stats.needText = String.format("%.2f", (double) (need/1048576.00));
		}
	}
	
	/**
	 * Returns month usage as a percentage of the package, split into single characters, or null
	 * when traffic is 0. Both amounts are first rounded to MB strings (traffic to two decimals,
	 * package to whole MB) and then parsed back; Locale.US keeps a decimal point that
	 * Float.parseFloat accepts. Example: 52428800 bytes of a 104857600-byte package gives "50.00"
	 * and "100", so the percentage is 50 and the result is {"5","0"}.
	 */
	public String[] splitPercentDigits(long traffic, long packageTraffic) {
	    String[] result = null;

	    if (traffic == 0){
	    	return result;
	    }
	    if (packageTraffic == 0){
	    	// A zero package becomes one byte, which still rounds to "0" MB; the float division
	    	// then gives infinity, the int cast yields Integer.MAX_VALUE, and the cap turns it
	    	// into 105.
	    	packageTraffic = 1;
	    }
	    
	    String traffic2 = String.format(Locale.US, "%.2f", (double) (traffic/1048576.00));
	    
	    String package2 = String.format(Locale.US, "%.0f", (double) (packageTraffic/1048576.00));
	    
	    int intPercentage = (int) ((Float.parseFloat(traffic2) * 100) / Float.parseFloat(package2));
	    // Capped at 105 to match the dial's full scale, so any non-negative result has at most
	    // three digits.
	    long percentage = (intPercentage >= 105) ? 105 : intPercentage;
	    String percentage2 = String.valueOf(percentage);
	    
	    int len = percentage2.length();
	    // Only a negative percentage of -100 or below can reach four characters here, and it is
	    // shown as 999.
	    if (len > 3) {
	        result = new String[] { "9", "9", "9" };
	    } else {
	        result = new String[len];
	        if (len == 1) {
	            result[0] = percentage2;
	        } else if (len == 2) {
	            result[0] = percentage2.substring(0, 1);
	            result[1] = percentage2.substring(1, 2);
	        } else if (len == 3) {
	            result[0] = percentage2.substring(0, 1);
	            result[1] = percentage2.substring(1, 2);
	            result[2] = percentage2.substring(2, 3);
	        }
	    }
	    return result;
	}
	
	public void showYellowPlant()
	{
		plant = DrawableCache.getInstance().getDrawable(getContext(), R.drawable.plant_yellow);
	}
	
	public void setDailyPercent(float dailyPercent)
	{		
		this.dailyPercent = (dailyPercent > 105) ? 105 : dailyPercent;
		startAnimation();
	}
	
	public void showRedPlant()
	{
		plant = DrawableCache.getInstance().getDrawable(getContext(), R.drawable.plant_red);
	}
	
	public void useSafeColor(){
		// Requires stats to exist, so updateStats must have run first. This colour is used for the
		// month figure and for the four values in the bottom row.
		stats.monthColor = 0xffb9f902;
	}

	public void useWarnColor(){
		stats.monthColor = 0xfffedb07;
	}

	public void useDangerColor(){
		stats.monthColor = 0xffff0000;
	}
	
	public float getDailyPercent()
	{
		return dailyPercent;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// The view only shrinks: it is scaled down to fit a narrower width but never enlarged, and
		// scaleY stays 1, so the smaller factor is always scaleX.
		float scaleX = 1.0f;
		float scaleY = 1.0f;
		
		int width = getWidth();
		if (width < bgWidth)
		{
			scaleX = (float)width / bgWidth;
		}
		
		//开始绘制
		canvas.save();
		
		float scaled = Math.min(scaleX, scaleY);
		canvas.scale(scaled, scaled, 0.0f, 0.0f);
		
		//绘制背景
		background.setBounds(0, 0, bgWidth, bgHeight);
		background.draw(canvas);
				
		//绘制植物
		canvas.save();
		// The plant is drawn at its intrinsic size, 24 dp right of and 5 dp below the background
		// corner.
		plant.setBounds((int)(24 * density), (int)(5 * density), (int)(24 * density + plant.getIntrinsicWidth()), 
				(int)(5 * density + plant.getIntrinsicHeight()));
		plant.draw(canvas);
		canvas.restore();
		
		//绘制日流量表盘
		canvas.save();
		
		//最大值为105，而不是100
		canvas.rotate(displayedDailyPercent / 105.0f * 210.0f, (int)(273 * density), (int)(128 * density));
		// The pointer image starts one image width left of the pivot, is shifted right by half its
		// height and is centred vertically on the pivot, so at 0 degrees it lies left of (273,
		// 128) dp. A daily value of 50 turns it 50 / 105 * 210 = 100 degrees clockwise.
		int x = (int)(273 * density - pointerSmall.getIntrinsicWidth() + pointerSmall.getIntrinsicHeight() / 2);
		int y = (int)(128 * density - pointerSmall.getIntrinsicHeight() / 2);
		
		pointerSmall.setBounds(x, y, 
				pointerSmall.getIntrinsicWidth() + x, pointerSmall.getIntrinsicHeight() + y);
		
		pointerSmall.draw(canvas);
		canvas.restore();
		
		//绘制月流量表盘
		canvas.save();
		// The main pointer uses the same mapping, with its pivot one dp higher at (273, 127) dp.
		canvas.rotate(displayedMonthPercent / 105.0f * 210.0f, (int)(273 * density), (int)(127 * density));
		int xx = (int)(273 * density - pointerMain.getIntrinsicWidth() + pointerMain.getIntrinsicHeight() / 2);
		int yx = (int)(127 * density - pointerMain.getIntrinsicHeight() / 2);
		
		pointerMain.setBounds(xx, yx,
				pointerMain.getIntrinsicWidth() + xx, pointerMain.getIntrinsicHeight() + yx);
		
		pointerMain.draw(canvas);
		canvas.restore();
		
		//绘制"总体流量"
		textPaint.setTextSize(20 * density);
		textPaint.setColor(Color.WHITE);
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Align.LEFT);
		// Positions are baseline points in dp. The 20 dp size set just above is shared by the
		// title, the digits and the today and month lines, until it changes to 18 dp for the
		// bottom row.
		canvas.drawText(this.getResources().getString(R.string.progresstitle), (int)(55 * density), (int)(25 * density), textPaint);
		
		//绘制表盘数字，分3个位
		// 个位
		if (this.digitOnes != null){
			canvas.drawText(this.digitOnes, (int)(269 * density), (int)(189 * density), textPaint);
		}
		
		// 十位
		if (this.digitTens != null){
			canvas.drawText(this.digitTens, (int)(245 * density), (int)(189 * density), textPaint);
		}

		// 百位
		if (this.digitHundreds != null){
			canvas.drawText(this.digitHundreds, (int)(222 * density), (int)(189 * density), textPaint);
		}
				
		//绘制“今日”
		textPaint.setColor(Color.WHITE);
		canvas.drawText(this.getResources().getString(R.string.today), (int)(40 * density), (int)(170 * density), textPaint);
		
		//绘制使用流量值
		if (stats != null)
		{
			// Right-aligned at 112 dp, so the number ends just before the unit label, which is
			// drawn left-aligned at 120 dp.
			textPaint.setColor(stats.todayColor);
			textPaint.setTextAlign(Align.RIGHT);
			canvas.drawText(stats.todayText, (int)(112 * density), (int)(204 * density), textPaint);
		}
		// Alignment and colour are reset whether or not stats exists, so the unit label always
		// draws white and left-aligned.
		textPaint.setTextAlign(Align.LEFT);
		textPaint.setColor(Color.WHITE);
		if (todayInMb){
			canvas.drawText("MB", (int)(120 * density), (int)(204 * density), textPaint);
		}else{
			canvas.drawText("KB", (int)(120 * density), (int)(204 * density), textPaint);
		}
		
		//绘制“本月”
		textPaint.setColor(Color.WHITE);
		canvas.drawText(this.getResources().getString(R.string.thismonth), (int)(40 * density), (int)(76 * density), textPaint);
		
		//绘制使用流量值
		if (stats != null)
		{
			textPaint.setColor(stats.monthColor);
			textPaint.setTextAlign(Align.RIGHT);
			canvas.drawText(stats.monthText, (int)(112 * density), (int)(110 * density), textPaint);
		}
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Align.LEFT);
		if (monthInMb)
		{
			canvas.drawText("MB", (int)(120 * density), (int)(110 * density), textPaint);			
		}
		else
		{
			canvas.drawText("KB", (int)(120 * density), (int)(110 * density), textPaint);
		}

		//绘制"平均每日"
		textPaint.setTextSize(18 * density);
		// Grey captions and units for the bottom row in 18 dp text; each value between them takes
		// the month colour.
		textPaint.setColor(0xff777777);
		canvas.drawText(this.getResources().getString(R.string.averagedailytraffic), (int)(22 * density), (int)(266 * density), textPaint);

		//绘制使用流量值
		if (stats != null)
		{
			textPaint.setColor(stats.monthColor);
			textPaint.setTextAlign(Align.RIGHT);		
			canvas.drawText(stats.dailyAverageText, (int)(92 * density), (int)(292 * density), textPaint);
		}
		textPaint.setColor(0xff777777);
		canvas.drawText("MB", (int)(92 * density), (int)(318 * density), textPaint);

		//绘制"套餐余量"		
		textPaint.setTextAlign(Align.RIGHT);
		// From here on captions are right-aligned and end near the x position of the value below
		// them.
		canvas.drawText(this.getResources().getString(R.string.packagemargin), (int)(194 * density), (int)(266 * density), textPaint);

		//绘制使用流量值
		if (stats != null)
		{
			textPaint.setTextAlign(Align.RIGHT);
			textPaint.setColor(stats.monthColor);
			canvas.drawText(stats.marginText, (int)(192 * density), (int)(292 * density), textPaint);	
		}
		textPaint.setColor(0xff777777);
		canvas.drawText("MB", (int)(192 * density), (int)(318 * density), textPaint);	
		
		//绘制"计费日期"
		textPaint.setTextAlign(Align.RIGHT);
		canvas.drawText(this.getResources().getString(R.string.billingdate), (int)(290 * density), (int)(268 * density), textPaint);

		//绘制计费日期
		if (stats != null)
		{
			textPaint.setTextAlign(Align.RIGHT);
			textPaint.setColor(stats.monthColor);
			canvas.drawText(stats.billingDay, (int)(287 * density), (int)(294 * density), textPaint);
		}
		textPaint.setColor(0xff777777);			
		canvas.drawText(this.getResources().getString(R.string.bdays_day), (int)(288 * density), (int)(320 * density), textPaint);
		
		//绘制"预计"
		textPaint.setTextAlign(Align.RIGHT);
		canvas.drawText(this.getResources().getString(R.string.need), (int)(382 * density), (int)(266 * density), textPaint);

		//绘制预计流量值
		if (stats != null)
		{
			textPaint.setTextAlign(Align.RIGHT);
			textPaint.setColor(stats.monthColor);
			canvas.drawText(stats.needText, (int)(380 * density), (int)(292 * density), textPaint);
		}
		textPaint.setColor(0xff777777);
		canvas.drawText("MB", (int)(382 * density), (int)(318 * density), textPaint);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize;

		float scaleX = 1.0f;

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		widthSize = MeasureSpec.getSize(widthMeasureSpec);

		// Only a bounded width (EXACTLY or AT_MOST) can shrink the view; UNSPECIFIED keeps the
		// full background size.
		if (widthMode != MeasureSpec.UNSPECIFIED) {
			// Parent has imposed a maximum size on us
			if (widthSize < bgWidth) {
				scaleX = (float) widthSize / bgWidth;
			}
		}

		// Height follows the width factor, so the background keeps its aspect ratio: with bgWidth
		// 480 and a 360 px limit the factor is 0.75 and the height asked for is 0.75 of bgHeight.
		// resolveSize then fits both values to the parent's specs.
		setMeasuredDimension(resolveSize((int) (bgWidth * scaleX), widthMeasureSpec), resolveSize((int)(scaleX * bgHeight), heightMeasureSpec));
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {

		super.onWindowVisibilityChanged(visibility);

		// Both displayed values restart at 0 each time the window becomes visible, so the needles
		// sweep up again while the set values stay as they are.
		if (visibility == VISIBLE) {
			displayedMonthPercent = 0f;
			
			displayedDailyPercent = 0f;

			startAnimation();
		}
	}
	
	/**
	 * Holder of formatted strings and ARGB colours; updateStats and the use*Color methods fill it,
	 * and onDraw reads it.
	 */
	class ProgressStats
	{
		int defaultColor;
		int todayColor;
		int monthColor;
		
		String totalText;
		String secondaryText;
		String todayText;	
		String monthText;
		String dailyAverageText;
		String marginText;
		String billingDay;
		String needText;
	}

}
