/*
 * Full-screen ad pager: one NetAdLayout per entry of adImages is added to a LineWorkspace. A
 * PointBarTwo with the same number of dots sits centred 25 dp above the bottom of a RelativeLayout
 * root.
 */
package com.evteria.compress.act;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.act.ActBase;
import com.evteria.NetworkAssistant.ui.layout.LineWorkspace;
import com.evteria.NetworkAssistant.ui.layout.NetAdCallback;
import com.evteria.NetworkAssistant.ui.layout.NetAdLayout;
import com.evteria.NetworkAssistant.ui.layout.PointBarTwo;

public class ActCompressAD extends ActBase{
	
	public static final int[] adImages = new int[] { 
		R.drawable.ad01,
		R.drawable.ad02,
		R.drawable.ad03
	};
	
	private LineWorkspace workspace;
	
	PointBarTwo pointBar;
	
	int pageIndex = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// pointBarOffset has no initializer, so it is still 0 when passed here.
		pointBar = new PointBarTwo(this, pointBarOffset,0, adImages.length);
		workspace = new LineWorkspace(this);
		workspace.setOnPageChangeListener(new AdStepCallback(this));
		// Adding or removing an entry in adImages changes both the page count and the dot count,
		// since both read its length.
		for (int i = 0; i < adImages.length; i ++) {
			workspace.addScreen(
					new NetAdLayout(
							this, 
							adImages[i], 
							adListener));
		}
		
		RelativeLayout root = new RelativeLayout(this);
		root.setBackgroundResource(R.drawable.ad_bg_01);
		
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
		

		root.addView(workspace, p);
	
		
		RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		p2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		p2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		p2.setMargins(0, 0, 0, (int)(25 * ActBase.density));
		
		root.addView(pointBar, p2);
		
		setContentView(root);
	}
	
	private float pointBarOffset;
	
	/**
	 * Field initializers run at construction, before onCreate, so adListener is already set when
	 * the screens are built.
	 */
	private NetAdCallback adListener = new AdCloseListener(this);

	@Override
	protected final void onRelease() {
		
	}

	@Override
	public final void refresh() {
		
	}
}
