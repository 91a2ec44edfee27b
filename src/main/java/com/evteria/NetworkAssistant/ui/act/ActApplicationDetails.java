/*
 * Shows traffic figures and firewall switches for one app. initViews builds the title bar and
 * AppDetailsLayout, creates the ApplicationDetailsHandler and RuleStore, and takes the shared
 * shell from WaliApplication. It then opens a loading dialog and queues message 100001.
 * loadDetails runs AppDetailsLoader on its own thread. refreshView fills the layout from the
 * fields and preferences, attaches the listeners and dismisses the dialog. loadPreferences reads
 * the two allow flags, reloads the rule store and creates the FirewallController once; commitRules
 * then uses that controller. The back key starts ActFireWall and finishes this screen.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.WaliApplication;
import com.evteria.NetworkAssistant.ui.control.item.TitleBar;
import com.evteria.NetworkAssistant.ui.layout.AppDetailsLayout;
import com.evteria.NetworkAssistant.ui.layout.SwitchChangeListener;
import com.evteria.NetworkAssistant.ui.layout.WelcomeSelectListener;

import java.text.SimpleDateFormat;

import unnamed.AppInfo2;
import unnamed.AppManager;
import unnamed.ApplicationDetailsHandler;
import unnamed.LogWriter;
import unnamed.NetStatsUtil;
import unnamed.SimpleMessageDialog;
import unnamed.ToastHandler;

public class ActApplicationDetails extends ActBase {
	ApplicationDetailsHandler detailHandler;
	ToastHandler bridge;
	unnamed.FirewallController firewallController;

	unnamed.RuleStore ruleStore;
	/**
	 * Byte counts for mobile, Wi-Fi and combined traffic in each direction; refreshView formats
	 * each with NetStatsUtil.formatBytes.
	 */
	long gprsUpload;
	long gprsDownload;
	long wifiUpload;
	long wifiDownload;
	long totalUpload;
	long totalDownload;
	AppInfo2 appInfo;

	ActivityManager activityManager;
	/**
	 * Static, so the shell is shared by every instance; initViews sets it and loadPreferences
	 * passes it to the FirewallController, so initViews has to run first.
	 */
	private static unnamed.Shell appManager;
	AppDetailsLayout layout;
	
    SimpleDateFormat monthFormat = new SimpleDateFormat("yyyyMM");
    SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
    
	/**
	 * Read in loadPreferences; refreshView shows each switch as the inverse, so a false flag
	 * appears selected.
	 */
	boolean wifiAllowed;
	boolean gprsAllowed;
	
	ProgressDialog loadingDialog;

	public ActApplicationDetails() {
		layout = null;
		wifiAllowed = false;
		gprsAllowed = false;
		loadingDialog = null;
	}

	private SwitchChangeListener ruleListener = new AppSwitchListener(this);
	private WelcomeSelectListener viewListener = new AppActionListener(this);

	public static void openAppSettings(Context context, String packageName) {    
	    Intent intent = new Intent();
	    final int apiLevel = Build.VERSION.SDK_INT;
	    // API 9 and up open the system app details page through a package: URI built from
	    // packageName.
	    if (apiLevel >= 9) { // 2.3 and above
	        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
	        Uri uri = Uri.fromParts("package", packageName, null);
	        intent.setData(uri);
	    } else { // below 2.3
	    	// Before API 9 the InstalledAppDetails screen is started by class name, and the
	    	// package goes in an extra whose key is pkg on API 8 and the longer key on older
	    	// levels.
	    	final String appPkgName = (apiLevel == 8 ? "pkg"
	            : "com.android.settings.ApplicationPkgName");
	    	intent.setAction(Intent.ACTION_VIEW);
	    	intent.setClassName("com.android.settings",
	            "com.android.settings.InstalledAppDetails");
	    	intent.putExtra(appPkgName, packageName);
	    }

	    context.startActivity(intent);    
	}

	static void writeLog(ActApplicationDetails details, String message) {
		LogWriter.insertLog(details, message);
	}

	static void commitRules(ActApplicationDetails details) {
		// Needs loadPreferences to have created firewallController first, since the field starts
		// as null.
		details.firewallController.commit(new AppRuleCallback(details));
	}

	static void showFreeFlowDialog(ActApplicationDetails details) {
		SimpleMessageDialog dialog = new SimpleMessageDialog(details);
		dialog.setDialogTitle(details.getResources().getString(R.string.appdetail_free_title));
		dialog.setDialogMessage(details.getResources().getString(R.string.appdetail_free_info));
		dialog.setPositiveButton(R.string.firewall_not_root_dialog_button, new DialogDismissListener(details));
		dialog.show();
	}

	final void loadPreferences()
	{
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		// Both default to false when the keys are absent, which refreshView shows as selected
		// switches.
		gprsAllowed = pref.getBoolean( "current_app_gprs", false );
		wifiAllowed = pref.getBoolean( "current_app_wifi", false );
		ruleStore.load();
		// Created only on the first call; later calls reload the same ruleStore but keep the
		// existing controller.
		if ( null == this.firewallController )
			firewallController = new unnamed.FirewallController(
					this.getApplicationContext(), ActApplicationDetails.appManager, this.ruleStore );

	}

    @Override
    protected final void initViews(boolean firstFlag, boolean secondFlag) {
    	super.initViews(firstFlag, secondFlag);
        int titleHeight = (int) (density * 40);
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle(getResources().getString(R.string.appdetail_title));
        titleBar.addEdgeButton(1,  new int[] {0, -1}, R.drawable.selector_back_button, new OpenFirewallListener(this));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-1, titleHeight);
        titleLayout.addView(titleBar, titleParams);

        layout = new AppDetailsLayout(this);
        contentLayout.addView( layout );

        detailHandler = new ApplicationDetailsHandler(this);
        bridge = new ToastHandler(this);
        detailHandler.setDetails( this );
        
        //Init with default data.
        appInfo = new AppInfo2();
        // The application's shell, made when the application started.
        ruleStore = new unnamed.RuleStore( this.getApplicationContext());
        // Fills the static shell that loadPreferences later hands to the FirewallController.
        appManager = WaliApplication.getEngine();
        activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);

        CharSequence title = getResources().getString(R.string.firewall_working);
        CharSequence message = getResources().getString(R.string.appdetail_load_details);
        // Indeterminate dialog; it stays up until refreshView or onDestroy dismisses it.
        loadingDialog = ProgressDialog.show(this, title, message, true);
        // Queued only after setDetails has given the handler this activity.
        detailHandler.sendEmptyMessage(100001);
    }

    @Override
    protected final void onRelease() {
    	detailHandler.cancelPending();
    }

    @Override
    public final void refresh() {
    }

    public final void loadDetails() {
    	// Loading runs on a separate thread, not the UI thread, and the loader is handed this
    	// activity.
    	Thread loader = new AppDetailsLoader(this);
    	loader.start();
    }

    public final void refreshView() {
    	SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
    	
    	String version = pref.getString( "current_app_version", "1.0.0" );
    	// Needs appInfo.packageNames to hold at least one entry; the version text falls back to
    	// 1.0.0 when nothing is stored.
    	layout.setAppInfo( this.appInfo.icon, this.appInfo.packageNames[0], this.getResources().getString(R.string.appdetail_versionname) + version );

    	layout.setFlowData(NetStatsUtil.formatBytes(this.gprsUpload, true, true), NetStatsUtil.formatBytes(this.gprsDownload, true, true), NetStatsUtil.formatBytes(this.wifiUpload, true, true),
    					   NetStatsUtil.formatBytes(this.wifiDownload, true, true), NetStatsUtil.formatBytes(this.totalUpload, true, true), NetStatsUtil.formatBytes(this.totalDownload, true, true));
    	layout.setFreeFlowSelected( AppManager.isMobileDataFree(this, this.appInfo.packageName) );

    	// Switches take the inverse of the allow flags: false shows as selected.
    	layout.setG2Selected(!gprsAllowed);
    	layout.setWifiSelected(!wifiAllowed);

    	layout.setControlListener( ruleListener );
    	layout.setDetailListener( viewListener );

    	// Null check because onDestroy sets the dialog to null.
    	if ( null != loadingDialog )
    		loadingDialog.dismiss();
    }

    public final void checkRuleCommitted() {
    	SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing key counts as committed. When committed, preferences and rules are reloaded
        // and 100004 is queued. Otherwise any queued 100003 is removed before a new one is sent,
        // so at most one waits at a time.
        if ( pref.getBoolean("rule_commited", true ) == true ) {
        	loadPreferences();
			detailHandler.sendEmptyMessage(100004);
        }
        else {
        	detailHandler.removeMessages(100003);
        	detailHandler.sendEmptyMessage(100003);
        }
    }
    
    public final void enableLayout() {
    	layout.setKillEnabled(true);
    }
    
    @Override
    protected void onDestroy() {
    	if ( null != loadingDialog )
			loadingDialog.dismiss();
    	loadingDialog = null;
    	System.gc();
    	super.onDestroy();
    }

    @Override
    protected void onStop() {
        com.flurry.android.FlurryAgent.onEndSession(this);
        super.onStop();
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back reopens ActFireWall and finishes this activity, returning true so the event
                // goes no further; every other key goes to ActBase.
                Intent intent = new Intent(this, ActFireWall.class);
                this.startActivity(intent);
                this.finish();
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    protected void onStart() {
        // Analytics session paired with the end call in onStop; the event is logged on every
        // start.
        com.flurry.android.FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
        com.flurry.android.FlurryAgent.logEvent("2g/3g_fanghuoqiang_xiangdan");
        super.onStart();
    }
}
