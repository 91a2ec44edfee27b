/*
 * Shows a bordered list of switch rows, one for each title in a string array, plus a text popup
 * that can be anchored under any row's switch. Each row's switch view is wired to a
 * NetSwitchClickListener that gets this layout and the row's 1-based id. The public methods take
 * that same 1-based id and map it to the items array by subtracting one. Through these methods,
 * callers can select or enable a switch and show or hide the popup.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.act.ActBase;
import com.evteria.NetworkAssistant.ui.control.item.SwitchListItem;
import com.evteria.NetworkAssistant.ui.control.window.TextPopupWindow;

public class NetSwitchLayout extends LinearLayout {

	private Context context;
	private Resources resources;
	/**
	 * Package-visible so other classes in this package can reach the listener set by setListener.
	 */
	SwitchChangeListener listener;
	/**
	 * Holds the rows in display order, so items[i] is the row whose id is i + 1.
	 */
	private SwitchListItem[] items;
	private TextPopupWindow popupWindow;

	public NetSwitchLayout(Context context) {
		super(context);
		this.context = context;
		resources = context.getResources();
		// Every dp size below is multiplied by ActBase.density, so that value has to be set before this
		// constructor runs.
		float density = ActBase.density;
		
		String[] labels = resources.getStringArray(R.array.net_switch_item_titles);
		int margin = (int) (10 * density);
		LayoutParams params = null;
		LinearLayout container = new LinearLayout(this.context);
		container.setOrientation(VERTICAL);
		container.setBackgroundResource(R.drawable.bg_label);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(margin, margin, margin, 0);
		addView(container, params);
		
		items = new SwitchListItem[labels.length];
		LayoutParams itemParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				(int) (47 * density));
		
		LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 2);
		lineParams.setMargins((int) (2 * density), 0, (int) (2 * density), 0);
		
		for (int index = 0; index < labels.length; ++index) {
			// Ids run from 1 to labels.length, and every public method below expects an id in that
			// range.
			final int itemId = index + 1;
			
			items[index] = new SwitchListItem(this.context);
			items[index].setId(itemId);
			items[index].setTitle(labels[index]);
			container.addView(items[index], itemParams);
			// The listener goes on the switch view, not the whole row, so only taps on the switch
			// trigger it.
			items[index].getSwitchView().setOnClickListener(new NetSwitchClickListener(this, itemId));
			if (index != labels.length - 1) {
				View line = new View(this.context);
				line.setBackgroundResource(R.drawable.img_line);
				container.addView(line, lineParams);
			}
		}
		
		// The popup is created once, 240dp by 80dp, and reused by showPopup and hidePopup.
		popupWindow = new TextPopupWindow(this.context, this, (int)(240 * density), (int)(80 * density));
		popupWindow.setText(resources.getString(R.string.net_switch_popup));
	}
	
	
	public final void hidePopup() {
		if (popupWindow != null) {
			popupWindow.dismissPopup();
		}
	}
	
	
	public final void setListener(final SwitchChangeListener listener) {
		this.listener = listener;
	}
	
	
	public final void showPopup(final int index) {
		if (popupWindow != null) {
			// With id 1, the popup is anchored under items[0]'s switch view.
			popupWindow.showBelow(items[index - 1].getSwitchView());
		}
	}
	
	public final void setItemSelected(final int index, final boolean flag) {
		// setSelected is called only when the state actually changes, so a repeated call with the
		// same flag does nothing.
		if (flag != items[index - 1].isSelected()) {
			items[index - 1].setSelected(flag);
		}
	}
	
	public final void enableItem(final int index, final boolean flag) {
		items[index - 1].getSwitchView().setEnabled(flag);
	}

}
