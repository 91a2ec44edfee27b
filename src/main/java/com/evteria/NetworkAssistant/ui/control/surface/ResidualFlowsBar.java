/*
 * Draws a data-plan usage bar with a draggable percentage marker, a day-of-month dash and text
 * labels, laid out for a 480-pixel-wide reference screen and stretched by scale. The constructor
 * loads and scales the bitmaps once. bindPlan then fills the texts, the used percentage, the
 * colour and the small block's hit rect from a ConsumePlan. It must run before the view is drawn
 * or touched, since onDraw and onTouchEvent read those fields. A touch that starts on the small
 * block sets dragging; each move recomputes currentPercent and the colour and notifies the
 * listener; the release moves the hit rect and posts message 1002 to handler after three seconds.
 */
package com.evteria.NetworkAssistant.ui.control.surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.core.traffic.ConsumePlan;
import com.evteria.NetworkAssistant.ui.act.ActBase;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ResidualFlowsBar
  extends View
{
  private int barColor;
  private int barHeight;
  private Drawable barDrawable;
  private int barWidth;
  /**
   * Drawable resource for the fill, picked by the 70 and 85 thresholds in bindPlan and
   * updateBarColor and decoded afresh on each onDraw.
   */
  private int barResId;
  private Drawable blockBigDrawable;
  private int blockBigHeight;
  private Drawable blockSmallDrawable;
  private int blockBigWidth;
  private int blockSmallHeight;
  private int blockSmallWidth;
  Thread animThread = null;
  private int currentDay;
  /**
   * Percentage the marker shows, 0 to 100; bindPlan sets it to residualPercent and each drag move
   * overwrites it.
   */
  int currentPercent;
  private int daysInMonth;
  /**
   * Share of the month gone by: 0 on day 1 and 1 on the last day. It places the dash in onDraw.
   */
  private float dayProgress;
  private Drawable dashDrawable;
  private int dashHeight;
  private int dashWidth;
  private String titleText;
  private String daysText;
  private String usageText;
  private String dateText;
  private String percentText;
  /**
   * True from a touch down inside barRect until the finger lifts; while it is true, onDraw shows
   * the big block and the percent bubble in place of the small block.
   */
  private boolean dragging;
  /**
   * Every pixel offset below is multiplied by scale. It is 1.0 when ActBase.getScreenWidth() returns 480, and
   * the bitmaps are then used at their decoded size.
   */
  private float scale = ActBase.getScreenWidth() / 480.0F;
  Handler handler = new FlowsBarHandler(this);
  /**
   * Hit area of the small block in view coordinates; only a down event inside it starts a drag.
   */
  private RectF barRect;
  CompletionListener listener;
  private int bubblesHeight;
  private int bubblesWidth;
  private Drawable bubblesDrawable;
  private int yellowBarHeight;
  /**
   * Track length, equal to barWidth; minus yellowBarWidth it gives the span that a move from 0 to
   * 100 percent covers.
   */
  private int trackWidth;
  /**
   * Scaled width of the yellow fill bitmap; only its size is kept, and it is also the fill's
   * minimum width.
   */
  private int yellowBarWidth;
  /**
   * Used share of the plan, 100 minus the remaining share, truncated by the int cast.
   */
  int residualPercent;
  
  public ResidualFlowsBar(Context paramContext)
  {
    super(paramContext);
    // Each bitmap is read twice: first with inJustDecodeBounds to get its size without pixels,
    // then in full, and it is resized only when scale differs from 1.
    BitmapFactory.Options localOptions = new BitmapFactory.Options();
    localOptions.inJustDecodeBounds = true;
    BitmapFactory.decodeResource(getResources(), R.drawable.bg_residualflows_bar, localOptions);
    this.barHeight = ((int)(localOptions.outHeight * this.scale));
    this.barWidth = ((int)(localOptions.outWidth * this.scale));
    localOptions.inJustDecodeBounds = false;
    Bitmap localBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_residualflows_bar);
    if (this.scale != 1.0F) {
      localBitmap = Bitmap.createScaledBitmap(localBitmap, this.barWidth, this.barHeight, false);
    }
    this.barDrawable = new BitmapDrawable(localBitmap);
    localOptions.inJustDecodeBounds = true;
    BitmapFactory.decodeResource(getResources(), R.drawable.img_residualflows_block_small, localOptions);
    this.blockSmallHeight = ((int)(localOptions.outHeight * this.scale));
    this.blockSmallWidth = ((int)(localOptions.outWidth * this.scale));
    localOptions.inJustDecodeBounds = false;
    localBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_residualflows_block_small);
    if (this.scale != 1.0F) {
      localBitmap = Bitmap.createScaledBitmap(localBitmap, this.blockSmallWidth, this.blockSmallHeight, false);
    }
    this.blockSmallDrawable = new BitmapDrawable(localBitmap);
    localOptions.inJustDecodeBounds = true;
    BitmapFactory.decodeResource(getResources(), R.drawable.img_residualflows_block_big, localOptions);
    this.blockBigHeight = ((int)(localOptions.outHeight * this.scale));
    this.blockBigWidth = ((int)(localOptions.outWidth * this.scale));
    localOptions.inJustDecodeBounds = false;
    localBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_residualflows_block_big);
    if (this.scale != 1.0F) {
      localBitmap = Bitmap.createScaledBitmap(localBitmap, this.blockBigWidth, this.blockBigHeight, false);
    }
    this.blockBigDrawable = new BitmapDrawable(localBitmap);
    localOptions.inJustDecodeBounds = true;
    // Only the bounds of the yellow fill are read here; the fill itself is decoded from barResId
    // during onDraw.
    BitmapFactory.decodeResource(getResources(), R.drawable.bg_residualflows_bar_yellow, localOptions);
    this.yellowBarHeight = ((int)(localOptions.outHeight * this.scale));
    this.trackWidth = this.barWidth;
    this.yellowBarWidth = ((int)(localOptions.outWidth * this.scale));
    localOptions.inJustDecodeBounds = false;
    localOptions.inJustDecodeBounds = true;
    BitmapFactory.decodeResource(getResources(), R.drawable.bg_residualflows_bubbles, localOptions);
    this.bubblesHeight = ((int)(localOptions.outHeight * this.scale));
    this.bubblesWidth = ((int)(localOptions.outWidth * this.scale));
    localOptions.inJustDecodeBounds = false;
    localBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_residualflows_bubbles);
    if (this.scale != 1.0F) {
      localBitmap = Bitmap.createScaledBitmap(localBitmap, this.bubblesWidth, this.bubblesHeight, false);
    }
    this.bubblesDrawable = new BitmapDrawable(localBitmap);
    localOptions.inJustDecodeBounds = true;
    BitmapFactory.decodeResource(getResources(), R.drawable.img_residualflows_dash, localOptions);
    this.dashHeight = ((int)(localOptions.outHeight * this.scale));
    // dashWidth keeps the decoded width without scale, so only the dash's height follows the
    // screen.
    this.dashWidth = localOptions.outWidth;
    localOptions.inJustDecodeBounds = false;
    localBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_residualflows_dash);
    if (this.scale != 1.0F) {
      localBitmap = Bitmap.createScaledBitmap(localBitmap, this.dashWidth, this.dashHeight, false);
    }
    this.dashDrawable = new BitmapDrawable(localBitmap);
  }
  
  /**
   * Places the small block's hit area at percent p: 20*scale + span*p/100 − blockSmallWidth/2 +
   * 13*scale. With scale 1, span 300, p 50 and a 40-wide block, left = 20+150−20+13 = 163 and right
   * = 203. bindPlan repeats this formula, so the two must change together.
   */
  void updateBarRect(int paramInt)
  {
    float f1 = (int)(20.0F * this.scale) + (this.trackWidth - this.yellowBarWidth) - (this.trackWidth - this.yellowBarWidth) * (1.0F - paramInt / 100.0F) - this.blockSmallWidth / 2 + (int)(13.0F * this.scale);
    // 114*scale is the 22*scale bar offset plus the 92*scale block offset used in onDraw, so the
    // hit rect lines up with the drawn small block, apart from int rounding.
    float f2 = 114.0F * this.scale;
    this.barRect = new RectF(f1, f2, this.blockSmallWidth + f1, this.blockSmallHeight + f2);
  }
  
  void startAnimThread()
  {
    // Only one thread is started; while animThread stays non-null, later calls do nothing.
    if (this.animThread == null)
    {
      this.animThread = new FlowsBarAnimThread(this);
      this.animThread.start();
    }
  }
  
  final void updateBarColor()
  {
    // Same thresholds as bindPlan, applied after each drag move: currentPercent 84 gives yellow
    // and 85 gives red.
    if (this.currentPercent < 70)
    {
      this.barColor = -13050149;
      this.barResId = R.drawable.bg_residualflows_bar_blue;
    }
    else if ((this.currentPercent < 85) && (this.currentPercent >= 70))
    {
      this.barColor = -858278;
      this.barResId = R.drawable.bg_residualflows_bar_yellow;
    }
    else if (this.currentPercent >= 85)
    {
      this.barColor = -53971;
      this.barResId = R.drawable.bg_residualflows_bar_red;
    }
  }
  
  public final int getViewHeight()
  {
    // 44*scale leaves room below the bar for the date text, whose baseline onDraw puts at 22*scale
    // + barHeight + 20*scale.
    return (int)(this.barHeight + 44.0F * this.scale);
  }
  
  public final void bindPlan(ConsumePlan paramConsumePlan)
  {
    long l1 = paramConsumePlan.getPlanBytes();
    long l2 = paramConsumePlan.getRemainingBytes();
    // Calendar field 5 is DAY_OF_MONTH, so daysInMonth is the month's length (28 to 31) and
    // currentDay is today's day.
    this.daysInMonth = Calendar.getInstance().getActualMaximum(5);
    this.currentDay = Calendar.getInstance().get(5);
    // Plans of at least 1048576 bytes are shown in MB and smaller ones in KB, rounded to whole
    // units; for example, 524288000 bytes gives 500MB.
    if (l1 >= 1048576.0F) {
      this.titleText = "0MB";
    } else {
      this.titleText = "0KB";
    }
    if (l1 >= 1048576.0F) {
      this.usageText = (String.format("%.0f", new Object[] { Float.valueOf((float)l1 / 1048576.0F) }) + "MB");
    } else {
      this.usageText = (String.format("%.0f", new Object[] { Float.valueOf((float)l1 / 1024.0F) }) + "KB");
    }
    this.daysText = (this.daysInMonth + "");
    this.dateText = new SimpleDateFormat("M-dd(今日)").format(new Date());
    // Used percent: a 100 MB plan with 30 MB left gives 100 − 30 = 70, which picks the yellow bar.
    this.residualPercent = (100 - (int)(100.0F * (float)l2 / (float)l1));
    this.currentPercent = this.residualPercent;
    this.percentText = (this.residualPercent + "%");
    if (this.residualPercent < 70)
    {
      this.barColor = -14385253;
      this.barResId = R.drawable.bg_residualflows_bar_blue;
    }
    else if ((this.residualPercent < 85) && (this.residualPercent >= 70))
    {
      this.barColor = -858278;
      this.barResId = R.drawable.bg_residualflows_bar_yellow;
    }
    else if (this.residualPercent >= 85)
    {
      this.barColor = -53971;
      this.barResId = R.drawable.bg_residualflows_bar_red;
    }
    // Day 16 of a 31-day month gives 15/30 = 0.5; day 1 gives 0.
    this.dayProgress = (1.0F * (this.currentDay - 1) / (this.daysInMonth - 1));
    // Same hit-rect formula as updateBarRect, applied to residualPercent.
    float f1 = (int)(20.0F * this.scale) + (this.trackWidth - this.yellowBarWidth) - (this.trackWidth - this.yellowBarWidth) * (1.0F - this.residualPercent / 100.0F) - this.blockSmallWidth / 2 + (int)(13.0F * this.scale);
    float f2 = 114.0F * this.scale;
    this.barRect = new RectF(f1, f2, this.blockSmallWidth + f1, this.blockSmallHeight + f2);
  }
  
  public final void setListener(CompletionListener paramCompletionListener)
  {
    this.listener = paramCompletionListener;
  }
  
  public final void refresh()
  {
    invalidate();
  }
  
  public final int getCurrentPercent()
  {
    return this.currentPercent;
  }
  
  @Override
  protected void onDraw(Canvas paramCanvas)
  {
    super.onDraw(paramCanvas);
    // i is the left margin and the bar's x; j and k inset the texts from the bar's ends.
    int i = (int)(20.0F * this.scale);
    int j = (int)(5.0F * this.scale);
    int k = (int)(8.0F * this.scale);
    Paint localPaint = new Paint();
    localPaint.setAntiAlias(true);
    localPaint.setColor(-16777216);
    localPaint.setTextSize(20.0F * this.scale);
    int m = (int)(20.0F * this.scale);
    paramCanvas.drawText(this.titleText, i + j, m, localPaint);
    int n = (int)localPaint.measureText(this.usageText);
    // Right-aligns the usage text so its right edge lands j pixels inside the bar's right end.
    int i1 = this.barWidth + i - n - j;
    paramCanvas.drawText(this.usageText, i1, m, localPaint);
    int i2 = (int)(22.0F * this.scale);
    this.barDrawable.setBounds(i, i2, i + this.barWidth, i2 + this.barHeight);
    this.barDrawable.draw(paramCanvas);
    int i3 = (int)(i2 + 13.0F * this.scale);
    // The marker x is i + span*percent/100, where span = trackWidth − yellowBarWidth; with i 20,
    // trackWidth 400, yellowBarWidth 40 and 50 percent, it is 20 + 180 = 200.
    int i4 = (int)(this.trackWidth - this.yellowBarWidth + i - (this.trackWidth - this.yellowBarWidth) * (1.0F - this.currentPercent / 100.0F));
    int i5 = i + this.trackWidth;
    // the bar keeps at least its minimum width; the slider blocks use the unclamped position
    int barLeft = i4;
    if (barLeft > i5 - this.yellowBarWidth) {
      barLeft = i5 - this.yellowBarWidth;
    }
    int i6 = i3 + this.yellowBarHeight;
    // Decoded on every draw, so a colour change made by a drag shows on the next frame; the bitmap
    // is stretched as a nine-patch into the rect.
    Object localObject1 = BitmapFactory.decodeResource(getResources(), this.barResId);
    NinePatch localNinePatch = new NinePatch((Bitmap)localObject1, ((Bitmap)localObject1).getNinePatchChunk(), null);
    // The fill runs from the marker to the track's right end, so it shrinks as the percent grows:
    // in the example it spans 200 to 420, and at 100 percent it spans 380 to 420.
    Rect localRect = new Rect(barLeft, i3, i5, i6);
    localNinePatch.draw(paramCanvas, localRect);
    if (this.dragging)
    {
      int i7 = (int)(i2 + 92.0F * this.scale);
      // The +13*scale shift matches updateBarRect, so the big block, the bubble and the small
      // block all centre on the same x.
      int i8 = i4 - this.blockBigWidth / 2 + (int)(13.0F * this.scale);
      this.blockBigDrawable.setBounds(i8, i7, i8 + this.blockBigWidth, i7 + this.blockBigHeight);
      this.blockBigDrawable.draw(paramCanvas);
      int i9 = (int)(i2 + 7.0F * this.scale);
      int i10 = i4 - this.bubblesWidth / 2 + (int)(13.0F * this.scale);
      this.bubblesDrawable.setBounds(i10, i9, i10 + this.bubblesWidth, i9 + this.bubblesHeight);
      this.bubblesDrawable.draw(paramCanvas);
      localPaint.setColor(this.barColor);
      localPaint.setTextSize(30.0F * this.scale);
      // Centres the 30*scale text vertically in the bubble: the baseline sits at the bubble's
      // mid-height plus half the text size.
      int i11 = i9 + (this.bubblesHeight - (int)(30.0F * this.scale)) / 2 + (int)(15.0F * this.scale);
      int i12 = (int)localPaint.measureText(this.percentText);
      // Centres the percent text horizontally in the bubble using its measured width.
      int i13 = i10 + (this.bubblesWidth - i12) / 2;
      paramCanvas.drawText(this.percentText, i13, i11, localPaint);
    }
    else
    {
      int i14 = (int)(i2 + 92.0F * this.scale);
      int i15 = i4 - this.blockSmallWidth / 2 + (int)(13.0F * this.scale);
      this.blockSmallDrawable.setBounds(i15, i14, i15 + this.blockSmallWidth, i14 + this.blockSmallHeight);
      this.blockSmallDrawable.draw(paramCanvas);
    }
    localPaint.setColor(-16777216);
    localPaint.setTextSize(18.0F * this.scale);
    // The day labels share a baseline 10 raw pixels above the bar's bottom; the month length is
    // right-aligned like the usage text.
    int i16 = i2 + this.barHeight - 10;
    paramCanvas.drawText("01", i + k, i16, localPaint);
    int i17 = (int)localPaint.measureText("01");
    int i18 = this.barWidth + i - i17 - k;
    paramCanvas.drawText(this.daysText, i18, i16, localPaint);
    // The dash x moves from i + 15*scale on day 1 across span − 10*scale; with scale 1, i 20, span
    // 360 and dayProgress 0.5, it is 20 + 15 + 175 = 210.
    int i19 = (int)(i + 15.0F * this.scale + (this.trackWidth - this.yellowBarWidth - 10.0F * this.scale) * this.dayProgress);
    int i20 = (int)(i2 + 13.0F * this.scale);
    this.dashDrawable.setBounds(i19, i20, i19 + this.dashWidth, i20 + this.dashHeight);
    this.dashDrawable.draw(paramCanvas);
    localPaint.setColor(-1);
    int i21 = (int)(i2 + this.barHeight + 20.0F * this.scale);
    int i22 = (int)localPaint.measureText(this.dateText);
    // Centres the date under the dash, but pins it to end at i + span when it would run past that
    // point, or to start at i when it would begin before it.
    if (i19 + i22 / 2 > this.trackWidth - this.yellowBarWidth + i) {
      i19 = this.trackWidth - this.yellowBarWidth + i - i22;
    } else if (i19 - i22 / 2 < i) {
      i19 = i;
    } else {
      i19 -= i22 / 2;
    }
    paramCanvas.drawText(this.dateText, i19, i21, localPaint);
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    // getAction is not masked, so 0, 1 and 2 mean down, up and move for a single pointer, and any
    // other value goes to the superclass.
    int i = paramMotionEvent.getAction();
    float f1 = paramMotionEvent.getRawX();
    paramMotionEvent.getRawY();
    boolean f = false;
    switch (i)
    {
    case 0: 
      float f3 = paramMotionEvent.getX();
      float f4 = paramMotionEvent.getY();
      // A down outside barRect returns false, so the view gets no move or up events for that
      // gesture and nothing changes.
      if ((f3 < this.barRect.left) || (f3 > this.barRect.right) || (f4 > this.barRect.bottom) || (f4 < this.barRect.top)) {
        break;
      }
      this.dragging = true;
      invalidate();
      f = true;
      break;
    case 2: 
      // Uses the screen X, not the view X: with scale 1 and span 360, a raw X of 200 gives
      // (180/360)*100 = 50, which is then clamped to 0..100.
      this.currentPercent = (int)(100.0F * ((f1 - 20.0F * this.scale) / (this.trackWidth - this.yellowBarWidth)));
      if (this.currentPercent > 100) {
        this.currentPercent = 100;
      }
      if (this.currentPercent < 0) {
        this.currentPercent = 0;
      }
      updateBarColor();
      this.percentText = (this.currentPercent + "%");
      // Called on every move, so setListener must have been called before a drag.
      this.listener.onComplete();
      invalidate();
      f = true;
      break;
    case 1: 
      // Logs an event through the Flurry analytics library.
      com.flurry.android.FlurryAgent.logEvent("2g/3g_shengyu_tu");
      // Moves the hit area to the released position so the next drag starts where the block is
      // drawn.
      updateBarRect(this.currentPercent);
      this.handler.sendEmptyMessageDelayed(1002, 3000L);
      this.dragging = false;
      invalidate();
      break;
    default: 
      f = super.onTouchEvent(paramMotionEvent);
    }
    return f;
  }
}
