/*
 * Turns a list of PackageInfo objects into grid cells showing each installed app's icon and label,
 * plus a selection mark keyed by the app's source path. Cells are built once per position and kept
 * in viewCache with a RowViewHolder tag; icons, labels and package names are also cached by
 * position and loaded from the PackageManager only on a miss. Because these caches are keyed by
 * position, clearCaches is needed when the list changes, so a position does not show the app that
 * used to sit there. The context must be a FileTransferActivity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.FileExpress.ui.FileTransferActivity;
import com.evteria.FileExpress.ui.RowViewHolder;
import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 已安装的程序
 */
public final class InstalledAppAdapter extends BaseAdapter {
	/**
	 * 需要显示的包
	 */
	private final List packages;

	/**
	 * 上下文句柄
	 */
	private final WeakReference activityRef;
	
	/**
	 * 分辨率倍率
	 */
	private final float scale;

	/**
	 * 图标缓存
	 */
	private WeakHashMap iconCache;

	/**
	 * 每个View以行为单位缓存起来
	 */
	private WeakHashMap viewCache;

	/**
	 * 程序名缓存
	 */
	private HashMap labelCache;

	/**
	 * 安装包名缓存
	 */
	private HashMap packageNames;

	/**
	 * 绘图缓存
	 */
	private com.evteria.FileExpress.ui.DrawableCache selectionManager;

	private HashMap entryCache;

	/**
	 * 选择模式;为1时显示选中标记
	 */
	private int selectMode;

	/**
	 * 构造一个适配器
	 * 
	 * @param context
	 * @param scale
	 * @param data
	 * @param selectMode
	 */
	public InstalledAppAdapter(Context context, float scale, List data,
			int selectMode) {
		// Throws ClassCastException unless the context is an Activity; getView later casts it to
		// FileTransferActivity.
		this.activityRef = new WeakReference((Activity) context);
		this.scale = scale;
		this.packages = data;
		this.entryCache = new HashMap(64);
		this.packageNames = new HashMap(64);
		// 创建缓存
		this.iconCache = new WeakHashMap(64);
		this.viewCache = new WeakHashMap(64);
		this.labelCache = new HashMap(64);
		this.selectMode = selectMode;
		this.selectionManager = com.evteria.FileExpress.ui.DrawableCache
				.getInstance();
	}

	/**
	 * 清空缓存
	 */
	public final void clearCaches() {
		// Drops cached cells, icons and labels so the next getView calls rebuild them from the
		// current list; packageNames keeps its entries.
		this.viewCache.clear();
		this.iconCache.clear();
		this.labelCache.clear();
	}

	/**
	 * 项数量
	 * 
	 * @see android.widget.ListAdapter#getCount()
	 */
	public final int getCount() {
		return packages == null ? 0 : this.packages.size();
	}

	/**
	 * 获得特定的项
	 * 
	 * @see android.widget.ListAdapter#getItem(int)
	 */
	public final Object getItem(int index) {
		return packages != null ? this.packages.get(index) : null;
	}

