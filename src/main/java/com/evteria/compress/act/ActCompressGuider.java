/*
 * Shows one full-screen guide image and closes the screen on the first touch.
 */
package com.evteria.compress.act;

import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.act.ActBase;

public class ActCompressGuider extends ActBase {

	@Override
	protected final void onRelease() {
	}

	@Override
	public final void refresh() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView ig=new ImageView(this);
		ig.setBackgroundResource(R.drawable.img_quicken_guide);
		setContentView(ig);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch event, even the first down event, finishes the screen; the event still goes to
		// the base handler.
		finish();
		return super.onTouchEvent(event);
	}
	

}
