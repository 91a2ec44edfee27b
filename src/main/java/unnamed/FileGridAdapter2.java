/*
 * Binds cursor rows to grid cells whose icons are loaded off the UI thread. bindView uses the weak
 * iconCache when the icon is present. Otherwise it queues an IconLoadTask on a single
 * TaskQueueThread and records the path in pendingLoads so the path is not queued again. The task
 * decodes a thumbnail and posts a LoadResult to handler, a ResultHandler. That handler fills
 * iconCache and calls notifyDataSetChanged, so the next bindView finds the icon. In viewMode 1
 * each cell also shows a selection overlay taken from the hosting FileTransferActivity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evteria.FileExpress.ui.DrawableCache;
import com.evteria.FileExpress.ui.FileTransferActivity;
import com.evteria.FileExpress.ui.RowViewHolder;
import com.evteria.NetworkAssistant.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.WeakHashMap;

/**
 * 异步从源数据中加载真实的图标。 <br>
 * 这里通过Handler+Thread的机制来完成。
 */
public final class FileGridAdapter2 extends CursorAdapter {
	/**
	 * The context must be an Activity, because it is cast here. In mode 1 it must also be a
	 * FileTransferActivity for bindView.
	 */
	public FileGridAdapter2(Context context, Cursor cursor, float density, int mode)
	{
		// false disables auto-requery, so the cursor content changes only when the caller swaps or
		// requeries it.
		super(context, cursor, false);

		this.density = density;
		this.iconCache = new WeakHashMap(64);
		this.iconProvider = DrawableCache.getInstance();

		this.viewMode = mode;
		// Holds the activity weakly so the loader thread and the queued tasks do not keep it
		// reachable.
		this.activityRef = new WeakReference((Activity) context);

		/** map path的requesting字串 */
		this.pendingLoads = new HashMap(32);

		// Starts one worker, so icons load one at a time in request order.
		this.loaderThread = new TaskQueueThread();
		this.loaderThread.start();
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor)
	{
		final RowViewHolder holder = (RowViewHolder) view.getTag();

		/** 设置文件圖標 */
		String path = cursor.getString(0);
		// Column 0 is read as the file path. It keys both iconCache and pendingLoads, and it is
		// stored in the holder.
		holder.filePath = path;

		// A hit sets the icon at once. A miss keeps whatever background the cell already has,
		// which for a fresh cell is ft_grid_music_album.
		Drawable cachedDrawable = (Drawable) iconCache.get(path);
		if (null != cachedDrawable)
		{
			holder.iconView.setBackgroundDrawable(cachedDrawable);
		}
		else
		{
			// A path already in pendingLoads is not queued again, so repeated binds while a load
			// is in flight add no duplicate tasks.
			if (false == pendingLoads.containsKey(path))
			{
				// The activity from activityRef is passed as the decode context, read when the
				// task is built.
				loaderThread.enqueue(new IconLoadTask(this, (Context) activityRef
						.get(), path, holder));

				/** 真實的icon還沒有載入，所以先加入heap中 */
				pendingLoads.put(path, null);
			}
		}

		ImageView statusView = holder.statusIcon;
		// Column 3 is read as the file name, which is the key checked against the activity's
		// selection.
		String filename = cursor.getString(3);
		holder.fileName = filename;

		/** 仅在编辑模式有效。 */
		if (1 == viewMode)
		{
			statusView.setVisibility(View.VISIBLE);

			FileTransferActivity ftActivity = (FileTransferActivity) activityRef
					.get();

			// Shows ft_grid_sm_select over a selected cell and clears the overlay otherwise, so a
			// rebind after a selection change updates it.
			if (ftActivity.isSelected(filename))
			{
				statusView.setBackgroundDrawable(iconProvider.getDrawable(context
						.getApplicationContext(), R.drawable.ft_grid_sm_select));
			}
			else
			{
				statusView.setBackgroundDrawable(null);
			}
		} else {
			statusView.setVisibility(View.GONE);
		}
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		// Passing null as convertView makes CursorAdapter call newView for every position, so no
		// cell is reused.
		return super.getView(position, null, parent);
	}

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent)
	{
		// The holder is stored as the cell's tag and read back in bindView; iconView and
		// statusIcon are filled in below.
		RowViewHolder holder = new RowViewHolder();

		LinearLayout cellView = new LinearLayout(context);

		cellView.setGravity(Gravity.CENTER);

		AbsListView.LayoutParams landParams = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		cellView.setLayoutParams(landParams);
		cellView.setOrientation(LinearLayout.VERTICAL);

		/** GridView中每个单元格的布局图 */
		RelativeLayout iconLayout = new RelativeLayout(context);
		iconLayout.setLayoutParams(landParams);

		/* 单元格的图标。 */
		{
			ImageView iconView = new ImageView(context);
			// Starts with the album drawable as the placeholder shown until the real icon is
			// cached.
			iconView
					.setBackgroundResource(R.drawable.ft_grid_music_album);

			android.widget.RelativeLayout.LayoutParams fileIconParams = new android.widget.RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			fileIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			iconLayout.addView(iconView, fileIconParams);

			holder.iconView = iconView;
		}

		/** 在单元格上叠加一个选择状态的标签。 */
		{
			ImageView statusView = new ImageView(context);
			// Hidden by default; bindView shows it only in viewMode 1.
			statusView.setVisibility(View.GONE);

			RelativeLayout.LayoutParams statusParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			statusParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			iconLayout.addView(statusView, statusParams);

			holder.statusIcon = statusView;
		}

		// The icon area is an 85 dp square, for example 170x170 px at density 2; the icon and the
		// status overlay both fill it.
		LinearLayout.LayoutParams relativeParams = new LinearLayout.LayoutParams(
				(int) (85 * density), (int) (85 * density));
		cellView.addView(iconLayout, relativeParams);

		cellView.setTag(holder);

		return cellView;
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the adapter, so
	 * construction must happen on a thread with a Looper for results to be delivered there.
	 */
	Handler handler = new ResultHandler(this);
	/**
	 * Maps each path to its Drawable, written only by ResultHandler. The keys are weak, so entries
	 * can be dropped under memory pressure.
	 */
	WeakHashMap iconCache;

	private TaskQueueThread loaderThread;
	/**
	 * Maps each path to null; only the key set is used to mark paths already queued.
	 */
	private HashMap pendingLoads;

	DrawableCache iconProvider;

	final WeakReference activityRef;

	private int viewMode;

	private final float density;
}
