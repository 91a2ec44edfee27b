package com.evteria.NetworkAssistant.ui.layout;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;

public class LogoLayout extends LinearLayout
{
	public LogoLayout(Context context)
	{
		super(context);

		float density = getResources().getDisplayMetrics().density;

		LinearLayout.LayoutParams params = null;
		// 10 dp in pixels; only the partner-logo row below uses it, for its margins.
		int padding = (int) (10 * density);

		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		setBackgroundResource(R.drawable.bg_logo);

		ImageView logo = new ImageView(context);
		logo.setImageResource(R.drawable.img_logo_pan);
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// At density 2 the logo is 480 px high, and its width, 400 * 2 * 2.857143, truncates to
		// 2285 px.
		params.height = (int) (240 * density);
		params.width = (int) (400 * density * 2.857143f);
		addView(logo, params);
		// 版本
		ImageView img_version = new ImageView(context);
		img_version.setImageResource(R.drawable.img_logo_version);
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.f);
		params.height = (int) (12 * density);
		// At density 2 the version image is 24 px high and 457 px wide (800 * 0.5714286 = 457.14,
		// truncated).
		params.width = (int) (400 * density * 0.5714286f);
		addView(img_version, params);
		// 出品
		ImageView img_produce = new ImageView(context);
		img_produce.setImageResource(R.drawable.img_logo_produced);
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.f);
		params.height = (int) (12 * density);
		params.width = (int) (140 * density * 0.5714286f);
		addView(img_produce, params);
		// 渠道版则显示另外一个图标
		if ("4501090".equals("1001004"))
		{
			LinearLayout llayout = new LinearLayout(context);
			llayout.setGravity(Gravity.BOTTOM);

			params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, padding * 2, 0, padding);

			addView(llayout, params);

			ImageView makerLogo = new ImageView(context);
			makerLogo.setImageResource(R.drawable.img_wali);

			params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(padding, 0, padding, 0);

			llayout.addView(makerLogo, params);

			ImageView line_v = new ImageView(context);
			line_v.setImageResource(R.drawable.line_virtual_v_);
			llayout.addView(line_v);

			ImageView partnerLogo = new ImageView(context);
			partnerLogo.setImageResource(R.drawable.img_anzhi);

			params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			params.setMargins(padding, 0, padding, 0);
			llayout.addView(partnerLogo, params);
		}

		TextViewTTF copyright = new TextViewTTF(context);
		copyright.setText("COPYRIGHT©" + " 2009-2012 EXAMPLECO");
		// Fully opaque ARGB color.
		copyright.setTextColor(0xff7b7f71);
		copyright.setTextSize(12f);
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.f);

		addView(copyright, params);
	}
}
