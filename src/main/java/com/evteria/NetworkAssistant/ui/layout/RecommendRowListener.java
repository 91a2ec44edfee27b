/*
 * Per-row click callback. When the row reports a click, it hands the AppInfo captured at bind time
 * through the adapter to RecommendListLayout.listener.onRecommendSelect.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.view.View;

import com.evteria.NetworkAssistant.ui.control.item.OnViewClickListener;

import unnamed.AppInfo;

final class RecommendRowListener implements OnViewClickListener {
    final RecommendListAdapter adapter;
    private final AppInfo entry;

	RecommendRowListener(RecommendListAdapter adapter, AppInfo entry) {
		this.adapter = adapter;
		this.entry = entry;
	}

	@Override
	public final void onViewClicked(View view) {
		adapter.layout.listener.onRecommendSelect(entry);
	}
}
