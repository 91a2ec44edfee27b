/*
 * Builds a first-run settings form: a rounded card with one tappable row per entry of the
 * first_set_items array, then a full-width button below it. Rows get ids 1 to n in array order,
 * and getItemValue and setItemValue find a row by scanning the items list for that id. The rows
 * and the button get click listener objects built with this layout, while the two listener fields
 * are only stored through their setters.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.item.SimpleButton;
import com.evteria.NetworkAssistant.ui.control.item.SimpleListItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

 public class FirstSetLayout extends LinearLayout {
	 
	/**
	 * Holds only the SimpleListItem rows, in array order; the button and dividers are never added,
	 * so the id lookups below see rows alone.
	 */
	private List items = new ArrayList();
    ItemClickListener layoutListener;
    WelcomeSelectListener itemClickListener;
    private Context context;
    private Resources resources;
    
    public FirstSetLayout(Context context) {
    	super(context);
		this.context = context;
        resources = context.getResources();
        setOrientation(LinearLayout.VERTICAL);
        float density = resources.getDisplayMetrics().density;
        String[] itemTitles = resources.getStringArray(R.array.first_set_items);

        // 10 dp in pixels, e.g. 15 px at density 1.5; it is doubled later for the button margins.
        int margin = (int)(10 * density);
        LinearLayout itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        itemLayout.setBackgroundResource(R.drawable.bg_label);

        LayoutParams layoutParams = new LayoutParams(-1, -2);
        layoutParams.setMargins(margin, margin, margin, margin);
        addView(itemLayout, layoutParams);
        
        layoutParams = new LayoutParams(-1, (int)(47 * density));
        LayoutParams lineParams = new LayoutParams(-1, 2);
        lineParams.setMargins((int)(2 * density), 0, (int)(2 * density), 0);

        for (int i = 0; i < itemTitles.length; i++) {
            SimpleListItem item = new SimpleListItem(context);
            itemLayout.addView(item, layoutParams);
            // With a single title, i is both 0 and the last index, and the top-corner branch wins
            // because it is tested first.
            if (i == 0)
                item.setBackgroundResource(R.drawable.selector_list_topcorner);
            else if (i == (itemTitles.length - 1))
                item.setBackgroundResource(R.drawable.selector_list_bottomcorner);
            else
                item.setBackgroundResource(R.drawable.selector_list_normal);

            // Ids start at 1, and the same i + 1 is handed to the row's FirstSetItemClickListener.
            item.setId(i + 1);
            item.setTitle(itemTitles[i]);
            // The last row starts with the value "1" and has no divider after it; every other row
            // shows the default value string and is followed by a divider.
            if (i == (itemTitles.length - 1)) {
                item.setValue("1");
            } else {
                item.setValue(resources.getString(R.string.first_set_item_value_default));
                View divider = new View(context);
                divider.setBackgroundResource(R.drawable.img_line);
                itemLayout.addView(divider, lineParams);
            }

            item.setOnClickListener(new FirstSetItemClickListener(this, i + 1));
            items.add(item);
        }

        SimpleButton button = new SimpleButton(context);
        button.setLabelRes(R.string.button_complite);
        // The button's id 1 equals the first row's id, but the lookups scan items rather than the
        // view tree, so they never return the button.
        button.setId(1);
        button.setOnClickListener(new FirstSetClickListener(this));
        LayoutParams btnLayoutParams = new LayoutParams(-1, (int)(40 * density));
        // margin<<1 doubles the margin, e.g. 15 px becomes 30 px; gravity 1 is
        // Gravity.CENTER_HORIZONTAL.
        btnLayoutParams.setMargins(margin<<1, margin<<1, margin<<1, 0);
        btnLayoutParams.gravity = 1;
        addView(button, btnLayoutParams);
    }

    /**
     * Linear scan that returns the value of the first row with a matching id, or null when none
     * matches, such as id 0 or an id above the row count.
     */
    public final String getItemValue(int id) {
        Iterator iterator = items.iterator();
        do {
        	if (!iterator.hasNext())
        		return null;

            SimpleListItem item = (SimpleListItem)iterator.next();
            if (item.getId() == id)
                return item.getValue();
        } while (true);
    }

    /**
     * Null or whitespace-only input puts the default value string back instead of a blank value;
     * an unknown id changes nothing.
     */
    public final void setItemValue(int id, String s) {
        Iterator iterator = items.iterator();

        do {
            if (!iterator.hasNext())
                return;
            SimpleListItem item = (SimpleListItem)iterator.next();
            if (item.getId() == id)
                if (s == null || "".equals(s.trim()))
                    item.setValue(resources.getString(R.string.first_set_item_value_default));
                else
                    item.setValue(s);
        } while (true);
    }

    public final void setItemClickListener(WelcomeSelectListener listener) {
    	itemClickListener = listener;
    }

    public final void setLayoutListener(ItemClickListener listener) {
        layoutListener = listener;
    }
    
}
