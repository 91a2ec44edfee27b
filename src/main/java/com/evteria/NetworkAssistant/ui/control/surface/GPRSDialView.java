/*
 * Draws a mobile-data dial: a background, a colored pan, two pointer images, the percentage of the
 * plan used as up to three digits, and text blocks for the totals, the amount left, a daily
 * allowance, the plan size and the days until the billing date. updateFromPlan turns a ConsumePlan
 * and two stored preferences into display strings, colors and a needle target, then invalidates;
 * onDraw only reads those fields. animateTo records the target and starts the animation thread at
 * most once, while onDraw rotates the small pointer by needleAngle, not by the target. setPanStyle
 * swaps the pan and main pointer drawables and the text colors. Everything is laid out in fixed
 * density-scaled coordinates, which onMeasure and onDraw shrink uniformly when the width is below
 * the background's intrinsic width.
 */
package com.evteria.NetworkAssistant.ui.control.surface;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.core.traffic.ConsumePlan;

import java.util.Calendar;

import unnamed.DateRangeUtil;
import unnamed.DisplayUtil;
import unnamed.PreferenceStore;
import unnamed.FontCache;

public class GPRSDialView extends View {
   /**
    * Loads all four drawables from the shared cache; the background's intrinsic size becomes the
    * unscaled size of the whole view, and onMeasure and onDraw scale against it.
    */
   public GPRSDialView(Context context) {
      super(context);

      this.paint.setAntiAlias(true);
      this.density = this.getResources().getDisplayMetrics().density;

      DrawableCache cache = DrawableCache.getInstance();
      this.dialBackground = cache.getDrawable(context, R.drawable.bg_dial);
      this.pointerDrawable = cache.getDrawable(context, R.drawable.img_pointer_small);
      this.panDrawable = cache.getDrawable(context, R.drawable.bg_dial_green);
      this.pointerMainDrawable = cache.getDrawable(context, R.drawable.img_pointer_small_main_green);

      // Captured once here; setPanStyle can swap the other drawables, but the view size stays tied
      // to the background.
      this.dialWidth = this.dialBackground.getIntrinsicWidth();
      this.dialHeight = this.dialBackground.getIntrinsicHeight();

      this.needlePosition = 0.0F;
      this.needleTarget = 0.0F;
      DisplayUtil.enableHardwareLayer(this, 2);
   }

   float needlePosition = 0.0F;
   float usedBytes = 0.0F;
   /**
    * Percentage of the plan, capped at 105 by animateTo; getNeedleTarget exposes it.
    */
   float needleTarget = 0.0F;
   /**
    * Uses the same 0 to 105 scale as the target; onDraw maps it linearly onto 210 degrees of
    * rotation.
    */
   float needleAngle = 0.0F;
   private String monthUsed;
   private String mainUnit = "MB";
   private String todayUsed;
   private String todayUnit = "MB";
   /**
    * The three digit fields are drawn right to left at fixed x positions; "0" fills any place a
    * shorter percentage leaves unused.
    */
   private String lastDigit = "0";
   private String middleDigit = "0";
   private String firstDigit = "0";
   /**
    * Stays set once started, so startAnimationThread creates a thread only the first time.
    */
   Thread animationThread;
   Handler animationHandler = new DialRefreshHandler(this);
   private int todayColor;
   /**
    * Same value setPanStyle assigns for PAN_GREEN, matching the green drawables loaded in the
    * constructor.
    */
   private int monthColor = -4589310;
   private String dailyUsage;
   private String planTotal;
   private String liveMonthUsage;
   private int billingDaysLeft;
   private Paint paint = new Paint();
   private float density;
   private Drawable dialBackground;
   private Drawable pointerDrawable;
   private Drawable panDrawable;
   private Drawable pointerMainDrawable;
   private int dialWidth;
   private int dialHeight;

