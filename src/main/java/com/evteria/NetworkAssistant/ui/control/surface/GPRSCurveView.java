/*
 * Draws a daily traffic chart for the current month: a titled grid with day ticks along the
 * bottom, four MB labels on the left, and a filled green line with one point per day from the 1st
 * to today. The constructor derives all geometry from the screen width, scaled against a 480-pixel
 * design, and picks the day ticks. setData buckets ThreeValueCounter records by day, calls
 * computeAxisValues to fix the vertical scale and labels, converts each day's traffic to a point
 * and invalidates the view. onDraw then paints the grid, labels and shaded plot area, and
 * drawCurve adds the line only after setData has filled the points.
 */
package com.evteria.NetworkAssistant.ui.control.surface;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.act.ActBase;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.FontCache;
import unnamed.ThreeValueCounter;

public class GPRSCurveView extends View {
    private int dayOfMonth;

    private int month;

    private int year;

    private float paddingLeft;

    private float paddingTop;

    private float marginRight;

    private float paddingBottom;

    /**
     * The x coordinate of the chart's right end is the screen width minus 20 dp, which uses
     * density while the other margins use scale.
     */
    private float right;

    private float bottom;

    private float chartWidth;

    /**
     * Pixels between consecutive days on the curve.
     */
    private float xSpacing;

    /**
     * Pixels between consecutive day ticks; this equals the day gap between ticks times xSpacing,
     * so each tick lines up with its day's point.
     */
    private float xStep;

    private float yStep;

    private float chartHeight;

    private long[] axisValues;

    /**
     * MB labels for the four grid lines, top first; a null entry is drawn as 0.00.
     */
    private String[] axisLabels;

    private int[] dayTicks;

    /**
     * Number of day slots the x axis spans, equal to the last tick day; buildDayTicks sets it as a
     * side effect.
     */
    private int tickCount;

    /**
     * Traffic in bytes for day i+1 of the current month, up to today; days without a record stay
     * 0.
     */
    private long[] dailyTraffic;

    /**
     * Pixel x and y of each day's point; all zero until setData runs, which drawCurve relies on to
     * detect data.
     */
    private float[][] points;

    /**
     * Holds the largest daily traffic found, then, after computeAxisValues, the rounded-up top of
     * the y axis in bytes.
     */
    private long maxTraffic;

    private RectF chartRect;

    private int screenWidth = ActBase.getScreenWidth();

    /**
     * Ratio of the screen width to a 480-pixel design width; most margins and text sizes are
     * multiplied by it.
     */
    private float scale;

    public GPRSCurveView(Context context) {
        super(context);
        this.axisValues = new long[4];
        this.axisLabels = new String[4];

        this.scale = ((float) this.screenWidth) / 480;

        float density = getResources().getDisplayMetrics().density;

        // Example at 480 px width and density 1: scale is 1, right is 460, chart width is 460 - 59
        // - 19 = 382 and chart height is 252 - 57 - 40 = 155.
        this.paddingLeft = (int) (59 * scale);
        this.paddingTop = (int) (40 * scale);
        this.paddingBottom = (int) (57 * scale);
        this.marginRight = (int) (19 * scale);
        this.right = screenWidth - (int) (20 * density);
        this.bottom = (int) (252 * scale);

        this.chartWidth = this.right - this.paddingLeft - this.marginRight;
        this.chartHeight = this.bottom - this.paddingBottom - this.paddingTop;

        this.dayOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        this.month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        this.year = Calendar.getInstance().get(Calendar.YEAR);

        this.dayTicks = this.buildDayTicks(this.dayOfMonth);

        // One slot per day from the 1st to today, so the curve ends at the current day.
        this.dailyTraffic = new long[this.dayOfMonth];
        this.points = new float[this.dayOfMonth][2];

        // Three equal bands give the four horizontal grid lines.
        this.yStep = this.chartHeight / 3.0F;
        // buildDayTicks must run before this line and the next because it sets tickCount.
        this.xStep = this.chartWidth / (this.dayTicks.length - 1);
        this.xSpacing = this.chartWidth / (this.tickCount - 1);
        this.chartRect = new RectF(this.paddingLeft, this.paddingTop, this.paddingLeft
                + this.chartWidth, this.paddingTop + this.chartHeight);
    }

