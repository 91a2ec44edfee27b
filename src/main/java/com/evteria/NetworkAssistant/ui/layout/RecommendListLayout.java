/*
 * Shows a ListView with a message view stacked over it inside a RelativeLayout. setItems swaps in
 * a new list and shows the message only when that list is empty. It creates one
 * RecommendListAdapter on the first call and asks that adapter to refresh on every call.
 * formatSize turns byte counts into short M or K strings.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evteria.NetworkAssistant.R;

import java.util.ArrayList;
import java.util.List;

public class RecommendListLayout extends LinearLayout {

	private ListView listView;
	private RecommendListAdapter adapter;
	/**
	 * Package-visible and replaced, not copied, by setItems, so other classes in this package read
	 * the caller's list.
	 */
	List items = new ArrayList();
	RecommendSelectListener listener;
	private BlockLayout emptyView;

	public RecommendListLayout(Context context) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		int m10 = (int) (10 * density);
		RelativeLayout layout = new RelativeLayout(context);
		addView(layout, new LayoutParams(-1, -1));

		listView = new ListView(context);
		listView.setDivider(getResources().getDrawable(R.drawable.img_line));
		listView.setScrollbarFadingEnabled( true );
		listView.setCacheColorHint( 0 );
		listView.setSelector( R.drawable.selector_null );
        listView.setBackgroundResource( R.drawable.selector_null );
		layout.addView(listView);
		
		// Starts hidden and is shown only by setItems when it receives an empty list.
		emptyView = new BlockLayout(this.getContext());
		emptyView.setMessage("%>_<% 您的网络不太给力哦,检测一下网络试试吧");
		RelativeLayout.LayoutParams blpParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		blpParams.addRule(RelativeLayout.CENTER_VERTICAL);
		blpParams.setMargins(m10 * 4, 0, m10 * 4, 0);
		layout.addView(emptyView, blpParams);
		emptyView.setVisibility(View.GONE);

	}

	// Formats a byte count as megabytes or kilobytes.
	static String formatSize(RecommendListLayout layout, long size) {
		// Sizes of at least 1048576 bytes show as megabytes with two decimals (2621440 gives
		// "2.50M"). Sizes of at least 1024 bytes show as whole kilobytes (3072 gives "3K").
		// Anything smaller, including negative values, gives "0K".
		if (size >= 1048576L) {
			return String.format("%.2fM", size / 1048576.0f);
		} else if (size >= 1024L) {
			return String.format("%.0fK", size / 1024.0f);
		}
		return "0K";
	}

	public final ListView getListView() {
		return listView;
	}

	public final void setListener(final RecommendSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * The list must not be null, since size() is called on it straight away.
	 */
	public final void setItems(final List items) {
		this.items = items;
		if (this.items.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
		// The adapter is created and attached only once; later calls just notify it, so the
		// ListView keeps its adapter and scroll state.
		if (adapter == null) {
			adapter = new RecommendListAdapter(this, (byte) 0);
			listView.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}

	public final void hideEmptyView() {
		this.emptyView.setVisibility(View.GONE);
	}

}