   // Moves current one step towards target without overshooting it.
   static float stepToward(float current, float target, float step) {
      if(current < target) {
         current += step;
         if(current > target) {
            current = target;
         }
      }

      if(current > target) {
         current -= step;
         if(current < target) {
            return target;
         }
      }

      return current;
   }

   private void animateTo(float target) {
      // 105 matches the cap on the displayed percentage and the full sweep in onDraw, so the
      // needle never turns past 210 degrees.
      if(target > 105.0F) {
         target = 105.0F;
      }

      this.needleTarget = target;
      this.startAnimationThread();
   }

   private void startAnimationThread() {
      // Repeated calls while a thread exists only update needleTarget; no second thread is
      // started.
      if(this.animationThread == null) {
         this.animationThread = new DialAnimThread(this);
         this.animationThread.start();
      }

   }

   public final void startAnimation() {
      this.startAnimationThread();
   }

   public final void updateFromPlan(ConsumePlan plan) {
      long rxBytes = plan.getTotalRxBytes();
      long txBytes = plan.getTotalTxBytes();
      // Received plus transmitted bytes; this total drives the upper text block and the over-limit
      // color check below.
      long consumed = rxBytes + txBytes;
      // Bytes for the current period; they drive the percentage digits, the needle and the lower
      // usage figure.
      long period = plan.getPeriodRxBytes() + plan.getPeriodTxBytes();
      long projection = plan.getPlanBytes();
      long surplus = plan.getRemainingBytes();
      Calendar cal = Calendar.getInstance();
      // This value is overwritten before use: the billing-day branch reuses maxDay for its own
      // month length and then for the day count.
      int maxDay = cal.getActualMaximum(5);
      long dailyLimit = PreferenceStore.getInstance().getLong("mobile_day_limit", 0L);
      String[] digits = null;
      long divisor;
      if(period == 0L) {
         digits = null;
      } else {
         // A plan size of zero would divide by zero, so 1 is used instead; the digits are
         // discarded later anyway when projection is not positive.
         divisor = projection == 0L?1L:projection;
         // Integer percentage, truncated. Example: 523 MB used of a 1024 MB plan gives 100 * 523 /
         // 1024 = 51.
         int pct = (int)(100L * period / divisor);

         // Capping at 105 keeps the text at three characters at most for non-negative values, so
         // the three-nines branch is only reached otherwise.
         if(pct >= 105) {
            pct = 105;
         }

         // Splits the percentage into one string per character, most significant first; 51 becomes
         // {"5", "1"}.
         String percentText = String.valueOf(pct);
         int len = percentText.length();
         if(len > 3) {
            digits = new String[]{"9", "9", "9"};
         } else {
            digits = new String[len];
            if(len == 1) {
               digits[0] = percentText;
            } else if(len == 2) {
               digits[0] = percentText.substring(0, 1);
               digits[1] = percentText.substring(1, 2);
            } else if(len == 3) {
               digits[0] = percentText.substring(0, 1);
               digits[1] = percentText.substring(1, 2);
               digits[2] = percentText.substring(2, 3);
            }
         }
      }

      // Reset before every update so a shorter percentage does not leave a stale leading digit
      // from the previous one.
      this.lastDigit = "0";
      this.middleDigit = "0";
      this.firstDigit = "0";
      // Digits are right-aligned into last, middle and first: {"5", "1"} sets middle to 5 and last
      // to 1 and leaves first at 0. Without a plan size all three show 0.
      if(projection > 0L && digits != null) {
         int len = digits.length;
         if(len == 1) {
            this.lastDigit = digits[0];
         } else if(len == 2) {
            this.lastDigit = digits[1];
            this.middleDigit = digits[0];
         } else if(len == 3) {
            this.lastDigit = digits[2];
            this.middleDigit = digits[1];
            this.firstDigit = digits[0];
         }
      } else {
         this.lastDigit = "0";
      }

      float size;
      // Binary units with a 1000 threshold: 1,572,864 bytes is 1.5 MB and shows as "1.50", while
      // values of 1000 or more in a unit drop the decimals. When nothing is used, the unit keeps
      // its previous value.
      if(consumed <= 0L) {
         this.todayUsed = "0.00";
      } else if(consumed >= 1073741824L) {
         this.todayUnit = "GB";
         // The float constant is 2^30, the same boundary as the test above, so values from 1 GB
         // upward are shown in GB.
         size = (float)consumed / 1.07374182E9F;
         if(size >= 1000.0F) {
            this.todayUsed = String.format("%.0f", new Object[]{Float.valueOf(size)});
         } else {
            this.todayUsed = String.format("%.2f", new Object[]{Float.valueOf(size)});
         }
      } else if(consumed >= 1048576L) {
         this.todayUnit = "MB";
         size = (float)consumed / 1048576.0F;
         if(size >= 1000.0F) {
            this.todayUsed = String.format("%.0f", new Object[]{Float.valueOf(size)});
         } else {
            this.todayUsed = String.format("%.2f", new Object[]{Float.valueOf(size)});
         }
      } else {
         this.todayUnit = "KB";
         size = (float)consumed / 1024.0F;
         if(size >= 1000.0F) {
            this.todayUsed = String.format("%.0f", new Object[]{Float.valueOf(size)});
         } else {
            this.todayUsed = String.format("%.2f", new Object[]{Float.valueOf(size)});
         }
      }

      if(projection <= 0L) {
         // The plan size is always shown in whole megabytes; onDraw draws a fixed "MB" label under
         // it.
         this.planTotal = this.getResources().getString(R.string.main_unknown);
      } else {
         this.planTotal = String.format("%.0f", new Object[]{Double.valueOf((double)projection / 1048576.0D)});
      }

      // Same unit ladder as the total above, writing into monthUsed and mainUnit for the middle
      // block.
      if(period <= 0L) {
         this.monthUsed = "0.00";
      } else if(period >= 1073741824L) {
         this.mainUnit = "GB";
         size = (float)period / 1.07374182E9F;
         if(size >= 1000.0F) {
            this.monthUsed = String.format("%.0f", new Object[]{Float.valueOf(size)});
         } else {
            this.monthUsed = String.format("%.2f", new Object[]{Float.valueOf(size)});
         }
      } else if(period >= 1048576L) {
         this.mainUnit = "MB";
         size = (float)period / 1048576.0F;
         if(size >= 1000.0F) {
            this.monthUsed = String.format("%.0f", new Object[]{Float.valueOf(size)});
         } else {
            this.monthUsed = String.format("%.2f", new Object[]{Float.valueOf(size)});
         }
      } else {
         this.mainUnit = "KB";
         size = (float)period / 1024.0F;
         if(size >= 1000.0F) {
            this.monthUsed = String.format("%.0f", new Object[]{Float.valueOf(size)});
         } else {
            this.monthUsed = String.format("%.2f", new Object[]{Float.valueOf(size)});
         }
      }

      // Remaining plan bytes in MB with two decimals; a used-up plan shows "0.0" rather than a
      // negative number.
      if(projection <= 0L) {
         this.liveMonthUsage = this.getResources().getString(R.string.main_unknown);
      } else if(surplus <= 0L) {
         this.liveMonthUsage = "0.0";
      } else {
         this.liveMonthUsage = String.format("%.2f", new Object[]{Double.valueOf((double)surplus / 1048576.0D)});
      }

      // Day of the month on which the cycle resets, defaulting to 1; the key is read exactly as
      // spelled here.
      int _dueDate = PreferenceStore.getInstance().getInt("blance_day", 1);
      // Element 1 of the range returned for that day; when it is still in the future, the time
      // left is measured to it directly.
      long startCal = DateRangeUtil.getCycleRange(_dueDate)[1];
      long curCal = System.currentTimeMillis();
      if(startCal > curCal) {
         divisor = startCal - curCal;
      } else {
         // Otherwise the due date in the next month is built. Calendar fields 5 and 2 are
         // DAY_OF_MONTH and MONTH; setting the day to 1 first keeps the month increment from
         // rolling past the next month, for example from January 31.
         cal = Calendar.getInstance();
         cal.set(5, 1);
         cal.set(2, cal.get(2) + 1);
         maxDay = cal.getActualMaximum(5);
         // Clamps the due day to the length of that month, so a due day of 31 falls on the 30th in
         // a 30-day month.
         if(_dueDate > maxDay) {
            _dueDate = maxDay;
         }

         cal.set(5, _dueDate);
         // Fields 11 to 14 are hour of day, minute, second and millisecond, so the target is
         // midnight at the start of the due day.
         cal.set(11, 0);
         cal.set(12, 0);
         cal.set(13, 0);
         cal.set(14, 0);
         long s = cal.getTimeInMillis();
         divisor = s - curCal;
      }

      // Rounds the remaining milliseconds up to whole days: 1.5 days (129,600,000 ms) gives 1 day
      // plus a remainder, so 2.
      maxDay = (int)(divisor / 86400000L);
      if(divisor % 86400000L > 0L) {
         ++maxDay;
      }

      this.billingDaysLeft = maxDay;
      // Even daily share of the remaining plan bytes over the days left, shown in MB; a used-up
      // plan shows "0.00".
      float dailyBytes = (float)surplus / (float)this.billingDaysLeft;
      if(dailyBytes <= 0.0F) {
         this.dailyUsage = "0.00";
      } else {
         this.dailyUsage = String.format("%.2f", new Object[]{Double.valueOf((double)dailyBytes / 1048576.0D)});
      }

      // A stored limit of 0 means no limit; otherwise the top figure switches color once the byte
      // total passes it.
      if(consumed > dailyLimit && dailyLimit != 0L) {
         this.todayColor = -65536;
      } else {
         this.todayColor = -4589310;
      }

      // Same ratio as the digits, computed in floating point without truncation; animateTo caps it
      // at 105.
      if(projection > 0L) {
         this.animateTo((float)period / (float)projection * 100.0F);
      } else {
         this.animateTo(0.0F);
      }

      // Text changes show on the next draw even before the needle starts moving.
      this.invalidate();
   }

