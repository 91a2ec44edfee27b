/*
 * Draws an about screen: a localized logo near the top left, a picture in the bottom-right corner,
 * and optional text lines below the logo. The first onDraw scales both bitmaps by the view's width
 * measured against 480 pixels, then caches them. onMeasure sizes the view from the display size
 * captured in init and shrinks it when the screen height is under 480. It also scales three hit
 * rectangles by the same factor.
 */
package com.evteria.NetworkAssistant.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.evteria.NetworkAssistant.R;

import unnamed.LocaleHelper;

public class AboutView extends View {

    /**
     * Together with imageY, this is overwritten on every draw from the view size and the picture
     * size, which keeps the picture flush with the bottom-right corner.
     */
    private int imageX = 114;

    private int imageY = 213;

    private String[] lines;

    private Bitmap logoBitmap;

    private Bitmap imageBitmap;

    /**
     * These rectangles use 480-pixel coordinates. onMeasure writes scaled copies into scaledRects,
     * in the same index order.
     */
    private Rect baseRects[] = {new Rect(40, 255, 110, 267), new Rect(40, 269, 140, 281), new Rect(40, 282, 110, 293)};

    Rect scaledRects[] = new Rect[]{new Rect(40, 255, 110, 267), new Rect(40, 269, 140, 281), new Rect(40, 282, 110, 293)};

    FloatSettingListener listener;

    private float density;

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * init installs it.
     */
    private OnTouchListener touchListener = new AboutTouchListener(this);

    private int screenHeight;

    private int screenWidth;

    public AboutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public AboutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AboutView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // 计算密度，用于字体的缩放和其他一些事情
        density = context.getApplicationContext().getResources().getDisplayMetrics().density;
        // 设置图例背景
        setBackgroundResource(R.drawable.bg_about);
        // 设置触摸事件监听
        setOnTouchListener(touchListener);

        // Display size is read once here. onMeasure uses these values, not the measure specs, to
        // choose the size the view asks for.
        WindowManager systemService = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        screenHeight = systemService.getDefaultDisplay().getHeight();
        screenWidth = systemService.getDefaultDisplay().getWidth();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The scale shrinks to width/480 only when the view is at most 480 pixels wide, so 360
        // gives 0.75. Wider views keep a scale of 1 and are never enlarged.
        float scale = 1f;
        int width = this.getWidth();
        if (width <= 480) {
            scale = width / 480f;
        }

        // Bitmaps are built only once, so a later change of width or language neither rescales nor
        // reselects them.
        if (logoBitmap == null || imageBitmap == null) {
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);

            Bitmap temp;
            // Language codes zh and ZH select the Chinese logo. Null or any other language falls
            // back to the English one.
            if (LocaleHelper.getLanguage() != null && ("ZH".equals(LocaleHelper.getLanguage()) || "zh".equals(LocaleHelper.getLanguage()))) {
                temp = BitmapFactory.decodeResource(getResources(), R.drawable.about);
            } else {
                temp = BitmapFactory.decodeResource(getResources(), R.drawable.about_en);
            }

            logoBitmap = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), matrix, true);

            Bitmap temp2 = BitmapFactory.decodeResource(getResources(), R.drawable.aboutimage);
            imageBitmap = Bitmap.createBitmap(temp2, 0, 0, temp2.getWidth(), temp2.getHeight(), matrix, true);
        }
        Paint txtPaint = new Paint();
        txtPaint.setColor(Color.BLACK);
        txtPaint.setAntiAlias(true);

        txtPaint.setTextSize(density * 10);
        // The logo is drawn at its already scaled size, offset 22 and 34 density units from the
        // top-left corner.
        canvas.drawBitmap(logoBitmap, new Rect(0, 0, logoBitmap.getWidth(), logoBitmap.getHeight()), new Rect((int) (density * 22), (int) (density * 34), logoBitmap.getWidth() + (int) (density * 22), logoBitmap.getHeight() + (int) (density * 34)), txtPaint);
        imageX = getWidth() - imageBitmap.getWidth();
        imageY = getHeight() - imageBitmap.getHeight();
        canvas.drawBitmap(imageBitmap, new Rect(0, 0, imageBitmap.getWidth(), imageBitmap.getHeight()), new Rect(imageX, imageY, imageX + imageBitmap.getWidth(), imageY + imageBitmap.getHeight()), txtPaint);


        if (lines != null) {
            // Centres the text block vertically. For 5 lines in an 800-pixel view at density 1.5:
            // (800 - 60) >> 1 = 370, and 370 × 1.5 + 40 = 595. If the start would overlap the logo
            // area, it is moved to just below the logo.
            int startY = (int) (density * ((getHeight() - lines.length * 12) >> 1) + 40);
            if (startY < (int) (density * (logoBitmap.getHeight() + 22))) {
                startY = (int) (density * (logoBitmap.getHeight() + 22 + 15));
            }
            for (String line : lines) {
                // 链接行画在上一行的右侧，不占新行
                if ("http://microblog.example".equals(line)) {
                    txtPaint.setUnderlineText(true);
                    canvas.drawText(line, (int) (density * 40), startY - (int) (density * 12), txtPaint);
                } else if ("http://homepage.example".equals(line)) {
                    txtPaint.setUnderlineText(true);
                    canvas.drawText(line, (int) (density * 40), startY - (int) (density * 12), txtPaint);
                } else if ("feedback@mail.example".equals(line)) {
                    txtPaint.setUnderlineText(true);
                    canvas.drawText(line, (int) (density * 40), startY - (int) (density * 12), txtPaint);
                } else {
                    // Only ordinary lines move startY down by one 12-density row. They also clear
                    // the underline that a matched line turned on.
                    txtPaint.setUnderlineText(false);
                    canvas.drawText(line, (int) (density * 10), startY, txtPaint);
                    startY = startY + (int) (density * 12);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //图宽
        int bgWidth = 480;
        float scale = 1f;
        // The scale compares screen height with the 480 background width, so a 320-pixel-high
        // screen gives 0.667 for both the desired size and the rectangles. Heights of 480 or more
        // keep full size, and resolveSize then fits the result to the parent's specs.
        if (screenHeight < bgWidth) {
            scale = screenHeight / (bgWidth * 1.0f);
        }
        for (int i = 0; i < scaledRects.length; i++) {
            scaledRects[i].left = (int) (scale * baseRects[i].left);
            scaledRects[i].right = (int) (scale * baseRects[i].right);
            scaledRects[i].top = (int) (scale * baseRects[i].top);
            scaledRects[i].bottom = (int) (scale * baseRects[i].bottom);
        }
        setMeasuredDimension(resolveSize((int) (screenWidth * scale), widthMeasureSpec), resolveSize((int) (screenHeight * scale), heightMeasureSpec));
    }

}