    private void drawCurve(Canvas canvas) {
        // points starts zeroed, so the first x equals paddingLeft only after setData has placed
        // the points; before that, nothing is drawn.
        if (this.points[0][0] == this.paddingLeft) {
            Paint linePaint = new Paint();
            linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            linePaint.setStrokeWidth(2);
            linePaint.setColor(this.getResources().getColor(R.color.color_text_green));
            linePaint.setAntiAlias(true);

            float prevX, prevY;
            float currentX, currentY;
            for (int i = 0; i < this.points.length; i++) {
                currentX = points[i][0];
                currentY = points[i][1];
                canvas.drawCircle(currentX, currentY, 2, linePaint);
                if (i > 0) {
                    prevX = points[i - 1][0];
                    prevY = points[i - 1][1];
                    canvas.drawLine(prevX, prevY, currentX, currentY, linePaint);
                }
            }

            Paint areaPaint = new Paint();
            areaPaint.setAntiAlias(true);
            areaPaint.setColor(this.getResources().getColor(R.color.curve_alpha_green));
            areaPaint.setStyle(Paint.Style.FILL);

            // The fill polygon starts on the baseline under the first day, follows every point and
            // drops back to the baseline under the last day before closing.
            Path path = new Path();
            path.moveTo(this.paddingLeft, this.bottom - this.paddingBottom);
            for (int i = 0; i < this.points.length; i++) {
                currentX = points[i][0];
                currentY = points[i][1];
                path.lineTo(currentX, currentY);
            }
            path.lineTo(points[points.length - 1][0], this.bottom - this.paddingBottom);
            path.close();
            canvas.drawPath(path, areaPaint);
        }
    }

    /**
     * Chooses ticks to keep the label count small: up to 9 days shows days 1 to 9, 10 or 11 days
     * shows every day, 12 to 22 days shows every second day, and 23 or more shows every third day.
     * Example: lastDay 30 gives dayCount 31, 11 ticks 1, 4, ..., 31 and tickCount 31; lastDay 12
     * gives 7 ticks 1, 3, ..., 13 and tickCount 13.
     */
    private int[] buildDayTicks(int lastDay) {
        int[] result;
        // With fewer than ten days the axis still spans nine days, so the curve covers only the
        // left part of the chart.
        if (lastDay <= 9) {
            result = new int[9];

            for (int i = 0; i < result.length; i++) {
                result[i] = i + 1;
            }

            this.tickCount = 9;
            return result;

        } else if (lastDay > 9 && lastDay <= 11) {
            result = new int[lastDay];

            for (int i = 0; i < result.length; i++) {
                result[i] = i + 1;
            }

            this.tickCount = lastDay;
            return result;
        }

        int dayCount = lastDay + 1;

        // 天数超过22，需要隔几天取一个横轴刻度
        if (dayCount / 2 > 11) {
            // Gives dayCount / 3 + 1 ticks spaced three days apart; dayCount 24 yields 9 ticks
            // ending at day 25, one past lastDay.
            int dayStep = dayCount / 3 + 1;
            result = new int[dayStep];

            for (int i = 0; i < result.length; i++) {
                result[i] = i * 3 + 1;
            }

            this.tickCount = (result.length - 1) * 3 + 1;

        } else {
            int dayStep;
            // An odd dayCount needs one extra tick so the last tick reaches lastDay: dayCount 13
            // gives 7 ticks ending at 13.
            if (dayCount % 2 > 0) {
                dayStep = dayCount / 2 + 1;
                result = new int[dayCount / 2 + 1];
            } else {
                dayStep = dayCount / 2;
                result = new int[dayCount / 2];
            }

            for (int i = 0; i < result.length; i++) {
                result[i] = i * 2 + 1;
            }

            this.tickCount = (result.length - 1) * 2 + 1;
        }

        return result;
    }