   /**
    * Only PAN_RED also overrides todayColor; the other styles leave it as updateFromPlan set it.
    * No invalidate is issued here, so the new look appears on the next draw.
    */
   public final void setPanStyle(PanState style) {
      DrawableCache cache = DrawableCache.getInstance();
      if(style == PanState.PAN_GREEN) {
         this.panDrawable = cache.getDrawable(this.getContext(), R.drawable.bg_dial_green);
         this.pointerMainDrawable = cache.getDrawable(this.getContext(), R.drawable.img_pointer_small_main_green);
         this.monthColor = -4589310;
      } else if(style == PanState.PAN_YELLOW) {
         this.panDrawable = cache.getDrawable(this.getContext(), R.drawable.bg_dial_yellow);
         this.pointerMainDrawable = cache.getDrawable(this.getContext(), R.drawable.img_pointer_small_main_yellow);
         this.monthColor = -75001;
      } else if(style == PanState.PAN_RED) {
         this.panDrawable = cache.getDrawable(this.getContext(), R.drawable.bg_dial_red);
         this.pointerMainDrawable = cache.getDrawable(this.getContext(), R.drawable.img_pointer_small_main_red);
         this.monthColor = -65536;
         this.todayColor = -65536;
      }

   }

   public final float getNeedleTarget() {
      return this.needleTarget;
   }

