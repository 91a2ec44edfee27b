/*
 * Shows log entries as a two-column table inside a padded card. The card holds a header row with
 * date and content titles split by a thin vertical line, a ListView fed by MonitorLogAdapter, and
 * a BlockLayout message. setEntries replaces the entries list, tells the adapter the data changed,
 * and shows or hides the message. The list and the message stack in one vertical LinearLayout, so
 * hiding the message leaves the card's space to the list.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;

import java.util.ArrayList;
import java.util.List;

public class MonitorLogLayout extends RelativeLayout
{
	private RelativeLayout.LayoutParams rootParams;

	private Resources resources;

	/**
	 * Rows currently shown. Starts as an empty list and is replaced as a whole by setEntries.
	 */
	List entries;
	
	private BlockLayout emptyBlock;

	/**
	 * Assigned a new object before each addView in the constructor, so every child keeps its own
	 * params.
	 */
	private LinearLayout.LayoutParams params;

	Context context;
	
	private ListView listView;

	public MonitorLogLayout(Context context)
	{
		super(context);
		entries = new ArrayList();

		this.context = context;

		resources = context.getResources();

		float density = getResources().getDisplayMetrics().density;
		int padding = (int)(10 * density);
		setPadding(padding, padding, padding, padding);
		
		LinearLayout rootLayout = new LinearLayout(context);
		rootLayout.setOrientation(LinearLayout.VERTICAL);

		rootParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		addView(rootLayout, rootParams);

		rootLayout.setBackgroundResource(R.drawable.bg_label);

		// 17 dp left margin shared by both header titles.
		final int marginleft = (int) (density * 17);
		
		LinearLayout titleLayout = new LinearLayout(context);
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		titleLayout.setBackgroundResource(R.drawable.bg_list_title);
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, (int) (40 * density));
		rootLayout.addView(titleLayout, params);
		
		TextView title_date = new TextViewTTF(context);
		title_date.setTextColor(getResources().getColor(
				R.color.color_text_gray_dark));
		title_date.setTextSize(16);
		title_date.setText(getResources().getString(
				R.string.monitor_log_label_date));
		// Weight 1 against 2.7 for the content title splits the header width about 27% to 73%.
		params = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
		
		params.setMargins(marginleft, 0, 0, 0);
		titleLayout.addView(title_date, params);

		View line_v = new View(context);
		line_v.setBackgroundResource(R.drawable.img_line_v);
		
		// The divider is 2 px wide, and its -2 top margin moves it up by two pixels.
		params = new LinearLayout.LayoutParams(2,
				LinearLayout.LayoutParams.FILL_PARENT);
		params.setMargins(0, -2, 0, 0);
		titleLayout.addView(line_v, params);

		TextView title_content = new TextViewTTF(context);
		title_content.setTextColor(getResources().getColor(
				R.color.color_text_gray_dark));
		title_content.setTextSize(16);
		title_content.setText(getResources().getString(
				R.string.monitor_log_label_content));
		params = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 2.7f);

		params.setMargins(marginleft, 0, 0, 0);
		titleLayout.addView(title_content, params);
		
		listView = new ListView(context);
		// Zero divider height and zero fading edge remove the row separators and edge fade; cache
		// color hint 0 is transparent.
		listView.setDividerHeight(0);
		listView.setScrollbarFadingEnabled(true);
		listView.setCacheColorHint(0);
		listView.setSelector(R.drawable.selector_null);
		listView.setBackgroundResource(R.drawable.selector_null);
		listView.setFadingEdgeLength(0);
		listView.setPadding(0, 0, 0, padding);
		// Added without params, so it gets the vertical LinearLayout defaults: full width, wrapped
		// height.
		rootLayout.addView(listView);
		listView.setAdapter(new MonitorLogAdapter(this));
		
		emptyBlock = new BlockLayout(context);
		emptyBlock.setMessage(getResources().getString(R.string.block_monitorlog));
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		
		// 30 dp side margins; MATCH_PARENT height lets the message fill the space left below the
		// header and list.
		params.setMargins(3*padding, 0, 3*padding, 0);
		rootLayout.addView(emptyBlock, params);
	}
	/*
	 * 设置日志条目，非空时隐藏空白提示
	 */
	public final void setEntries(List list)
	{
		// The field is replaced before notifyDataSetChanged, so anything the adapter reads after
		// the notice sees the new list.
		entries = list;
		((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
		// list must not be null. The placeholder is hidden for a non-empty list and shown again
		// for an empty one.
		if (entries.size() > 0)
		{
			emptyBlock.setVisibility(View.GONE);
		}
		else
		{
			emptyBlock.setVisibility(View.VISIBLE);
		}
	}
}