    /**
     * 根据实际最大流量求出纵轴的刻度
     */
    private long[] computeAxisValues(long maxValue) {
        // The axis top is maxValue plus a quarter, rounded down to a multiple of 3 so it splits
        // into three whole-byte bands, with a floor of 300 KB. Example: maxValue 4,000,000 gives
        // 5,000,000, which is trimmed to 4,999,998; each band is about 1,666,666 bytes, or 1.59 MB
        // after rounding, so the labels read 4.77, 3.18, 1.59 and 0.00.
        long[] values = new long[4];

        long step = (long) (((float) (maxValue / 4L)) + (float) maxValue);
        // 动态计算最大刻度
        this.maxTraffic = step - step % 3L;

        if (this.maxTraffic <= 300 * 1024L) {
            this.maxTraffic = 300 * 1024L;
        }

        float yStep = this.maxTraffic / 3.0F;
        for (int i = 0; i < 4; i++) {
            values[i] = (long) ((float) this.maxTraffic - yStep * i);
        }

        // 计算每个刻度单位
        yStep /= (1024 * 1024.0F);
        // The band size in MB is rounded half-up to two decimals before it is multiplied for each
        // label.
        double yStepValue = new BigDecimal(yStep).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        // Index 3 - i stores the labels top first, with the largest multiple at index 0.
        for (int i = 3; i >= 0; i--) {
            if (yStepValue > 0) {

                // Above 100 MB the band size is truncated to whole MB; between 10 and 100 MB the
                // labels keep one decimal, and otherwise they keep two.
                if (this.maxTraffic > 100 * 1024 * 1024L) {
                    yStepValue = (int) yStepValue;
                    this.axisLabels[3 - i] = new StringBuilder(String.valueOf(yStepValue * i))
                            .toString();
                } else if (this.maxTraffic < 100 * 1024 * 1024L
                        && this.maxTraffic > 10 * 1024 * 1024L) {
                    this.axisLabels[3 - i] = String.format("%.1f",
                            new Object[] {
                                    yStepValue * (double) i
                            });
                } else {
                    this.axisLabels[3 - i] = String.format("%.2f",
                            new Object[] {
                                    yStepValue * (double) i
                            });
                }

            } else {
                this.axisLabels[3 - i] = "0.00";
            }
        }

        return values;
    }

    public final float getChartBottom() {
        return this.bottom;
    }