   @Override
   protected void onDetachedFromWindow() {
      super.onDetachedFromWindow();
   }

   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      // Only shrinks: a view wider than the background draws at natural size, anchored at the
      // top-left corner.
      float ratio = 1.0F;
      int width = this.getWidth();
      if(width < this.dialWidth) {
         ratio = (float)width / (float)this.dialWidth;
      }

      canvas.save();
      canvas.scale(ratio, ratio, 0.0F, 0.0F);
      this.dialBackground.setBounds(0, 0, this.dialWidth, this.dialHeight);
      this.dialBackground.draw(canvas);
      canvas.save();
      // The pan sits at a fixed offset of 18 by 8 dp inside the background, at its own intrinsic
      // size.
      this.panDrawable.setBounds((int)(18.0F * this.density), (int)(8.0F * this.density), (int)(18.0F * this.density + (float)this.panDrawable.getIntrinsicWidth()), (int)(8.0F * this.density + (float)this.panDrawable.getIntrinsicHeight()));
      this.panDrawable.draw(canvas);
      canvas.restore();
      canvas.save();
      // Rotates about the dial hub at (264, 131) dp; a needleAngle of 50 gives 50 / 105 * 210 =
      // 100 degrees, and 105 gives the full 210.
      canvas.rotate(this.needleAngle / 105.0F * 210.0F, (int)(264.0F * this.density), (int)(131.0F * this.density));
      // Places the image so its vertical centre lies on the hub and its right end reaches half its
      // height past it; the rotation then swings it about that point.
      int left = (int)(264.0F * this.density - (float)this.pointerDrawable.getIntrinsicWidth() + (float)(this.pointerDrawable.getIntrinsicHeight() / 2));
      int top = (int)(131.0F * this.density - (float)(this.pointerDrawable.getIntrinsicHeight() / 2) + 1.0F);
      this.pointerDrawable.setBounds(left, top, this.pointerDrawable.getIntrinsicWidth() + left, this.pointerDrawable.getIntrinsicHeight() + top);
      this.pointerDrawable.draw(canvas);
      canvas.restore();
      canvas.save();
      // The main pointer uses the same hub placement but is drawn without rotation, after the
      // rotated one is restored.
      left = (int)(264.0F * this.density - (float)this.pointerMainDrawable.getIntrinsicWidth() + (float)(this.pointerMainDrawable.getIntrinsicHeight() / 2));
      top = (int)(131.0F * this.density - (float)(this.pointerMainDrawable.getIntrinsicHeight() / 2));
      this.pointerMainDrawable.setBounds(left, top, this.pointerMainDrawable.getIntrinsicWidth() + left, this.pointerMainDrawable.getIntrinsicHeight() + top);
      this.pointerMainDrawable.draw(canvas);
      canvas.restore();
      // All text uses the shared Paint, so every block below sets its own color, size and typeface
      // before drawing instead of relying on the previous block.
      this.paint.setTextSize(19.0F * this.density);
      this.paint.setColor(-8947849);
      this.paint.setAntiAlias(true);
      this.paint.setTextAlign(Align.LEFT);
      this.paint.setTypeface(FontCache.getBoldTypeface(this.getContext()));
      Resources res = this.getResources();
      canvas.drawText(res.getString(R.string.gprs_title), (float)((int)(33.0F * this.density)), (float)((int)(23.0F * this.density)), this.paint);
      this.paint.setColor(-1);
      this.paint.setTextSize(24.0F * this.density);
      // Digits sit 24 dp apart from right to left: last at 272, middle at 248 and first at 224 dp.
      if(this.lastDigit != null) {
         canvas.drawText(this.lastDigit, (float)((int)(272.0F * this.density)), (float)((int)(185.0F * this.density)), this.paint);
      }

