/*
 * Plots a growing list of byte values as dots joined by lines, over a background bitmap sized for
 * a 480-pixel-wide reference screen. addSample stores each value in samples and its screen
 * position in points; the two lists stay the same length, so onDraw can walk them together, and
 * clear empties both. The vertical scale starts at 1 MB for the full plot height and switches for
 * good to 10 MB once a value exceeds 1 MB; at that moment every stored point is repositioned.
 */
package com.evteria.NetworkAssistant.ui.control.surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.act.ActBase;

import java.util.ArrayList;
import java.util.List;

public class SpeedCurveView
  extends View
{
  private static int megabyte = 1048576;
  private static long fullScaleBytes = 10 * megabyte;
  /**
   * 1 MB: the top of the small scale and the switch point.
   */
  private static long scaleThreshold = fullScaleBytes / 10L;
  private Drawable background;
  private int bottomPadding = 10;
  /**
   * Stays true once set; clear does not reset it, so later curves keep the 10 MB scale.
   */
  private boolean useFullScale;
  private float baseY = 0.0F;
  private int plotWidth;
  private int viewHeight;
  private int horizontalPadding = 7;
  private float leftOffset = 0.0F;
  private float xStep;
  private int plotHeight;
  private List samples = new ArrayList();
  private List points = new ArrayList();
  private int viewWidth;
  private int rightMargin = 4;
  private float scale = ActBase.getScreenWidth() / 480.0F;
  
  public SpeedCurveView(Context paramContext)
  {
    super(paramContext);
    BitmapFactory.Options localOptions = new BitmapFactory.Options();
    localOptions.inJustDecodeBounds = true;
    BitmapFactory.decodeResource(getResources(), R.drawable.bg_speed_curve, localOptions);
    this.viewWidth = ((int)(this.scale * localOptions.outWidth));
    this.viewHeight = ((int)(this.scale * localOptions.outHeight));
    localOptions.inJustDecodeBounds = false;
    Bitmap localBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_speed_curve);
    localBitmap = Bitmap.createScaledBitmap(localBitmap, this.viewWidth, this.viewHeight, false);
    this.background = new BitmapDrawable(localBitmap);
    // Points start 14*scale from the left and rest on baseY, 10*scale above the bottom; a value at
    // full scale lands plotHeight higher, which is 10*scale below the top.
    this.leftOffset = (this.scale * this.horizontalPadding * 2.0F);
    this.baseY = (this.viewHeight - this.bottomPadding * this.scale);
    this.plotWidth = ((int)(this.viewWidth - this.scale * this.horizontalPadding * 2.0F));
    this.plotHeight = ((int)(this.viewHeight - this.scale * this.bottomPadding * 2.0F));
    // 30 steps, so the 31st sample lands at leftOffset + plotWidth and later samples go past it.
    this.xStep = (this.plotWidth / 30.0F);
    // Raw pixels divided by scale, for example 4 at scale 1 and 2 at scale 1.5 after truncation;
    // onDraw stops the background that far from the right edge.
    this.rightMargin = ((int)(this.rightMargin / this.scale));
  }
  
  public final int getViewHeight()
  {
    return this.viewHeight;
  }
  
  public final void addSample(long paramLong)
  {
    this.samples.add(Long.valueOf(paramLong));
    int i = this.samples.size();
    float f;
    CurvePoint localCurvePoint;
    if (this.useFullScale)
    {
      f = (float)((double)paramLong / fullScaleBytes);
      localCurvePoint = new CurvePoint(this);
      localCurvePoint.x = (this.leftOffset + (i - 1) * this.xStep);
      localCurvePoint.y = (this.baseY - f * this.plotHeight);
      this.points.add(localCurvePoint);
    }
    else
    {
      // On the 1 MB scale, 524288 bytes gives f = 0.5, half the plot height above baseY; values
      // above the scale are not clamped.
      f = (float)((double)paramLong / scaleThreshold);
      localCurvePoint = new CurvePoint(this);
      localCurvePoint.x = (this.leftOffset + (i - 1) * this.xStep);
      localCurvePoint.y = (this.baseY - f * this.plotHeight);
      this.points.add(localCurvePoint);
    }
    // once a sample exceeds the small scale, rescale all points to the full scale
    if (paramLong > scaleThreshold)
    {
      this.useFullScale = true;
      localCurvePoint = new CurvePoint(this);
      for (int j = 0; j < this.samples.size(); j++)
      {
        // Recomputes y only; x depends on the index alone and does not change.
        f = (float)((double)((Long)this.samples.get(j)).longValue() / fullScaleBytes);
        localCurvePoint = (CurvePoint)this.points.get(j);
        localCurvePoint.y = (this.baseY - f * this.plotHeight);
      }
    }
    invalidate();
  }
  
  public final void clear()
  {
    this.points.clear();
    this.samples.clear();
    invalidate();
  }
  
  @Override
  protected void onDraw(Canvas paramCanvas)
  {
    super.onDraw(paramCanvas);
    this.background.setBounds(0, 0, this.viewWidth - this.rightMargin, this.viewHeight);
    this.background.draw(paramCanvas);
    paramCanvas.save();
    Paint localPaint = new Paint();
    localPaint.setColor(getResources().getColor(R.color.color_text_green));
    localPaint.setAntiAlias(true);
    localPaint.setStyle(Paint.Style.FILL);
    CurvePoint localCurvePoint1;
    CurvePoint localCurvePoint2;
    for (int i = 0; i < this.samples.size(); i++)
    {
      localCurvePoint1 = (CurvePoint)this.points.get(i);
      // Each point is a 2-pixel dot joined by a line to the point before it.
      paramCanvas.drawCircle(localCurvePoint1.x, localCurvePoint1.y, 2.0F, localPaint);
      if (i > 0)
      {
        localCurvePoint2 = (CurvePoint)this.points.get(i - 1);
        paramCanvas.drawLine(localCurvePoint2.x, localCurvePoint2.y, localCurvePoint1.x, localCurvePoint1.y, localPaint);
      }
    }
    paramCanvas.restore();
  }
}
