/*
 * Reads layout.logItems afresh on every call and keeps no copy of its own.
 */
package com.evteria.NetworkAssistant.smartupgrade.ui.layout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;

/**
 * Rows of the upgrade log: one line of text per entry of the layout's logItems.
 */
final class UpgradeLogAdapter extends BaseAdapter {
	final LayoutUpgradeLog layout;

	UpgradeLogAdapter(LayoutUpgradeLog layout) {
		this.layout = layout;
	}

	@Override
	public final int getCount() {
		return layout.logItems.size();
	}

	@Override
	public final Object getItem(int position) {
		return layout.logItems.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position serves as the id, so an entry's id shifts when entries before it change.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused only when it is a TextView; otherwise a new TextViewTTF is
		// made.
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextViewTTF(layout.getContext());
		// Sides get 10 dp and top and bottom half that: at density 2, p is 20, giving 20 px and 10
		// px.
		int p = (int) (10 * layout.getResources().getDisplayMetrics().density);
		row.setPadding(p, p / 2, p, p / 2);
		row.setTextColor(layout.getResources().getColor(R.color.color_text_gray_dark));
		// String.valueOf turns a null entry into the text "null".
		row.setText(String.valueOf(getItem(position)));
		return row;
	}
}
