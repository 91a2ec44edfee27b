/*
 * Shows one drawable resource, centered and with rounded corners, and puts a close button over its
 * top-right corner. The drawable is drawn into a bitmap, masked to a rounded rectangle and set on
 * an ImageView with id 1. The close button is placed relative to that id and passes its clicks to
 * a NetAdClickListener built from this layout and the given callback.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evteria.NetworkAssistant.R;

public class NetAdLayout extends RelativeLayout
{
	private ImageView closeButton;

	public NetAdLayout(Context context, int resId, NetAdCallback adCallback)
	{
		super(context);
		
		float density = context.getResources().getDisplayMetrics().density;
		
		// Half of 40 dp, so 20 dp; at density 2 that is 40 px.
		int margin = (int)(40 * density / 2);
		
		ImageView adView = new ImageView(context);
		adView.setScaleType(ImageView.ScaleType.CENTER);
		adView.setId(1);
		
		int roundPx = (int)(10*density);
		
		// resId must name a drawable with positive intrinsic width and height, because
		// createBitmap rejects sizes of zero or below.
		Drawable drawable = context.getResources().getDrawable(resId);

		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		// Keeps an alpha channel unless the drawable reports itself fully opaque.
		Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
				: Bitmap.Config.RGB_565;
		Bitmap bitmap = Bitmap.createBitmap(width, height, config);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);

		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float fRoundPx = roundPx;

		paint.setAntiAlias(true);
		// Clears the output to fully transparent so the corners outside the rounded rectangle stay
		// see-through.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, fRoundPx, fRoundPx, paint);

		// With SRC_IN, image pixels survive only where the rounded rectangle was drawn, which cuts
		// the image to a 10 dp corner radius.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		adView.setImageBitmap(output);

		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(adView, params);

		closeButton = new ImageView(context);
		closeButton.setImageResource(R.drawable.ad_close);
		closeButton.setOnClickListener(new NetAdClickListener(this, adCallback));
		params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		// ABOVE and RIGHT_OF id 1 put the button just outside the image's top-right corner. The
		// negative 20 dp left and bottom margins pull it back so it overlaps that corner.
		params.addRule(RelativeLayout.ABOVE, 1);
		params.addRule(RelativeLayout.RIGHT_OF, 1);

		params.setMargins(0 - margin, 0, 0, 0 - margin);
		addView(closeButton, params);
	}
}
