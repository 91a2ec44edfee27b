/*
 * Builds a common screen frame for subclass activities: a relative layout with a background image,
 * a title bar across the top and a vertical scrolling content column placed below it. Subclasses
 * call super.onCreate first and then add their own views to contentLayout, and setTitle sends the
 * text to the title bar as well as to the window.
 */
package com.evteria.NetworkAssistant;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.evteria.NetworkAssistant.ui.control.surface.DrawableCache;
import com.evteria.NetworkAssistant.views.TitleView;

public class BaseActivity extends Activity {

	protected RelativeLayout rootLayout;
	protected LinearLayout contentLayout;
	/** 标题栏 */
	private TitleView titleView;
	private LinearLayout.LayoutParams titleParams = new LayoutParams(LayoutParams.FILL_PARENT,
			LayoutParams.WRAP_CONTENT);
	private LinearLayout.LayoutParams fullParams = new LayoutParams(LayoutParams.FILL_PARENT,
			LayoutParams.FILL_PARENT);
	private RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This has to run before setContentView, or the platform throws; the window's own title is
		// hidden because TitleView takes its place.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		rootLayout = new RelativeLayout(this);
		rootLayout.setBackgroundDrawable(DrawableCache.getInstance().getDrawable(this, R.drawable.bg));

		titleView = new TitleView(this);
		// Id 1 is the anchor for the BELOW rule on the scroll view, so both must change together
		// or the content will overlap the title.
		titleView.setId(1);
		rootLayout.addView(titleView, titleParams);

		ScrollView scrollView = new ScrollView(this);
		scrollParams.addRule(RelativeLayout.BELOW, 1);
		rootLayout.addView(scrollView, scrollParams);

		contentLayout = new LinearLayout(this);
		// The 50 pixel bottom padding leaves empty room under the last content item when scrolled
		// to the end.
		contentLayout.setPadding(0, 0, 0, 50);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(contentLayout, fullParams);

		setContentView(rootLayout, fullParams);

	}
	
	@Override
	public void setTitle(CharSequence title) {
		// titleView only exists once onCreate has run, so setTitle must not be called earlier.
		titleView.setText(title.toString());
		super.setTitle(title);
	}

}
