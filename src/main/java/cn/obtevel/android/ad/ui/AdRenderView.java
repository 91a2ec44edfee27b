/*
 * Draws the movie frame for the time since the first draw, looping, and asks for the next draw at
 * once.
 */
package cn.obtevel.android.ad.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.View;

/**
 * Plays an animated (GIF) ad image, stretched to the view's size.
 */
public final class AdRenderView extends View {
	private Movie movie;
	private long startTime = 0;

	public AdRenderView(Context context, Movie movie) {
		super(context);
		this.movie = movie;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec), resolveSize(movie.height(), heightMeasureSpec));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (startTime == 0) {
			startTime = now;
		}
		// A duration of 0 would divide by zero; e.g. a duration of 800 with 1900 ms elapsed gives
		// a frame time of 300.
		int duration = movie.duration() > 0 ? movie.duration() : 1000;
		movie.setTime((int) ((now - startTime) % duration));
		canvas.save();
		// E.g. a 100x50 movie in a 300x100 view is scaled by 3 and 2.
		canvas.scale((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
		movie.draw(canvas, 0, 0);
		canvas.restore();
		// Asks for the next frame; after release the early return ends the loop.
		invalidate();
	}

	/** Drops the movie; the view draws nothing afterwards. */
	public final void release() {
		movie = null;
	}
}
