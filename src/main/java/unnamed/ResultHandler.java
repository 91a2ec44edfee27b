/*
 * Runs on the adapter's looper thread and applies one LoadResult. It turns the bitmap into a
 * Drawable, or uses the album placeholder when decoding gave null. It stores the Drawable in the
 * adapter's iconCache under the path and calls notifyDataSetChanged, so bindView picks up the new
 * icon.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.evteria.NetworkAssistant.R;

final class ResultHandler extends Handler {
	@Override
	public final void handleMessage(Message msg)
	{
		LoadResult result = (LoadResult) msg.obj;
		String path = result.path;

		Bitmap bitmap = result.bitmap;
		Drawable drawable = null;

		// A null bitmap means decoding failed or threw; the placeholder is cached instead, so the
		// path does not stay blank.
		if (null != bitmap)
		{
			drawable = new BitmapDrawable(bitmap);
		}
		else
		{
			// Needs the activity still referenced by activityRef to reach the application context.
			drawable = adapter.iconProvider
					.getDrawable(((Activity) adapter.activityRef.get())
							.getApplicationContext(), R.drawable.ft_grid_music_album);
		}

		// Keyed by path, the same key bindView reads.
		adapter.iconCache.put(path, drawable);

		/** 載入結束後，要notify GridView刷新圖標。 */
		adapter.notifyDataSetChanged();
	}

	/**
	 * The no-argument super constructor binds this handler to the current thread's Looper.
	 */
	ResultHandler(FileGridAdapter2 adapter2) {
		super();
		adapter = adapter2;
	}

	final FileGridAdapter2 adapter;
}