      if(this.middleDigit != null) {
         canvas.drawText(this.middleDigit, (float)((int)(248.0F * this.density)), (float)((int)(185.0F * this.density)), this.paint);
      }

      if(this.firstDigit != null) {
         canvas.drawText(this.firstDigit, (float)((int)(224.0F * this.density)), (float)((int)(185.0F * this.density)), this.paint);
      }

      this.paint.setColor(-8947849);
      this.paint.setTypeface(FontCache.getRegularTypeface(this.getContext()));
      this.paint.setTextSize(18.0F * this.density);
      // Upper block: caption, then the formatted byte total and its unit in todayColor.
      canvas.drawText(this.getResources().getString(R.string.traffic_used_today), (float)((int)(30.0F * this.density)), (float)((int)(178.0F * this.density)), this.paint);
      this.paint.setColor(this.todayColor);
      this.paint.setTextAlign(Align.LEFT);
      this.paint.setTypeface(FontCache.getBoldTypeface(this.getContext()));
      this.paint.setTextSize(27.0F * this.density);
      canvas.drawText(this.todayUsed, (float)((int)(30.0F * this.density)), (float)((int)(210.0F * this.density)), this.paint);
      this.paint.setTextAlign(Align.LEFT);
      this.paint.setColor(this.todayColor);
      this.paint.setTypeface(FontCache.getRegularTypeface(this.getContext()));
      this.paint.setTextSize(20.0F * this.density);
      canvas.drawText(this.todayUnit, (float)((int)(110.0F * this.density)), (float)((int)(210.0F * this.density)), this.paint);
      this.paint.setColor(-8947849);
      this.paint.setTextSize(18.0F * this.density);
      // Middle block: caption, then the period usage and its unit in monthColor, which setPanStyle
      // controls.
      canvas.drawText(this.getResources().getString(R.string.traffic_used_month), (float)((int)(30.0F * this.density)), (float)((int)(84.0F * this.density)), this.paint);
      this.paint.setColor(this.monthColor);
      this.paint.setTextAlign(Align.LEFT);
      this.paint.setTypeface(FontCache.getBoldTypeface(this.getContext()));
      this.paint.setTextSize(27.0F * this.density);
      canvas.drawText(this.monthUsed, (float)((int)(30.0F * this.density)), (float)((int)(116.0F * this.density)), this.paint);
      this.paint.setColor(this.monthColor);
      this.paint.setTextAlign(Align.LEFT);
      this.paint.setTypeface(FontCache.getRegularTypeface(this.getContext()));
      this.paint.setTextSize(20.0F * this.density);
      canvas.drawText(this.mainUnit, (float)((int)(110.0F * this.density)), (float)((int)(116.0F * this.density)), this.paint);
      this.paint.setTextSize(16.0F * this.density);
      this.paint.setColor(-8947849);
      // Bottom row of four columns; the remaining, daily and plan-size values are all computed in
      // megabytes, so their units are fixed "MB" strings.
      canvas.drawText(this.getResources().getString(R.string.traffic_live_month), (float)((int)(18.0F * this.density)), (float)((int)(276.0F * this.density)), this.paint);
      this.paint.setColor(-1);
      this.paint.setTextAlign(Align.LEFT);
      this.paint.setTypeface(FontCache.getBoldTypeface(this.getContext()));
      this.paint.setTextSize(20.0F * this.density);
      canvas.drawText(this.liveMonthUsage, (float)((int)(18.0F * this.density)), (float)((int)(296.0F * this.density + 5.0F)), this.paint);
      this.paint.setColor(-1);
      this.paint.setTypeface(FontCache.getRegularTypeface(this.getContext()));
      this.paint.setTextSize(12.0F * this.density);
      canvas.drawText("MB", (float)((int)(18.0F * this.density)), (float)((int)(308.0F * this.density + 10.0F)), this.paint);
      this.paint.setTextAlign(Align.LEFT);
      this.paint.setTextSize(16.0F * this.density);
      this.paint.setColor(-8947849);
      canvas.drawText(this.getResources().getString(R.string.traffic_daily), (float)((int)(110.0F * this.density)), (float)((int)(276.0F * this.density)), this.paint);
      this.paint.setTextAlign(Align.LEFT);
      this.paint.setColor(-1);
      this.paint.setTypeface(FontCache.getBoldTypeface(this.getContext()));
      this.paint.setTextSize(20.0F * this.density);
      canvas.drawText(this.dailyUsage, (float)((int)(110.0F * this.density)), (float)((int)(296.0F * this.density + 5.0F)), this.paint);
      this.paint.setColor(-1);
      this.paint.setTypeface(FontCache.getRegularTypeface(this.getContext()));
      this.paint.setTextSize(12.0F * this.density);
      canvas.drawText("MB", (float)((int)(110.0F * this.density)), (float)((int)(308.0F * this.density + 10.0F)), this.paint);
      this.paint.setTextAlign(Align.LEFT);
      this.paint.setTextSize(16.0F * this.density);
      this.paint.setColor(-8947849);
      canvas.drawText(this.getResources().getString(R.string.traffic_all_month), (float)((int)(210.0F * this.density)), (float)((int)(276.0F * this.density)), this.paint);
      this.paint.setTextAlign(Align.LEFT);
      this.paint.setColor(-1);
      this.paint.setTypeface(FontCache.getBoldTypeface(this.getContext()));
      this.paint.setTextSize(20.0F * this.density);
      canvas.drawText(this.planTotal, (float)((int)(209.0F * this.density)), (float)((int)(296.0F * this.density + 5.0F)), this.paint);
      this.paint.setColor(-1);
      this.paint.setTypeface(FontCache.getRegularTypeface(this.getContext()));
      this.paint.setTextSize(12.0F * this.density);
      canvas.drawText("MB", (float)((int)(210.0F * this.density)), (float)((int)(308.0F * this.density + 10.0F)), this.paint);
      this.paint.setTextAlign(Align.LEFT);
      this.paint.setTextSize(16.0F * this.density);
      this.paint.setColor(-8947849);
      canvas.drawText(this.getResources().getString(R.string.billing_date_away), (float)((int)(308.0F * this.density)), (float)((int)(276.0F * this.density)), this.paint);
      this.paint.setTextAlign(Align.LEFT);
      this.paint.setColor(-1);
      this.paint.setTypeface(FontCache.getBoldTypeface(this.getContext()));
      this.paint.setTextSize(20.0F * this.density);
      // Whole days, rounded up in updateFromPlan.
      canvas.drawText(this.billingDaysLeft + "", (float)((int)(306.0F * this.density)), (float)((int)(296.0F * this.density + 5.0F)), this.paint);
      this.paint.setColor(-1);
      this.paint.setTypeface(FontCache.getRegularTypeface(this.getContext()));
      this.paint.setTextSize(12.0F * this.density);
      canvas.drawText(this.getResources().getString(R.string.bdays_day), (float)((int)(308.0F * this.density)), (float)((int)(308.0F * this.density + 10.0F)), this.paint);
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      float ratio = 1.0F;
      int widthMode = MeasureSpec.getMode(widthMeasureSpec);
      int widthSize = MeasureSpec.getSize(widthMeasureSpec);
      // Mode 0 is MeasureSpec.UNSPECIFIED, so no scaling happens there. Otherwise a narrower width
      // scales both sides: 540 px available for a 720 px background gives 0.75, and the height
      // shrinks in proportion.
      if(widthMode != 0 && widthSize < this.dialWidth) {
         ratio = (float)widthSize / (float)this.dialWidth;
      }

      this.setMeasuredDimension(resolveSize((int)((float)this.dialWidth * ratio), widthMeasureSpec), resolveSize((int)(ratio * (float)this.dialHeight), heightMeasureSpec));
   }

   @Override
   protected void onWindowVisibilityChanged(int visibility) {
      super.onWindowVisibilityChanged(visibility);
      // Resetting the angle makes the needle sweep up from zero each time the window is shown.
      if(visibility == View.VISIBLE) {
         this.needleAngle = this.usedBytes = 0.0F;
         // If a thread already exists this only relies on it; a new one is not started.
         this.startAnimationThread();
      }

   }
}
