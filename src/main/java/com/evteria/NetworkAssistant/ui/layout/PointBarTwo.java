/*
 * Draws a horizontal row of dot images in which at most one dot shows the "on" drawable. The
 * constructor creates `number` dots of equal width and selects the first one. select then moves
 * the highlight by switching the old dot back to "off" and the new one to "on".
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evteria.NetworkAssistant.R;

public class PointBarTwo extends LinearLayout {
	private ImageView[] dots;
	/**
	 * -1 means no dot is highlighted yet; the constructor changes that through select(0).
	 */
	private int selectedIndex = -1;
	private Context context;
	/**
	 * Index 0 is the "off" drawable and index 1 the "on" drawable.
	 */
	private int[] radioDrawables = {
			R.drawable.radio_off_,
			R.drawable.radio_on_ };
	private float density;

	public PointBarTwo(Context context, float dens, int format, int number) {
		super( context );
		this.context = context;
		density = dens;
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        dots = new ImageView[ number ];
        
        for( int i = 0; i < number; i++ ) {
        	ImageView dot = new ImageView( context );
			dot.setId( number );
			dots[ i ] = dot;
			dots[ i ].setBackgroundResource( radioDrawables[ 0 ] );

			// Zero width with weight 1 gives each dot an equal share of the row's width.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f );
			params.gravity = Gravity.CENTER_VERTICAL;
			params.leftMargin = params.rightMargin = (int) ( 6 * density );
			addView( dots[ i ], params );
		}
        
        // Because index 0 is selected here, number must be at least 1.
        select(0);
        
	}
	
	/**
	 * Does nothing when index is already selected. Otherwise it resets the previous dot, if any,
	 * and highlights the new one: moving from 0 to 2 turns dot 0 off and dot 2 on.
	 */
	public final void select(final int index) {
		if (selectedIndex != index) {
			if (selectedIndex != -1) {
				dots[selectedIndex].setBackgroundResource(radioDrawables[0]);
			}
			dots[index].setBackgroundResource(radioDrawables[1]);
			if (index != -1) {
				selectedIndex = index;
			}
		}
	}
	
}
