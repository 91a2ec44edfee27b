/*
 * Shows the apps matching a saved package selection in a list, loading them off the UI thread. The
 * constructor reads the selection, shows a cancelable progress dialog and posts 20002. The handler
 * then starts a thread running run, which loads the apps and posts 20003. On 20003 the handler
 * dismisses the dialog and shows either an empty hint or an adapter built for mode 1 (month) or
 * mode 2 (month wifi). Button id 5 sends a clear target to NetWorkService through a 20005 message.
 */
package com.evteria.NetworkAssistant.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.core.NetWorkService;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppInfo2;
import unnamed.AppListManager;

public class NetAppListView extends LinearLayout implements ButtonClickListener,Runnable{
    /**
     * List of selected application names.
     */
    private List<String> packageNames;

    private AppListManager appManager;
    
    
	public boolean reloadPending;

    
    // Application list.
    ListView listView;

    TextView hintView;

    Context context;
    
    private int mode;

    /** List of all application info objects. */
    List<AppInfo2> apps;

    int count;
    
    ProgressDialog loadingDialog;
    private SharedPreferences prefs;

    public NetAppListView(Context context, int mode ) {
        super(context);
        this.mode = mode;
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        packageNames = new ArrayList<String>();
        listView = new ListView(context);
    	appManager = AppListManager.getInstance();
    	// Replaces the empty list created above with the stored selection, and count follows its
    	// size.
    	packageNames = appManager.loadSelectedPackages(context, prefs);
        count = packageNames.size();

        LinearLayout.LayoutParams params1 =
            new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        addView(listView,params1);

        hintView = new TextView(this.context);
        hintView.setTextSize(20.0f);
        hintView.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.FILL_PARENT);
        params2.gravity = Gravity.CENTER;
        addView(hintView, params2);

        loadingDialog = ProgressDialog.show(context,
            getResources().getString(R.string.applist_view_loading),
            getResources().getString(R.string.applist_view_loading_msg));
        loadingDialog.setCancelable(true);
        handler.sendEmptyMessage(20002);
    }

    final void showEmptyHint(){
        hintView.setText(R.string.app_text1);
    }

    public void clearPackages(){
        // An empty or null list is left as it is; a non-empty one is emptied, then dropped to
        // null, leaving count at 0.
        if (packageNames!=null && packageNames.size()>0){
            packageNames.clear();
            packageNames=null;
            count=0;
        }
    }

    @Override
    public void onButtonClick(int id) {
        // Only id 5 acts, and only in modes 1 and 2, each mapping to its own clear target string.
        if (id == 5){
            if (mode==1){
                sendTarget("package_clear_month");
            }else if (mode==2){
                sendTarget("package_clear_month_wifi");
            }
        }
    }

    public void sendTarget(String target) {
        // The target travels in the message's data bundle and becomes the target extra of the
        // service intent when 20005 is handled.
        Message msg = handler.obtainMessage(20005);
        msg.getData().putString("target", target);
        handler.sendMessage(msg);
    }

    /**
     * Clears the selection and resets the manager without starting a new load.
     */
    public void reload() {
    	clearPackages();
    	appManager.reset();
        reloadPending=false;
    }

    /**
     * Bound to the thread that built the view, so the worker's 20003 message brings the adapter
     * setup back to that thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 20003) {
                loadingDialog.dismiss();
                // apps is read only after 20003 arrives, and run sends that message only after the
                // load has assigned apps.
                if (apps.size()==0){
                    showEmptyHint();
                }else {
                  	 if (mode==1){//month
                       	 appAdapter = new AppListAdapter(context,WaliA.trafficDataAccessorMonth, apps, mode, NetAppListView.this);
                       }else if(mode==2){//month_wifi
                      	 appAdapter = new AppListAdapter(context,WaliA.trafficDataAccessorWifi, apps, mode, NetAppListView.this);
                       }
                    listView.setAdapter(appAdapter);
                }
            } else if (msg.what == 20002) {
                (new Thread(NetAppListView.this)).start();
            } else if (msg.what == 20005) {
                context.startService(new Intent(context, NetWorkService.class).putExtra("target", msg.getData().getString("target")));
            }
        }
    };
    AppListAdapter appAdapter;

	@Override
	public void run() {
		// Runs on the worker thread; loadApps receives the mode and the selection read in the
		// constructor.
		this.apps = appManager.loadApps(context, prefs, mode, packageNames);
		handler.sendEmptyMessage(20003);
	}

}