	/**
	 * 获得项ID
	 * 
	 * @see android.widget.ListAdapter#getItemId(int)
	 */
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * 获取对应索引的<code>View</code>
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	public final View getView(int position, View convertView, ViewGroup parent) {

		Context context = (Context) activityRef.get();
		// convertView is ignored; each position keeps its own cached cell.
		View itemView = (View) this.viewCache.get(position);

		// 没有缓存时创建新的View
		if (itemView == null) {
			float bs = scale;
	         LinearLayout root = new LinearLayout(context);
	         root.setGravity(17);
	         RowViewHolder holder = new RowViewHolder();
	         root.setLayoutParams(new android.widget.AbsListView.LayoutParams(-1, -1));
	         root.setOrientation(1);
	         RelativeLayout iconLayout = new RelativeLayout(context);
	         // 80 times scale pixels square, e.g. 120 at scale 1.5, with a 48 times scale icon at
	         // its top.
	         LinearLayout.LayoutParams iconContainerParams = new LinearLayout.LayoutParams((int)(80F * bs), (int)(80F * bs));
	         root.addView(iconLayout, iconContainerParams);
	         ImageView iconView = new ImageView(context);
	         iconView.setId(1);
	         RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams((int)(48F * bs), (int)(48F * bs));
	         iconParams.addRule(14);
	         iconParams.topMargin = (int)(5F * bs);
	         iconLayout.addView(iconView, iconParams);
	         holder.iconView = iconView;
	         ImageView statusView = new ImageView(context);
	         statusView.setVisibility(8);
	         RelativeLayout.LayoutParams statusParams = new RelativeLayout.LayoutParams(-1, -1);
	         iconLayout.addView(statusView, statusParams);
	         holder.statusIcon = statusView;
	         TextView nameView = new TextViewTTF(context);
	         nameView.setMaxLines(2);
	         nameView.setTextSize(12F);
	         nameView.setTextColor(-1);
	         nameView.setGravity(1);
	         RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(-2, -2);
	         nameParams.addRule(14);
	         // 3 is RelativeLayout.BELOW and 1 is the icon's id, placing the label under the icon.
	         nameParams.addRule(3, 1);
	         iconLayout.addView(nameView, nameParams);
	         holder.nameView = nameView;
	         TextView sizeView = new TextViewTTF(context);
	         sizeView.setSingleLine(true);
	         sizeView.setTextSize(12F);
	         sizeView.setGravity(17);
	         LinearLayout.LayoutParams sizeParams = new LinearLayout.LayoutParams(-2, -2);
	         sizeParams.gravity = 1;
	         holder.sizeView = sizeView;
	         root.setTag(holder);
	         // Stored before the fields are filled; later calls for this position refill this same
	         // cell.
	         viewCache.put(Integer.valueOf(position), root);
			
			itemView = root;
		}

		RowViewHolder holder = (RowViewHolder) itemView.getTag();
		Drawable cached = (Drawable) this.iconCache.get(position);

		// Each call reads the PackageInfo at this position; the list must hold PackageInfo
		// objects.
		ApplicationInfo entry = ((PackageInfo) this.packages.get(position)).applicationInfo;

		
		if (cached == null) {
			// Loaded through the PackageManager only on a miss, then stored under the boxed
			// position.
			cached = entry.loadIcon(context.getPackageManager());
			this.iconCache.put(position, cached);
		}

		holder.iconView.setBackgroundDrawable(cached);

		ImageView actionIcon = holder.statusIcon;
		// The APK source path is the key passed to the activity's selection check.
		holder.fileName = entry.sourceDir;

		// In mode 1 every app cell shows the overlay, with the mark only when its source path is
		// selected; other modes hide it.
		if (1 == this.selectMode) {

			actionIcon.setVisibility(View.VISIBLE);

			if (((FileTransferActivity) activityRef.get())
					.isSelected(entry.sourceDir))
			{
				actionIcon
                .setBackgroundDrawable(this.selectionManager
                        .getDrawable(context.getApplicationContext(), R.drawable.ft_grid_sm_select));
            } else {
				// Clearing is needed because the cell is reused; otherwise a deselected app would
				// keep its mark.
				actionIcon.setBackgroundDrawable(null);
			}
		} else
			actionIcon.setVisibility(View.GONE);

		// 应用程序安装包名
		String packageName = (String) this.packageNames.get(position);
		// Package name cached on first use per position.
		if (packageName == null) {
			packageName = entry.packageName;
			this.packageNames.put(position, packageName);
		}

		String label = (String) this.labelCache.get(position);
		// Label loaded from the PackageManager once per position and reused until clearCaches.
		if (label == null) {
			label = entry
					.loadLabel(context.getPackageManager()).toString();
			this.labelCache.put(position, label);
		}
		holder.nameView.setText(label);

		
		
		return itemView;
	}
}
