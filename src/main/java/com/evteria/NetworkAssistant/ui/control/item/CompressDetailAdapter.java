/*
 * Adapter that shows one row per map in the given list. Each row fills a name column, the before
 * and after sizes, and the saved size, which is their difference. Each map is read by the keys
 * SoftwareName, BeforeShrink and AfterShrink, with sizes held as decimal integer strings and
 * formatted through CompressDetailListView.formatSize. Rows are recycled by keeping a
 * CompressDetailHolder in each inflated view's tag.
 */
package com.evteria.NetworkAssistant.ui.control.item;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;

import java.util.List;
import java.util.Map;

public final class CompressDetailAdapter extends BaseAdapter {
	private List data;
	/**
	 * Holder of the row being bound; getView reassigns it on every call, so it only describes the
	 * current row during that call.
	 */
	private CompressDetailHolder holder;
	private LayoutInflater inflater;

	public CompressDetailAdapter(Context paramContext, List paramList) {
		this.data = paramList;
		this.inflater = LayoutInflater.from(paramContext);
	}

	public final int getCount() {
		return this.data.size();
	}

	public final Object getItem(int paramInt) {
		return this.data.get(paramInt);
	}

	public final long getItemId(int paramInt) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0L;
	}

	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		Map map;
		// A new row is inflated and its four TextViews are looked up once; a recycled row gets
		// them back from its tag.
		if (paramView == null) {
			paramView = this.inflater.inflate(R.layout.listitem_compress_detail,
					null);
			holder = new CompressDetailHolder();
			holder.nameView = ((TextView) paramView.findViewById(R.id.compress_tv1));
			holder.beforeView = ((TextView) paramView.findViewById(R.id.compress_tv2));
			holder.afterView = ((TextView) paramView.findViewById(R.id.compress_tv3));
			holder.savedView = ((TextView) paramView.findViewById(R.id.compress_tv4));
			paramView.setTag(holder);
		} else {
			this.holder = ((CompressDetailHolder) paramView.getTag());
		}
		// getCount equals the list size, so this holds for every position the list asks for.
		if (this.data.size() > 0) {
			Object localObject = this.data.get(paramInt);
			map = (Map) localObject;
			// String.valueOf turns a missing key into the text "null" rather than failing.
			String str = String.valueOf(map.get("SoftwareName"));
			holder.nameView.setText(str);
			// All commas are stripped from the formatted before and after sizes.
			holder.beforeView.setText(
					CompressDetailListView.formatSize(String.valueOf(map.get("BeforeShrink"))).replace(",", ""));
			holder.afterView.setText(
					CompressDetailListView.formatSize(String.valueOf(map.get("AfterShrink"))).replace(",", ""));
			String beforeShrink = (String) map.get("BeforeShrink");
			// The casts need both sizes stored as String values that parse as int, or this line
			// and the next throw.
			int pastSize = Integer.valueOf((String) beforeShrink).intValue();
			String afterShrink = (String) map.get("AfterShrink");
			// Example: BeforeShrink "5000" and AfterShrink "3000" give 2000, which is then
			// formatted like the other sizes.
			int i = pastSize
					- Integer.valueOf((String) afterShrink).intValue();
			// The saved size is shown highlighted, its parts joined without the separator
			afterShrink = CompressDetailListView.formatSize(String.valueOf(i));
			// This needs at least one comma in the formatted text; anything after a second comma
			// is dropped.
			String str2 = afterShrink.split(",")[0]
					+ afterShrink.split(",")[1];
			holder.savedView.setText(Html.fromHtml(new StringBuilder("<font color=#b7f902>").append(str2)
					.append("</font>").toString()));
		}
		return paramView;
	}
}
