/*
 * Builds a vertical page of two cards. The first card has one SimpleListItem per string in the
 * question array, with ids from 1, separator lines between rows and backgrounds chosen by
 * position. Each row's click goes to a NetQuestionClickListener built with this layout and the row
 * id. Below a label, the second card holds one row with id 100, whose click goes to
 * NetQuestionHelpListener.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;
import com.evteria.NetworkAssistant.ui.control.item.SimpleListItem;

/**
 * 常见问题布局
 * 
 */
public class NetQuestionAndAnswerLayout extends LinearLayout
{

	private float density;
	private LayoutParams params;
	ItemClickListener listener;

	public NetQuestionAndAnswerLayout(Context context)
	{
		super(context);

		setOrientation(LinearLayout.VERTICAL);

		density = getResources().getDisplayMetrics().density;

		String[] texts = getResources().getStringArray(R.array.netquicken_setting_item_Q);

		LinearLayout _itemLayout = new LinearLayout(context);
		_itemLayout.setBackgroundResource(R.drawable.bg_label);
		_itemLayout.setOrientation(LinearLayout.VERTICAL);

		params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.setMargins((int) (10 * density), (int) (10 * density),
				(int) (10 * density), 0);

		addView(_itemLayout, params);

		SimpleListItem _simpleItem;
		View line;

		// Each question row is 47 dp high. The separator params give 2 px lines inset 2 dp on each
		// side.
		params = new LayoutParams(LayoutParams.FILL_PARENT,
				(int) (47 * density));
		LayoutParams liParams = new LayoutParams(LayoutParams.FILL_PARENT, 2);
		liParams.setMargins((int) (2 * density), 0, (int) (2 * density), 0);

		for (int i = 0; i < texts.length; i++)
		{
			final int index = i + 1;

			_simpleItem = new SimpleListItem(context);
			_simpleItem.setId(index);
			_simpleItem.setTitle(texts[i]);
			_itemLayout.addView(_simpleItem, params);

			// The first row takes the top-corner background and the last the bottom-corner one, so
			// three questions give top, normal, bottom. A single question gets only the top-corner
			// background.
			if (i == 0)
			{
				_simpleItem.setBackgroundResource(R.drawable.selector_list_topcorner);
			} else if (i == texts.length - 1)
			{
				_simpleItem
						.setBackgroundResource(R.drawable.selector_list_bottomcorner);
			} else
				_simpleItem.setBackgroundResource(R.drawable.selector_list_normal);

			_simpleItem.setOnClickListener(new NetQuestionClickListener(this, index));

			// A separator follows every row but the last, so n questions get n - 1 lines.
			if (i < texts.length - 1)
			{
				line = new View(context);
				line.setBackgroundResource(R.drawable.img_line);
				_itemLayout.addView(line, liParams);
			}
		}

		TextView _labelRemarkTV = new TextViewTTF(context);
		_labelRemarkTV.setText(getResources().getString(
				R.string.net_setting_title4));
		_labelRemarkTV.setTextSize(16f);
		_labelRemarkTV.setTextColor(getResources().getColor(
				R.color.color_text_gray_dark));

		params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		// Left margin is 10 dp plus 2 px, top margin 10 dp.
		params.setMargins((int) (10 * density + 2), (int) (10 * density), 0, 0);
		addView(_labelRemarkTV, params);

		LinearLayout _HelpLayout = new LinearLayout(context);
		_HelpLayout.setBackgroundResource(R.drawable.bg_label);
		_HelpLayout.setOrientation(LinearLayout.VERTICAL);
		params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.setMargins((int) (10 * density), (int) (7 * density),
				(int) (10 * density), (int) (10 * density));

		addView(_HelpLayout, params);

		_simpleItem = new SimpleListItem(context);
		_simpleItem.setId(100);
		_simpleItem.setTitle(getResources().getString(
				R.string.net_setting_title5));
		// params still holds the help card's settings (full width, wrapped height, 10/7/10/10 dp
		// margins), so the help row gets those same margins inside the card.
		_HelpLayout.addView(_simpleItem, params);
		_simpleItem.setOnClickListener(new NetQuestionHelpListener(this));
	}

	public final void setListener(ItemClickListener listener)
	{
		this.listener = listener;
	}
}
