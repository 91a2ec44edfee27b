/*
 * Builds a vertical menu of five SingleListItem rows from the parallel titleIds and iconIds
 * arrays. Each row gets id i + 1 and its own MonitorListClickListener, which holds this layout and
 * that id. The rows are kept in items so setItemValue can update the fourth one later.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.content.Context;
import android.widget.LinearLayout;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.item.SingleListItem;

import java.util.ArrayList;
import java.util.List;

public class MonitorListLayout extends LinearLayout
{
	/**
	 * Pairs by position with iconIds. The loop reads iconIds with the same index, so both arrays
	 * must keep the same length.
	 */
	public static final int[] titleIds =
	{ R.string.monitor_traffic_info, R.string.monitor_firewall,
			R.string.monitor_calibrate_traffic_used,
			R.string.monitor_residualfloaw, R.string.monitor_log_title, };

	public static final int[] iconIds =
	{ R.drawable.ic_traffic_info, R.drawable.ic_firewall,
			R.drawable.ic_calibrate_traffic_used, R.drawable.ic_residual,
			R.drawable.ic_gprsinfo_log, };

	private List items;

	private LinearLayout.LayoutParams itemParams;
	
	IndexSelectListener itemClickListener;

	public MonitorListLayout(Context context)
	{
		super(context);

		items = new ArrayList();

		setOrientation(LinearLayout.VERTICAL);

		float density = getResources().getDisplayMetrics().density;

		// One params object serves every row: full width, 40 dp high, with a 7 dp gap below.
		itemParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, (int) (40 * density));
		itemParams.setMargins(0, 0, 0, (int)(density * 7));

		for (int i = 0; i < titleIds.length; i++)
		{
			SingleListItem item = new SingleListItem(context);
			item.setLeftIcon(iconIds[i]);
			item.setTitleRes(titleIds[i]);

			// Ids and listener indices start at 1, so the first row is 1 and the fourth row is 4.
			final int index = i + 1;
			item.setId(index);
			item.setOnClickListener(new MonitorListClickListener(this, index));

			items.add(item);
			addView(item, itemParams);
		}
	}
	/**
	 * 设置剩余流量项（第4项）的值，index 未使用
	 */
	public final void setItemValue(int index, int value)
	{
		// Does nothing while fewer than four rows exist.
		if (3 < items.size())
		{
			SingleListItem item = (SingleListItem) items.get(3);
			item.setExtraIcon(value);
		}
	}
	
	public final void setItemClickListener(IndexSelectListener itemClickListener)
	{
		this.itemClickListener = itemClickListener;
	}
}
