/*
 * Runs on TaskQueueThread to decode one thumbnail with ThumbnailDecoder. It then sends the path
 * and bitmap to the adapter's handler so the UI thread can cache the icon and refresh the grid.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.evteria.FileExpress.ui.RowViewHolder;

public final class IconLoadTask implements Runnable {
	public IconLoadTask(FileGridAdapter2 adapter, Context context, String path,
			RowViewHolder holder) {
		this.adapter = adapter;
		this.context = context;
		this.path = path;
		this.holder = holder;
	}

	@Override
	public final void run()
	{
		Bitmap bitmap = null;

		/** 真正开始载入FileIcon */
		try
		{
			// A thrown exception is printed and leaves bitmap null, which ResultHandler turns into
			// the default icon.
			bitmap = ThumbnailDecoder.decode(context, path);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		/** 加载完成后，通知主UI线程去刷新 */
		LoadResult result = new LoadResult(adapter);
		result.path = path;
		result.bitmap = bitmap;
		// A message with what 0 is sent even when decoding failed, so every queued path gets a
		// cache entry.
		adapter.handler.sendMessage(adapter.handler.obtainMessage(0, result));
	}

	final FileGridAdapter2 adapter;
	private Context context;
	private String path;
	private RowViewHolder holder;
}
