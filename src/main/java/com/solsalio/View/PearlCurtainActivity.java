/*
 * Starts a PearlCurtain over an inflated layout and hands it the integer "position" extra, which
 * is 0 when the intent has no extras. The curtain is not kept in any field here, and full-screen
 * mode follows the exchange configuration.
 */
package com.solsalio.View;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import unnamed.ExchangeConfig;
import unnamed.LayoutIds;

/**
 * 珍珠和窗帘的启动页面
 * */
public class PearlCurtainActivity extends Activity {

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//设置本页的布局
		int viewId = LayoutIds.pearlCurtain();
		Log.i(ExchangeConfig.logTag, "view id:" + viewId);
		if (viewId == -1) {
			finish();
			return;
		} else {
			Bundle extras = new Bundle();
			Intent intent = getIntent();
			// The new Bundle is replaced at once by the intent's extras, which may be null; getInt
			// returns 0 when the key is missing.
			extras = intent.getExtras();
			int position = 0;
			if (extras != null) {
				position = extras.getInt("position");// 获取传值
			}
			ViewGroup wrapper = (ViewGroup) View.inflate(this, viewId, null);
			new PearlCurtain(this, wrapper, position);
			if (ExchangeConfig.fullScreen) {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
			// The title feature has to be requested before setContentView on the next line.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(wrapper);
		}
	}
}
