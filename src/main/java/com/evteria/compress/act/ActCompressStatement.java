/*
 * Shows the private_content text in a scrolling, padded card under a title bar with a back button,
 * and starts a Flurry session in onStart.
 */
package com.evteria.compress.act;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.act.ActBase;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;
import com.evteria.NetworkAssistant.ui.control.item.TitleBar;

public class ActCompressStatement extends ActBase {
	
	@Override
	public final void refresh() {
	}

	@Override
	protected final void onRelease() {
	}

	@Override
	protected final void initViews(boolean firstFlag, boolean secondFlag) {
		// Passes false in place of firstFlag, so the caller's value for it has no effect.
		super.initViews(false, secondFlag);

		int titleHeight = (int) (40.0F * density);
		// 10 dp in pixels, used for the text padding and the card margins.
		int margin = (int) (10.0F * density);

		TitleBar titleBar = new TitleBar(this);
		String title = getResources().getString(R.string.net_setting_title11);
		titleBar.setTitle(title);
		
		// StatementDeclineListener handles the back button.
		View.OnClickListener backListener = new StatementDeclineListener(this);
		int[] buttons = new int[] { 0, -1 };
		titleBar.addEdgeButton(1, buttons, R.drawable.selector_back_button, backListener);
		
		LinearLayout.LayoutParams titleBarParms = new LinearLayout.LayoutParams(-1, titleHeight);
		titleLayout.addView(titleBar, titleBarParms);
		
		TextView statement = new TextViewTTF(this);
		statement.setTextColor(getResources().getColor(R.color.color_text_gray_dark));
		// The text gets no bottom padding.
		statement.setPadding(margin, margin, margin, 0);
		statement.setText(R.string.private_content);
		
		ScrollView scroll = new ScrollView(this);
		scroll.setBackgroundResource(R.drawable.bg_label);
		scroll.addView(statement);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
		// Vertical margins are twice the horizontal ones: 20 dp above and below, 10 dp at the
		// sides.
		params.setMargins(margin, margin * 2, margin, margin * 2);
		contentLayout.addView(scroll, params);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		super.onStart();
	}
}
