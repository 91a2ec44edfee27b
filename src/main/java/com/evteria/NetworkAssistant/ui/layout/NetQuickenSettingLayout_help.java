/*
 * Builds a vertical settings panel with a title text and a bordered box below it. The box holds
 * one fixed-height row for each entry in a string array, with thin separators between rows. Each
 * row's view id is its 1-based position, and a QuickenHelpClickListener is created with this
 * layout and that id. An ItemClickListener stored through setClickListener is kept in a
 * package-visible field for use outside this class. All views are built in the constructor, and no
 * later call changes the rows.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;
import com.evteria.NetworkAssistant.ui.control.item.SimpleListItem;

public class NetQuickenSettingLayout_help extends LinearLayout {
	/**
	 * Screen density, used to turn dp values into the pixel margins and heights below.
	 */
	private float density;
	private LinearLayout.LayoutParams itemParams;
	/**
	 * Package-visible so other classes in this package can read it; this class only stores it.
	 */
	ItemClickListener clickListener;
	public NetQuickenSettingLayout_help(Context context) {
		super( context );
		
		this.setOrientation( LinearLayout.VERTICAL );
		density = getResources().getDisplayMetrics().density;
		
		Resources res = getResources();
		String[] labels = res.getStringArray(R.array.netquicken_setting_item_titles2);
		
		String[] hints = { "", "" };

		TextView title = new TextViewTTF( context );
		title.setText( getResources().getString( R.string.net_setting_title2) );
		title.setTextSize( 16 );
		title.setTextColor( getResources().getColor( R.color.color_text_gray_dark ) );
		
		// Each assignment creates a new params object, so the title and the container keep their
		// own sizes and margins; changing the old object in place would also resize views already
		// added.
		itemParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT );
		itemParams.setMargins( (int)(10 * density), (int)(10 * density),
				0, 0 );
		this.addView( title, itemParams );
		
		LinearLayout all = new LinearLayout( context );
		all.setBackgroundResource( R.drawable.bg_label );
		all.setOrientation( LinearLayout.VERTICAL );
		itemParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT );
		itemParams.setMargins( (int)(10 * density), (int) (7 * density), 
				(int)(10 * density), 0 );
		this.addView( all, itemParams );
		
		// Every row shares this one params object: full width and 47dp tall (about 94px at density
		// 2.0).
		itemParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, (int)(47 * density));
		
		// The separator height is 2 raw pixels, not dp, so it stays thin on every density; only
		// its side margins scale.
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 2 );
		lineParams.setMargins( (int)(2 * density), 0, (int)(2 * density), 0 );
		
		for (int index = 0; index < labels.length; ++index) {
			// Ids start at 1, so the first label gets id 1 and the click listener receives the
			// same number.
			final int itemId = index + 1;
			SimpleListItem item = new SimpleListItem(context);
			item.setId(itemId);
			item.setTitle(labels[index]);
			all.addView(item, itemParams);
			
			// Rounded ends come from position: with three labels, row 1 gets the top-corner
			// selector, row 2 the normal one and row 3 the bottom-corner one. With a single label,
			// the first branch wins, so that row gets only the top corners.
			if( index == 0 ) {
				item.setBackgroundResource(R.drawable.selector_list_topcorner);
			} else if( index == labels.length - 1 ) {
				item.setBackgroundResource(R.drawable.selector_list_bottomcorner);
			} else {
				item.setBackgroundResource(R.drawable.selector_list_normal);
			}
			item.setOnClickListener(new QuickenHelpClickListener(this, itemId));
			// Separators go only between rows, so n labels produce n-1 lines and none after the
			// last row.
			if (index < labels.length - 1) {
				View line = new View(context);
				line.setBackgroundResource(R.drawable.img_line);
				all.addView(line, lineParams);
			}
		}
	}

	public final void setClickListener(final ItemClickListener listener) {
		clickListener = listener;
	}

}
