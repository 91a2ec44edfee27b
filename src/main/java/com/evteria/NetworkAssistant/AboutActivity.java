package com.evteria.NetworkAssistant;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.evteria.NetworkAssistant.views.AboutView;

import unnamed.LocaleHelper;

/**
 * Has no fields. Every view is created locally in onCreate and is reached afterwards only through
 * the view tree and the click listeners.
 */
public class AboutActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because requesting a window feature after content has
		// been set throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		FlurryAgent.logEvent("page_more_about");
		Context appContext = this.getApplicationContext();
		DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
		float density = dm.density;
		RelativeLayout mainLayout = new RelativeLayout(this);
		// Added first so that it sits underneath the text column, which is added last; a
		// RelativeLayout draws later children on top of earlier ones.
		AboutView aboutView = new AboutView(this);
		mainLayout.addView(aboutView, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Every hard-coded size is multiplied by the density and truncated by the int cast. For
		// example, density 1.5 turns these 20dp and 150dp margins into 30px left and 225px top.
		params.setMargins((int) (20 * density), (int) (150 * density), 0, 0);
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		TextView version = new TextView(this);
		version.setTextColor(Color.BLACK);
		version.setText(this.getResources().getString(R.string.a_version));
		version.setTextSize(16);
		ll.addView(version, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		// 增加网站链接
		LinearLayout linkll = new LinearLayout(this);
		linkll.setOrientation(LinearLayout.HORIZONTAL);
		TextView a_link = new TextView(this);
		a_link.setTextColor(Color.BLACK);
		a_link.setTextSize(16);
		a_link.setText(this.getResources().getString(R.string.a_link));
		// The label width is fixed so that the link columns line up: 50dp when the language is
		// "ZH" or "zh", and 75dp otherwise. For example, 75 * 2.0 gives 150px on a density-2
		// screen. A null language takes the 75dp branch.
		if (LocaleHelper.getLanguage() != null && ("ZH".equals(LocaleHelper.getLanguage()) || "zh".equals(LocaleHelper.getLanguage())))
		{
			a_link.setWidth((int) (50 * density));
		}
		else
		{
			a_link.setWidth((int) (75 * density));
		}
		linkll.addView(a_link, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		TextView link = new TextView(this);
		link.setTextColor(Color.BLACK);
		// The underline comes from an HTML u tag, because a plain TextView has no link styling.
		// Navigation is left to the listener, which receives this activity.
		link.setText(Html.fromHtml("<u>" + this.getResources().getString(R.string.web_link) + "</u>"));
		link.setOnClickListener(new WebLinkClickListener(this));
		link.setTextSize(16);
		linkll.addView(link, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		ll.addView(linkll, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		LinearLayout linkll2 = new LinearLayout(this);
		linkll2.setOrientation(LinearLayout.HORIZONTAL);
		TextView a_fankui = new TextView(this);
		a_fankui.setTextColor(Color.BLACK);
		a_fankui.setTextSize(16);
		a_fankui.setText(this.getResources().getString(R.string.a_fankui));
		if (LocaleHelper.getLanguage() != null && ("ZH".equals(LocaleHelper.getLanguage()) || "zh".equals(LocaleHelper.getLanguage())))
		{
			a_fankui.setWidth((int) (50 * density));
		}
		else
		{
			a_fankui.setWidth((int) (75 * density));
		}
		linkll2.addView(a_fankui, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		TextView fkLink = new TextView(this);
		fkLink.setTextColor(Color.BLACK);
		fkLink.setTextSize(16);
		fkLink.setText(Html.fromHtml("<u>" + this.getResources().getString(R.string.feedback_about_link) + "</u>"));
		// Email addresses in the text are auto-linked, in addition to the click listener set next.
		fkLink.setAutoLinkMask(Linkify.EMAIL_ADDRESSES);
		fkLink.setOnClickListener(new FeedbackClickListener(this));
		linkll2.addView(fkLink, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// Unlike the other rows, this row wraps its content instead of filling the width.
		ll.addView(linkll2, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		// This row exists only for Chinese; in other languages the column goes straight from the
		// feedback row to the user id.
		if (LocaleHelper.getLanguage() != null && ("ZH".equals(LocaleHelper.getLanguage()) || "zh".equals(LocaleHelper.getLanguage())))
		{// 微博地址
			LinearLayout weiBoLayout = new LinearLayout(this);
			weiBoLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams paramsWeibo = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			// The label gets an 8dp top margin and each icon gets 4dp, so the text sits lower in
			// the row than the icons.
			paramsWeibo.setMargins(0, (int) (8 * density), 0, 0);
			TextView weiboText = new TextView(this);
			weiboText.setTextColor(Color.BLACK);
			weiboText.setTextSize(16);
			weiboText.setText(this.getResources().getString(R.string.a_wb));
			weiboText.setWidth((int) (50 * density));
			weiBoLayout.addView(weiboText, paramsWeibo);

			LinearLayout.LayoutParams sinaParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			sinaParams.setMargins(0, (int) (4 * density), 0, 0);
			ImageView sina = new ImageView(this);
			sina.setBackgroundResource(R.drawable.icon_t_sina);
			sina.setOnClickListener(new SinaWeiboClickListener(this));
			weiBoLayout.addView(sina, sinaParams);

			LinearLayout.LayoutParams tencentParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			tencentParams.setMargins(0, (int) (4 * density), 0, 0);
			ImageView tencent = new ImageView(this);
			tencent.setBackgroundResource(R.drawable.icon_t_tencent);
			tencent.setOnClickListener(new TencentWeiboClickListener(this));
			weiBoLayout.addView(tencent, tencentParams);

			ll.addView(weiBoLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		TextView uid = new TextView(this);
		uid.setTextColor(Color.BLACK);
		uid.setTextSize(16);
		// If no "UID" preference has been saved, the empty default makes this row show only its
		// label.
		uid.setText(this.getResources().getString(R.string.a_uid) + prefs.getString("UID", ""));
		ll.addView(uid, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		TextView qq = new TextView(this);
		qq.setTextColor(Color.BLACK);
		qq.setTextSize(16);
		qq.setText(this.getResources().getString(R.string.a_qqqun) + this.getResources().getString(R.string.qqqunid));
		ll.addView(qq, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		TextView banquan = new TextView(this);
		banquan.setTextColor(Color.BLACK);
		banquan.setTextSize(16);
		banquan.setText(this.getResources().getString(R.string.a_banquan));
		ll.addView(banquan, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		TextView banquan2 = new TextView(this);
		banquan2.setTextColor(Color.BLACK);
		banquan2.setTextSize(16);
		banquan2.setText("Copyright\u00a9 2009-2012 company.example");
		ll.addView(banquan2, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		TextView banquan3 = new TextView(this);
		banquan3.setTextColor(Color.BLACK);
		banquan3.setTextSize(16);
		banquan3.setText("All Rights Reserved");
		ll.addView(banquan3, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		// The column is attached only after all rows are built, using the margins set earlier, and
		// the whole tree becomes the content in a single setContentView call.
		mainLayout.addView(ll, params);
		setContentView(mainLayout);

	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Starts an analytics session that is paired with onEndSession in onStop. The event is
		// logged at each start, in addition to the one logged in onCreate.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.logEvent("page_more_about");
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

}
