/*
 * List adapter over a fixed list of apps: count, item and id come straight from the list position,
 * and each row is a new PackageNetView filled with the app's name and three byte counts.
 */
package com.evteria.NetworkAssistant.views;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import unnamed.AppInfo2;

/**
 * One PackageNetView row per app: its name with the bytes sent, received and in total that were
 * read from source (a WaliA table).
 */
final class AppListAdapter extends BaseAdapter {
	private final Context context;
	final Uri source;
	private final List<AppInfo2> apps;
	final int mode;
	private final NetAppListView listView;

	AppListAdapter(Context context, Uri source, List<AppInfo2> apps, int mode, NetAppListView listView) {
		this.context = context;
		this.source = source;
		this.apps = apps;
		this.mode = mode;
		this.listView = listView;
	}

	/**
	 * Over 1048576 bytes shows MB, otherwise KB, with two decimals: 1572864 gives "1.50MB", 2048
	 * gives "2.00KB", and exactly 1048576 gives "1024.00KB".
	 */
	private static String format(long bytes) {
		return bytes > 1024 * 1024 ? String.format("%.2fMB", bytes / (1024 * 1024.0)) : String.format("%.2fKB", bytes / 1024.0);
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is built on every call and convertView is never reused; the name is the app's
		// toString with outer spaces trimmed.
		AppInfo2 app = apps.get(position);
		return new PackageNetView(context, app.toString().trim(), format(app.sentBytes), format(app.receivedBytes),
				format(app.totalBytes));
	}
}
