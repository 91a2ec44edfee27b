package com.evteria.NetworkAssistant;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import unnamed.LocaleHelper;

public class LogoActivity extends Activity {
	Handler handler = new LogoHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView below, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		

		DisplayMetrics dis = getApplicationContext().getResources()
				.getDisplayMetrics();

		// density turns dp into pixels; with scale 1.5 the logo is 240 * 1.5 = 360 px high and 400
		// * 1.5 * 2.857 ≈ 1714 px wide.
		float scale = dis.density;

		LinearLayout logoLayout = new LinearLayout(this);

		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		logoLayout.setOrientation(LinearLayout.VERTICAL);
		 
		logoLayout.setBackgroundResource(R.drawable.bg);

		ImageView pandaView = new ImageView(this);
		pandaView.setImageResource(R.drawable.logo_pan);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		params.height = (int) (240 * scale);
		params.width =  (int) ((400 * scale) * 2.85714285714286f);
		
		logoLayout.addView(pandaView, params);

		ImageView logoView = new ImageView(this);
		// The Chinese image is used only when getLanguage returns exactly "ZH" or "zh"; null or
		// any other value, such as "Zh", picks the English one.
		if(LocaleHelper.getLanguage()!=null&&("ZH".equals(LocaleHelper.getLanguage())||"zh".equals(LocaleHelper.getLanguage()))){
			logoView.setImageResource(R.drawable.logo_version);
		}else{
			logoView.setImageResource(R.drawable.logo_version_en);
		}
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
		
		params1.gravity = Gravity.CENTER;
		
		// With scale 1.5 this is 180 px high and 2400 px wide.
		params1.height = (int) (120 * scale);
		params1.width =  (int) ((400 * scale) * 4);
		
		logoLayout.addView(logoView, params1);
		
		ImageView walilogoView = new ImageView(this);
		if(LocaleHelper.getLanguage()!=null&&("ZH".equals(LocaleHelper.getLanguage())||"zh".equals(LocaleHelper.getLanguage()))){
			walilogoView.setImageResource(R.drawable.walichupin);
		}else{
			walilogoView.setImageResource(R.drawable.walichupin_en);
		}
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
		
		params2.gravity = Gravity.CENTER;
		params2.height = (int) (12*scale);
		// With scale 1.5 this is 18 px high and 140 * 1.5 * 0.5714 ≈ 120 px wide.
		params2.width =  (int) ((140*scale) * 0.571428571428571f);
		
		logoLayout.addView(walilogoView, params2);
		
		TextView version = new TextView(this);
		version.setText("Copyright©" + " 2009-2012 " + "Example Studio");
		version.setTextColor(0xff7b7f71);
		version.setTextSize(12);
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params3.gravity = Gravity.CENTER;
		params3.weight = 1.0f;
		logoLayout.addView(version, params3);
		
		setContentView(logoLayout, contentParams);

		// The 1000 ms delay is how long the splash stays before LogoHandler acts.
		handler.sendEmptyMessageDelayed(0, 1000);
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.logEvent("page_loading");
	}
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

}
