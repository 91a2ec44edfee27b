/*
 * Draws a speedometer: a dial bitmap, a pointer rotated about a pivot near the dial's bottom
 * centre, and two hub pieces, all scaled from a 480-pixel-wide reference screen. setSpeed maps a
 * byte value to targetAngle between 0 and 180 degrees and starts one SpeedDialAnimThread. onDraw
 * draws the pointer at pointerAngle, and stepAngle gives a bounded step from one angle toward
 * another. hidden is set when the view is detached or its window becomes GONE.
 */
package com.evteria.NetworkAssistant.ui.control.surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.act.ActBase;

public class SpeedDialView
  extends View
{
  /**
   * Angle set by setSpeed for the pointer to reach; pointerAngle is the one drawn.
   */
  float targetAngle = 0.0F;
  float pointerAngle = 0.0F;
  Handler handler = new SpeedDialHandler(this);
  SpeedDialAnimThread animThread = null;
  boolean hidden = false;
  private int screenWidth = ActBase.getScreenWidth();
  private float scale = screenWidth / 480.0F;
  private Drawable dialDrawable;
  private Drawable pointerDrawable;
  private Drawable mainBottomDrawable;
  private Drawable mainTopDrawable;
  private int dialHeight;
  private int dialWidth;
  private int mainBottomHeight;
  private int mainBottomWidth;
  private int mainTopHeight;
  private int mainTopWidth;
  private int pointerHeight;
  private int pointerWidth;
  
  public SpeedDialView(Context paramContext)
  {
    super(paramContext);
    BitmapFactory.Options localOptions = new BitmapFactory.Options();
    // One options object is reused for all four bounds reads; inJustDecodeBounds stays true until
    // every size is known.
    localOptions.inJustDecodeBounds = true;
    BitmapFactory.decodeResource(getResources(), R.drawable.img_speed_dial, localOptions);
    this.dialHeight = ((int)(localOptions.outHeight * this.scale));
    this.dialWidth = ((int)(localOptions.outWidth * this.scale));
    BitmapFactory.decodeResource(getResources(), R.drawable.img_speed_pointer, localOptions);
    this.pointerHeight = ((int)(localOptions.outHeight * this.scale));
    this.pointerWidth = ((int)(localOptions.outWidth * this.scale));
    BitmapFactory.decodeResource(getResources(), R.drawable.img_speed_main_bottom, localOptions);
    this.mainBottomHeight = ((int)(localOptions.outHeight * this.scale));
    this.mainBottomWidth = ((int)(localOptions.outWidth * this.scale));
    BitmapFactory.decodeResource(getResources(), R.drawable.img_speed_main_top, localOptions);
    this.mainTopHeight = ((int)(localOptions.outHeight * this.scale));
    this.mainTopWidth = ((int)(localOptions.outWidth * this.scale));
    localOptions.inJustDecodeBounds = false;
    Bitmap localBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.img_speed_dial);
    Bitmap localBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.img_speed_pointer);
    Bitmap localBitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.img_speed_main_bottom);
    Bitmap localBitmap4 = BitmapFactory.decodeResource(getResources(), R.drawable.img_speed_main_top);
    // Equivalent to scale != 1; at 480 the bitmaps keep their decoded size.
    if (this.screenWidth != 480)
    {
      localBitmap1 = Bitmap.createScaledBitmap(localBitmap1, this.dialWidth, this.dialHeight, false);
      localBitmap2 = Bitmap.createScaledBitmap(localBitmap2, this.pointerWidth, this.pointerHeight, false);
      localBitmap3 = Bitmap.createScaledBitmap(localBitmap3, this.mainBottomWidth, this.mainBottomHeight, false);
      localBitmap4 = Bitmap.createScaledBitmap(localBitmap4, this.mainTopWidth, this.mainTopHeight, false);
    }
    this.dialDrawable = new BitmapDrawable(localBitmap1);
    this.pointerDrawable = new BitmapDrawable(localBitmap2);
    this.mainBottomDrawable = new BitmapDrawable(localBitmap3);
    this.mainTopDrawable = new BitmapDrawable(localBitmap4);
  }
  
  // moves the current angle one step towards the target without overshooting it
  float stepAngle(float paramFloat1, float paramFloat2, float paramFloat3)
  {
    // For example, stepAngle(10, 12, 3) returns 12 rather than 13, stepAngle(10, 5, 3) returns 7,
    // and equal angles come back unchanged.
    if (paramFloat1 < paramFloat2)
    {
      paramFloat1 += paramFloat3;
      if (paramFloat1 >= paramFloat2) {
        paramFloat1 = paramFloat2;
      }
    }
    if (paramFloat1 > paramFloat2)
    {
      paramFloat1 -= paramFloat3;
      if (paramFloat1 <= paramFloat2) {
        return paramFloat2;
      }
    }
    return paramFloat1;
  }
  
  public final int getDialHeight()
  {
    return this.dialHeight;
  }
  
  public final void setSpeed(long paramLong)
  {
    // Piecewise map in 1.5-degree steps: up to 512 KB covers 0 to 60 degrees, up to 1 MB covers 60
    // to 90, up to 5 MB covers 90 to 150, up to 10 MB covers 150 to 180, and 10 MB or more pins
    // the angle at 180.
    if (paramLong <= 0L) {
      this.targetAngle = 0.0F;
    } else if (paramLong >= 10485760L) {
      this.targetAngle = 180.0F;
    } else if (paramLong <= 524288L) {
      // Integer division quantizes the angle; at 13107 bytes per step, 524288 gives 40 steps, or
      // 60 degrees.
      this.targetAngle = ((float)(paramLong / 13107L) * 1.5F);
    } else if ((paramLong > 524288L) && (paramLong <= 1048576L)) {
      // For example, 786432 bytes gives (786432 − 524288)/26214 = 10 steps, so 60 + 15 = 75
      // degrees.
      this.targetAngle = (60.0F + (float)((paramLong - 524288L) / 26214L) * 1.5F);
    } else if ((paramLong > 1048576L) && (paramLong <= 5242880L)) {
      // Subtracting 524288 twice measures from 1 MB; at 104857 bytes per step, 5 MB reaches 40
      // steps, or 150 degrees.
      this.targetAngle = (90.0F + (float)((paramLong - 524288L - 524288L) / 104857L) * 1.5F);
    } else {
      // At 262144 bytes per step, the range from 5 MB to 10 MB gives 20 steps, or 30 degrees.
      this.targetAngle = (150.0F + (float)((paramLong - 5242880L) / 262144L) * 1.5F);
    }
    // The thread is created once; later calls only change targetAngle.
    if (this.animThread == null)
    {
      this.animThread = new SpeedDialAnimThread(this);
      this.animThread.start();
    }
  }
  
  @Override
  protected void onDetachedFromWindow()
  {
    // Marks the view hidden once it leaves its window.
    this.hidden = true;
    super.onDetachedFromWindow();
  }
  
  @Override
  protected void onDraw(Canvas paramCanvas)
  {
    super.onDraw(paramCanvas);
    this.dialDrawable.setBounds(0, 0, this.dialWidth, this.dialHeight);
    this.dialDrawable.draw(paramCanvas);
    int i = (this.dialWidth - this.mainBottomWidth) / 2;
    // The bottom hub is centred horizontally, centred vertically on 220*scale, and stretched down
    // to 23*scale below the dial.
    int j = (int)(220.0F * this.scale - this.mainBottomHeight / 2);
    this.mainBottomDrawable.setBounds(i, j, (this.dialWidth + this.mainBottomWidth) / 2, (int)(this.dialHeight + 23.0F * this.scale));
    this.mainBottomDrawable.draw(paramCanvas);
    // save/restore limits the rotation to the pointer alone.
    paramCanvas.save();
    int m = this.dialWidth / 2;
    int n = (int)(this.dialHeight - 38.0F * this.scale);
    // The pointer bitmap lies left of the pivot (m, n), with its right end pointerHeight/2 past
    // the pivot and centred vertically on it, so at 0 degrees it points left; canvas rotation is
    // clockwise on screen, so 90 degrees points up and 180 points right.
    int i1 = m - this.pointerWidth + this.pointerHeight / 2;
    int i2 = n - this.pointerHeight / 2;
    paramCanvas.rotate(this.pointerAngle, m, n);
    this.pointerDrawable.setBounds(i1, i2, i1 + this.pointerWidth, i2 + this.pointerHeight);
    this.pointerDrawable.draw(paramCanvas);
    paramCanvas.restore();
    // The top hub is drawn last so it covers the pointer's base at the pivot.
    int k = (this.dialWidth - this.mainTopWidth) / 2;
    j = (int)(220.0F * this.scale - this.mainTopHeight / 2);
    this.mainTopDrawable.setBounds(k, j, (this.dialWidth + this.mainTopWidth) / 2, (int)(this.dialHeight - 12.0F * this.scale));
    this.mainTopDrawable.draw(paramCanvas);
  }
  
  @Override
  protected void onWindowVisibilityChanged(int paramInt)
  {
    // VISIBLE and INVISIBLE both clear hidden.
    if (View.GONE == paramInt) {
      this.hidden = true;
    } else {
      this.hidden = false;
    }
    super.onWindowVisibilityChanged(paramInt);
  }
}
