/*
 * Keeps a static reference to the application object and starts NetWorkService when the process
 * starts.
 */
package com.evteria.NetworkAssistant;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.evteria.NetworkAssistant.core.NetWorkService;

public class ZftApplication extends Application {
	
	private static ZftApplication instance;

    /**
     * Returns null until onCreate has run.
     */
    public static ZftApplication getInstance() {
        return instance;
    }

    @Override
    public Context getApplicationContext() {
        // Returns the base context rather than the application object.
        return this.getBaseContext();
    }

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		//启动网络服务
		Intent svr;
		svr = new Intent(this.getBaseContext(),NetWorkService.class);
		svr.putExtra("target", "net_change");
		this.startService(svr);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}
	

}