    /**
     * Expects ThreeValueCounter records whose third value is a yyyyMMdd day number and whose
     * second value is that day's traffic in bytes. Records are re-keyed as year, month and day
     * without zero padding, the same form the lookup key below builds from the calendar fields, so
     * only days of this month up to today are picked up. A later record for the same day replaces
     * an earlier one.
     */
    public final void setData(List recordList) {
        // 将查询出来的记录按天存入HashMap
        HashMap recordMap = new HashMap();
        SimpleDateFormat sdf0 = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMd");
        Iterator it = recordList.iterator();
        Date day = null;
        ThreeValueCounter record;

        while (it.hasNext()) {
            record = (ThreeValueCounter) it.next();
            try {
                day = sdf0.parse(new StringBuilder(String.valueOf(record.getThirdValue()))
                        .toString());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            recordMap.put(sdf1.format(day), record);
        }

        // Also tracks the largest day value, which computeAxisValues turns into the axis top.
        for (int i = 0; i < this.dailyTraffic.length; i++) {
            String key = "" + this.year + this.month + (i + 1);
            if (null != recordMap.get(key)) {
                long traffic = ((ThreeValueCounter) recordMap.get(key)).getSecondValue();
                this.dailyTraffic[i] = traffic;
                if (traffic > maxTraffic)
                    maxTraffic = traffic;
            }
        }

        this.axisValues = this.computeAxisValues(this.maxTraffic);

        float pointY;

        float x, y;
        x = this.paddingLeft;
        y = this.bottom - this.paddingBottom;

        // Day i is placed at paddingLeft + i * xSpacing and raised from the baseline by its share
        // of the axis top; since the top is about 1.25 times the largest day or more, the highest
        // point sits at roughly 80% of the chart height or lower.
        for (int i = 0; i < this.dailyTraffic.length; i++) {
            pointY = y;
            if (maxTraffic > 0)
                pointY = (float) (y - this.chartHeight
                        * ((double) dailyTraffic[i] / (double) this.maxTraffic));
            // Points exactly on the baseline are lifted one pixel so they are not drawn on the
            // axis line.
            if (pointY == y)
                pointY -= 1;

            points[i][0] = x + i * this.xSpacing;
            points[i][1] = pointY;
        }
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float x, y;
        x = this.paddingLeft;
        y = this.paddingTop;
        float chartRight = this.right - this.marginRight;
        float chartBottom = this.bottom - this.paddingBottom;

        Paint titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setColor(getResources().getColor(R.color.color_text_gray_dark));
        titlePaint.setTextSize(20 * scale);
        titlePaint.setTypeface(FontCache.getBoldTypeface(getContext()));
        canvas.drawText(getResources().getString(R.string.gprs_curve_title), x + 10,
                y - 10 * scale, titlePaint);

        Paint p = new Paint();
        p.setAntiAlias(true);

        String text = "";
        // Draws a vertical grid line per day tick, with the label zero-padded to two digits below
        // the chart: the first label is shifted right, the last is right-aligned to its line and
        // the rest are centred.
        for (int i = 0; i < this.dayTicks.length; i++) {
            p.setColor(Color.BLACK);

            if (this.dayTicks[i] >= 10) {
                text = new StringBuilder(String.valueOf(this.dayTicks[i])).toString();
            } else {
                text = "0" + this.dayTicks[i];
            }

            Rect bounds = new Rect();
            titlePaint.getTextBounds(text, 0, text.length(), bounds);
            int textWidth = bounds.width();
            float textHeight = bounds.height() + this.marginRight;

            // Only the first tick line is extended below the chart, in gray, down to bottom -
            // marginRight.
            if (i == 0) {
                p.setColor(Color.GRAY);
                canvas.drawLine(x + i * this.xStep, chartBottom, x + this.xStep * i, this.bottom
                        - this.marginRight, p);
                canvas.drawText(text, x + i * this.xStep + 5, chartBottom + textHeight, titlePaint);
            } else if (i == this.dayTicks.length - 1) {
                canvas.drawText(text, x + i * this.xStep - textWidth, chartBottom + textHeight,
                        titlePaint);
            } else {
                canvas.drawText(text, x + i * this.xStep - textWidth / 2, chartBottom + textHeight,
                        titlePaint);
            }
            canvas.drawLine(x + i * this.xStep, y, x + this.xStep * i, chartBottom, p);
        }

        p.setColor(Color.BLACK);

        // Draws four horizontal grid lines top to bottom at yStep spacing, each with its label
        // right-aligned 5 pixels left of the chart; the bottom one also gets a gray line reaching
        // out to the left margin.
        for (int i = 0; i < 4; i++) {
            text = this.axisLabels[i];
            if (text == null)
                text = "0.00";

            Rect bounds = new Rect();
            titlePaint.getTextBounds(text, 0, text.length(), bounds);
            int textWidth = bounds.width() + 5;
            int textHeight = bounds.height();

            if (i == 0)
                canvas.drawText(text, x - textWidth, y + i * this.yStep + textHeight, titlePaint);
            else {
                if (i == 3) {
                    p.setColor(Color.GRAY);
                    canvas.drawLine(this.marginRight, y + i * this.yStep, x + 1, y + i * this.yStep,
                            p);
                    canvas.drawText(text, x - textWidth, y + i * this.yStep - 5, titlePaint);
                } else {
                    canvas.drawText(text, x - textWidth, y + i * this.yStep + textHeight / 2,
                            titlePaint);
                }
            }

            canvas.drawLine(x + 1, y + i * this.yStep, chartRight, y + i * this.yStep, p);
        }

        // A diagonal from the lower-left corner to the chart origin splits the corner between the
        // MB label on its upper left and the day unit label on its lower right.
        canvas.drawLine(this.marginRight, this.bottom - this.marginRight, x, chartBottom, p);

        titlePaint.setTextSize(12 * scale);
        Rect bounds = new Rect();
        // Measures the last axis label at the smaller size only to get a text height for placing
        // the MB label.
        titlePaint.getTextBounds(text, 0, text.length(), bounds);
        int textHeight = bounds.height();
        canvas.drawText("MB", this.marginRight + 5, chartBottom + textHeight + textHeight * 0.5f,
                titlePaint);
        canvas.drawText(getResources().getString(R.string.curve_days_unit), x / 3.0F * 2.0F,
                bottom - marginRight - 5, titlePaint);

        p = new Paint();
        p.setColor(this.getResources().getColor(R.color.curve_alpha_gray));

        // The translucent gray plot area is drawn after the grid and before the curve, so it tints
        // the grid lines but not the curve.
        canvas.drawRect(this.chartRect, p);

        this.drawCurve(canvas);
    }
}
