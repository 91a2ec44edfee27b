/*
 * Shows a per-app firewall list where each app's mobile and Wi-Fi access can be switched one app
 * at a time or in bulk, and feeds the result to a RuleStore and a FirewallController. initViews
 * builds the title bar, bulk toggle bar, list and on/off switch, then sends message 100001 to the
 * FireWallHandler and shows a loading dialog. populateAppList later dismisses that dialog, sorts
 * appInfos in place and binds the adapter. Per-app and bulk edits update appInfos and the rule
 * store together and set rulesChanged. onDestroy and the menu actions commit those rules only
 * while the firewall is enabled, and the rule_commited preference picks which handler message
 * scheduleRuleSync sends.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.WaliApplication;
import com.evteria.NetworkAssistant.ui.control.item.FirewallLIstView;
import com.evteria.NetworkAssistant.ui.control.item.FirewallListAdapter;
import com.evteria.NetworkAssistant.ui.control.item.FirewallViewHolder;
import com.evteria.NetworkAssistant.ui.control.item.TitleBar;
import com.evteria.NetworkAssistant.ui.control.surface.WallTitleView;
import com.evteria.NetworkAssistant.ui.layout.WelcomeSelectListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppInfo2;
import unnamed.AppManager;
import unnamed.ConfigState;
import unnamed.FireWallHandler;
import unnamed.FirewallController;
import unnamed.FirewallNotRootDialog;
import unnamed.MessageUtil;
import unnamed.PreferenceStore;
import unnamed.RuleStore;
import unnamed.Shell;
import unnamed.ToastHandler;

/**
 * Serves as the listener for the bulk bar and the on/off switch (onSelect), for each row's
 * checkboxes (onCheckedChanged) and for row taps (onClick).
 */
public class ActFireWall extends ActBase implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		WelcomeSelectListener
{
	FireWallHandler firewallHandler = null;
	RuleStore ruleStore = null;
	ToastHandler appListLoader = null;
	SharedPreferences prefs = null;

	// UI
	FirewallLIstView firewallList = null;
	FirewallListAdapter appAdapter = null;
	FirewallNotRootDialog rootDialog = null;
	WallTitleView bulkToggleBar = null;
	WallTitleView firewallSwitchBar = null;

	/**
	 * Bulk modes are advanced by nextMode on each bulk tap and reset to unclose by a single-app
	 * edit. Only block turns every app's flag true, and onDestroy stores unblock as the allowed
	 * preference.
	 */
	FirewallState gprsMode = FirewallState.unclose;
	FirewallState wifiMode = FirewallState.unclose;
	/**
	 * Cycles unclose → block → unblock → block, so unclose is left on the first tap and only
	 * onCheckedChanged sets it again. Any other value is returned unchanged.
	 */
	private static FirewallState nextMode(FirewallState current) {
		FirewallState mode = current;
		if (current == FirewallState.unclose)
			mode = FirewallState.block;
		else if (current == FirewallState.block)
			mode = FirewallState.unblock;
		else if (current == FirewallState.unblock)
			mode = FirewallState.block;
		return mode;
	}

	AppInfo2[] appInfos = null;
	SimpleDateFormat monthFormat = new SimpleDateFormat("yyyyMM");
	SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");

	ProgressDialog progressDialog = null;
	boolean exiting = false;
	/**
	 * Static, so it is fetched from the application engine once and then shared by every instance
	 * of this screen.
	 */
	static Shell shell = null;
	FirewallController rootShell = null;

	/**
	 * Marks edits that are not yet committed. It is cleared only after a menu action commits them.
	 */
	boolean rulesChanged = false;

	/**
	 * Only clears this activity's reference to the dialog; nothing is dismissed here.
	 */
	static void clearProgressDialog(ActFireWall wall, ProgressDialog dialog) {
		wall.progressDialog = null;
	}

	static void showMessage(ActFireWall wall, String message) {
		MessageUtil.show(wall, message);
	}

	// shown when the firewall cannot get root access
	static void showNotRootDialog(ActFireWall wall) {
		// The activity itself handles the dialog's clicks, and the negative button gets a dismiss
		// listener built from the activity.
		wall.rootDialog = new FirewallNotRootDialog(wall);
		wall.rootDialog.setClickListener(wall);
		wall.rootDialog.setNegativeButton(
				wall.getResources().getString(R.string.firewall_not_root_dialog_button),
				new FireWallDialogDismissListener(wall));
		wall.rootDialog.show();
	}

	/**
	 * Writes the bulk flags and every app's rule, saves, then applies them. type 1 reports through
	 * the rule callback, any other value through the save callback. While appInfos is not yet
	 * loaded, only the stored rules are saved and applied.
	 */
	private void commitRules(int type) {
		// The same handler is wrapped by whichever result callback is chosen below, so both paths
		// report to it with the given type.
		FirewallRulesHandler handler = new FirewallRulesHandler(this,type);
		// Each global flag is true only when its bulk mode is block; unclose and unblock both
		// store false.
		ruleStore.setAllowMobile(gprsMode == FirewallState.block);
		ruleStore.setAllowWifi(wifiMode == FirewallState.block);
		if (appInfos != null) for (AppInfo2 info : appInfos) {
			// Keys are the uid as a decimal string, the same form getOrCreateRule is given
			// elsewhere. The wifi flag comes before the mobile one, so uid 10057 allowed on wifi
			// only gives setRule("10057", true, false).
			ruleStore.setRule("" + info.uid, info.allowedOnWifi, info.allowedOnMobile);
		}
		ruleStore.save();
		
		if(type == 1){
			rootShell.applyRules(new FirewallRuleResultCallback(this, handler));
		}else{
			rootShell.applyRules(new FirewallSaveResultCallback(this, handler));
		}
		
	}

	private void toggleFirewall() {
		// The stored flag is flipped before any work starts, so isEnabled already reports the new
		// state while rules are applied or the firewall is stopped. For example, off becomes
		// enabled true, which shows the opening dialog and calls commitRules(1).
		final boolean enabled = !AppManager.isEnabled(this);
		AppManager.setEnabled(this, enabled);
		if (enabled) {
			progressDialog = ProgressDialog.show(
					ActFireWall.this,
					null,
					this.getResources().getString(
							R.string.firewall_open_wall), true);
			progressDialog.setCancelable(true);
			// Start firewall
			commitRules(1);
		} else {
			progressDialog = ProgressDialog.show(
					ActFireWall.this,
					null,
					this.getResources().getString(
							R.string.firewall_close_wall), true);
			progressDialog.setCancelable(true);
			// Stopping goes through a separate close handler and callback; the rule store is not
			// written on this path.
			FirewallCloseHandler handler = new FirewallCloseHandler(this);
			rootShell.stopFirewall(new FirewallCloseResultCallback(this, handler));
		}
	}
	
	@Override
	public final void onSelect(int direction) {

		// 0 is the on/off switch, 1 the mobile bulk toggle, 2 the wifi bulk toggle, and 3 opens a
		// web page in the browser.
		if (direction == 0) {
			toggleFirewall();
		} else if (direction == 1) {
			// Bulk toggles need the loaded list. A tap while the firewall is off turns it on
			// instead, and the early return leaves rulesChanged untouched.
			if (appInfos == null) return;
			if (!AppManager.isEnabled(this)) {
				toggleFirewall();
				return;
			}
			gprsMode = nextMode(gprsMode);
			// Only block gives true. Starting from unclose, the first tap sets every app's mobile
			// flag true, the second (unblock) false, and the third true again.
			boolean gprsallowed = gprsMode == FirewallState.block ? true : false;
			for (int i = 0; i < appInfos.length; i++) {
				appInfos[i].allowedOnMobile = gprsallowed;
				// The rule's enabled flag carries the mobile setting, the same slot setRule takes
				// as its third argument.
				ruleStore.getOrCreateRule("" + appInfos[i].uid).setEnabled(gprsallowed);
			}
			appAdapter.notifyDataSetChanged();
			bulkToggleBar.setEnabled(true);
			// true pairs with the block icon, the same mapping refreshGprsBulkIcon uses when every
			// app agrees.
			bulkToggleBar.setGprsIcon(getResources().getDrawable( gprsallowed ? R.drawable.ic_gprs_block :R.drawable.ic_gprs_highlight ));
		} else if (direction == 2) {
			if (appInfos == null) return;
			if (!AppManager.isEnabled(this)) {
				toggleFirewall();
				return;
			}
			
			wifiMode  = nextMode(wifiMode);
			boolean wifiallowed = this.wifiMode == FirewallState.block ? true : false;
			for (int i = 0; i < appInfos.length; i++) {
				appInfos[i].allowedOnWifi = wifiallowed;
				// The rule's notified flag carries the wifi setting, the same slot setRule takes
				// as its second argument.
				ruleStore.getOrCreateRule("" + appInfos[i].uid).setNotified(wifiallowed);
			}
			appAdapter.notifyDataSetChanged();
			bulkToggleBar.setEnabled(true);
			bulkToggleBar.setWifiIcon(getResources().getDrawable(wifiallowed ? R.drawable.ic_wifi_block : R.drawable.ic_wifi_highlight));
		} else if (direction == 3) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://forum.example/forum.php?mod=viewthread&tid=51473"));
			startActivity(intent);
		}

		// Reached by directions 0 and 3 too, and by any other value, which otherwise does nothing.
		rulesChanged = true;
	}
	
	final void refreshGprsBulkIcon(){
		if(appInfos == null) return ;
		// same state for all apps picks the block or highlight icon, mixed states the plain one.
		int state  = 0;
		if(appInfos.length > 0){
			// Example: if the first app is allowed, state is -1 and the block icon shows; any app
			// that differs resets state to 0; an empty list keeps 0 and shows the plain icon.
			if(appInfos[0].allowedOnMobile)state = -1;else state = 1;
			for(AppInfo2 app: appInfos){
				if(app.allowedOnMobile != appInfos[0].allowedOnMobile){
					state = 0;
					break;
				}
			}
		}
		
		if(state > 0){
			bulkToggleBar.setGprsIcon(getResources().getDrawable(R.drawable.ic_gprs_highlight));
		}else if(state < 0){
			bulkToggleBar.setGprsIcon(getResources().getDrawable(R.drawable.ic_gprs_block));
		}else{
			bulkToggleBar.setGprsIcon(getResources().getDrawable(R.drawable.ic_gprs));
		}
	}
	
	/**
	 * Same rule as refreshGprsBulkIcon, applied to allowedOnWifi and the wifi icons.
	 */
	final void refreshWifiBulkIcon(){
		if(appInfos == null) return ;
		// same state for all apps picks the block or highlight icon, mixed states the plain one.
		int state  = 0;
		if(appInfos.length > 0){
			if(appInfos[0].allowedOnWifi)state = -1;else state = 1;
			for(AppInfo2 app: appInfos){
				if(app.allowedOnWifi != appInfos[0].allowedOnWifi){
					state = 0;
					break;
				}
			}
		}
		
		if(state > 0){
			bulkToggleBar.setWifiIcon(getResources().getDrawable(R.drawable.ic_wifi_highlight));
		}else if(state < 0){
			bulkToggleBar.setWifiIcon(getResources().getDrawable(R.drawable.ic_wifi_block));
		}else{
			bulkToggleBar.setWifiIcon(getResources().getDrawable(R.drawable.ic_wifi));
		}
	}

	@Override
	protected final void initViews(boolean animate, boolean reinit) {
		// Both flags go to the base class as false, whatever this call was given.
		super.initViews(false,false);
		// 将黑白名单的默认配置都改为黑名单
		SharedPreferences firewallPreferns = getSharedPreferences(
				"DroidWallPrefs", MODE_PRIVATE);
		SharedPreferences.Editor editor = firewallPreferns.edit();
		editor.putString("BlockMode", "blacklist");
		editor.commit();
		//firewallpreferences data
		String oldBlockMode = "";
		boolean modify = false;
		SharedPreferences settings = getSharedPreferences(
				"DroidWallPrefs",MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		oldBlockMode = settings.getString("BlockMode", "");
		if(oldBlockMode.length() == 0) {
			edit.putString("BlockMode", "whitelist");
			modify = true ;
		}
		// AllowedUids and Interfaces are deleted when present, and the editor is committed only
		// when at least one key changed.
		if(settings.contains("AllowedUids")) {
			edit.remove("AllowedUids");
			modify = true ;
		}
		if(settings.contains("Interfaces")) {
			edit.remove("Interfaces");
			modify = true ;
		}
		if(modify) edit.commit();
	

		// Heights are given in dp and scaled to pixels; at density 1.5, 40 becomes 60 px and 54
		// becomes 81 px.
		int titleBarHeight = (int) (40 * density);
		int buttonBarHeight = (int) (54 * density);

		// title control
		TitleBar titleBar = new TitleBar(this);
		titleBar.setTitle(getResources().getString(R.string.firewall_title));
		titleBar.addEdgeButton(
				1,
				new int[] { 0, -1 }, R.drawable.selector_back_button,
				new FireWallFinishListener(this));
		LinearLayout.LayoutParams titleBarLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, titleBarHeight);
		titleLayout.addView(titleBar, titleBarLayout);
		
		// layout.
		RelativeLayout layout = new RelativeLayout(this);
		RelativeLayout.LayoutParams defaultLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		contentLayout.addView(layout, defaultLayout);

		// top switch
		RelativeLayout.LayoutParams trafficTopLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		bulkToggleBar = new WallTitleView(this, 2);
		// The id lets the list below be placed with RelativeLayout.BELOW relative to this bar.
		bulkToggleBar.setId(1);
		layout.addView(bulkToggleBar, trafficTopLayout);

		// app list.
		String defIcon = PreferenceStore.getInstance().getString(
				"TotalSave");
		// The TotalSave string, when present, picks the second list constructor.
		if (defIcon == null) {
			firewallList = new FirewallLIstView(this);
		} else {
			firewallList = new FirewallLIstView(this, defIcon);
		}
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		int topbarSpanHeight = rect.top;
		int screenHeight = getApplicationContext().getResources()
				.getDisplayMetrics().heightPixels;
		// Space for the list is the screen height minus the visible frame's top offset, the title
		// bar and two button bars. Example: 800 − 38 − 60 − 2×81 = 540 px.
		int defaultHeight = screenHeight - topbarSpanHeight - titleBarHeight
				- buttonBarHeight * 2;

		RelativeLayout.LayoutParams defaultLayoutParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, defaultHeight);
		defaultLayoutParam.addRule(RelativeLayout.BELOW, bulkToggleBar.getId());
		layout.addView(firewallList, defaultLayoutParam);

		boolean enabled = AppManager.isEnabled(this);
		RelativeLayout.LayoutParams layout6 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, buttonBarHeight);

		// app list end.
		firewallSwitchBar = new WallTitleView(this, 3);
		firewallSwitchBar.setSelectListener(this);
		firewallSwitchBar.setSwitchOn(enabled);
		bottomContainer.addView(firewallSwitchBar, layout6);
		
		firewallHandler = new FireWallHandler(this);
		firewallHandler.setDetails(this);
		
		appListLoader = new ToastHandler(this);
		ruleStore = new RuleStore(this.getApplicationContext());
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// Sent before the dialog is shown. populateAppList is what dismisses the dialog.
		firewallHandler.sendEmptyMessage(100001);
		progressDialog = ProgressDialog.show(
				ActFireWall.this,
				this.getResources().getString(R.string.firewall_working),
				this.getResources().getString(R.string.firewall_load_apps),
				true);
		progressDialog.setCancelable(true);
		
        // Filled only on the first screen that finds it null.
        if (shell == null){
    		WaliApplication application = WaliApplication.getInstance();
    		shell = application.getEngine();
        }
	}

	@Override
	protected final void onRelease() {
		// Drops this handler's queued work when the screen is released.
		firewallHandler.cancelPending();
	}

	@Override
	public final void refresh() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public final void reloadApps() {
		// Each call starts a new thread; calls already running are not checked.
		AppListLoaderThread thread = new AppListLoaderThread(this);
		thread.start();	
	}

	public final void populateAppList() {

		// The dialog is dismissed even when no list has been loaded, and in that case the method
		// returns without binding an adapter.
		if (progressDialog != null)
			progressDialog.dismiss();

		// sort and rebuild app info.
		if (appInfos == null)
			return;
		List<AppInfo2> appList = new ArrayList<AppInfo2>(); 
		AppInfo2 selfApp = null;
		// This app's own entry is copied aside so it can be placed last after the sort.
		for (AppInfo2 app : appInfos) {
			if(app.packageName.equals(this.getPackageName())){
				selfApp = new AppInfo2(app);
			}else{
				appList.add(app);
			}
		}
		// a failing sort still shows the list in its current order
		try {
			boolean flowSort = prefs.getBoolean(
					"if_apps_sort_by_flow", true);
			if (flowSort) {
				Collections.sort(appList, new TrafficNameComparator(this));
			} else {
				Collections.sort(appList, new NameComparator(this));
			}
		} catch (Exception e) {
		} finally {
			
			// Sorted entries are written back into appInfos, and the own entry takes the slot that
			// is left. Example: 5 entries including this app give 4 sorted into slots 0–3 and the
			// copy in slot 4. Without the own entry, i reaches the length and nothing more is
			// written.
			if(appInfos.length >= appList.size()){
				int i = 0 ;
				for (AppInfo2 info : appList) {
					appInfos[i ++] = info;
				}
				if(i < appInfos.length){
					appInfos[i] = selfApp;
				}
			}

			// The adapter is rebuilt on every load and wraps appInfos itself, so later edits to
			// the array show after notifyDataSetChanged.
			appAdapter = new FirewallListAdapter(this,
					R.layout.listitem_firewall, 0, appInfos);
			appAdapter.setItemClickListener(this);
			firewallList.setAdapter(appAdapter);
			firewallList.invalidate();
			// The bulk bar gets its listener only here, so bulk taps do nothing until the first
			// list arrives.
			bulkToggleBar.setSelectListener(this);
			appAdapter.setItemCheckedListener(this);
		}
	}

	public final void openAppDetails() {
		// Records that rules are not committed before the details screen replaces this one.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("rule_commited", false);
		editor.commit();
		Intent redirect = new Intent(this, ActApplicationDetails.class);
		startActivity(redirect);
		finish();
	} 

	@Override
	protected void onDestroy() {
		exiting = true;

		// Rules are written back only if the firewall is on and something was edited; otherwise
		// the store is marked committed.
		if (AppManager.isEnabled(this.getApplicationContext()) && rulesChanged) {
			commitRules(2);
		} else {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("rule_commited", true);
			editor.commit();
		}

		SharedPreferences.Editor editor = prefs.edit();
		// Only unblock is saved as allowed, so block and unclose are both saved as false.
		editor.putBoolean("if_firewall_gprs_allowed", this.gprsMode == FirewallState.unblock );
		editor.putBoolean("if_firewall_wifi_allowed", this.wifiMode == FirewallState.unblock);
		editor.commit();

		// Releases the drawables both bars hold once the screen is destroyed.
		firewallSwitchBar.clearSwitchDrawables();
		bulkToggleBar.clearSignalDrawables();
		progressDialog = null;

		System.gc();

		super.onDestroy();
	}

	@Override
	protected void onStop() {
		com.flurry.android.FlurryAgent.onEndSession(this);
		super.onStop();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	public final void scheduleRuleSync() {
		// true, the default, sends 100001 and false sends 100005. Removing the message first keeps
		// at most one copy of it queued.
		if (prefs.getBoolean("rule_commited", true)) {
			firewallHandler.removeMessages(100001);
			firewallHandler.sendEmptyMessage(100001);
		} else {
			firewallHandler.removeMessages(100005);
			firewallHandler.sendEmptyMessage(100005);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		// Refresh: pending edits are committed first, then the list is reloaded behind a loading
		// dialog.
		case 1:
			SharedPreferences.Editor editor = prefs.edit();
			if (AppManager.isEnabled(this.getApplicationContext())
					&& rulesChanged) {
				editor.putBoolean("rule_commited", false);
				editor.commit();
				commitRules(2);
				rulesChanged = false;
			} else {
				editor.putBoolean("rule_commited", true);
				editor.commit();
			}

			scheduleRuleSync();
			progressDialog = ProgressDialog.show(ActFireWall.this, this
					.getResources().getString(R.string.firewall_working), this
					.getResources().getString(R.string.firewall_load_apps),
					true);
			progressDialog.setCancelable(true);
			break;

		case 2:
			SharedPreferences.Editor editor1 = prefs.edit();
			// Flips between sorting by traffic and by name. The editor is committed in both
			// branches below, so the flip is always saved.
			if (prefs.getBoolean("if_apps_sort_by_flow", true)) {
				editor1.putBoolean("if_apps_sort_by_flow", false);
			} else {
				editor1.putBoolean("if_apps_sort_by_flow", true);
			}

			if (AppManager.isEnabled(this.getApplicationContext())
					&& rulesChanged) {
				editor1.putBoolean("rule_commited", false);
				editor1.commit();
				commitRules(2);
				rulesChanged = false;
			} else {
				editor1.putBoolean("rule_commited", true);
				editor1.commit();
			}

			scheduleRuleSync();
			progressDialog = ProgressDialog.show(ActFireWall.this, this
					.getResources().getString(R.string.firewall_working), this
					.getResources().getString(R.string.firewall_load_apps),
					true);
			progressDialog.setCancelable(true);

			break;

		case 3:
			SharedPreferences.Editor editor2 = prefs.edit();
			// Flips whether system apps are hidden, then commits pending edits and reloads as the
			// other menu actions do.
			if (prefs.getBoolean("if_hide_system_apps", true)) {
				editor2.putBoolean("if_hide_system_apps", false);
			} else {
				editor2.putBoolean("if_hide_system_apps", true);
			}

			if (AppManager.isEnabled(this.getApplicationContext())
					&& rulesChanged) {
				editor2.putBoolean("rule_commited", false);
				editor2.commit();
				commitRules(2);
				rulesChanged = false;
			} else {
				editor2.putBoolean("rule_commited", true);
				editor2.commit();
			}

			scheduleRuleSync();
			progressDialog = ProgressDialog.show(ActFireWall.this, this
					.getResources().getString(R.string.firewall_working), this
					.getResources().getString(R.string.firewall_load_apps),
					true);
			break;

		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Ids 1–3 match the cases in onOptionsItemSelected. Each label names the action that the
		// current preference would switch to.
		menu.add(0, 1, 1, "刷新").setIcon(R.drawable.refresh);
		if (prefs.getBoolean("if_apps_sort_by_flow", true))
			menu.add(0, 2, 2, "按名称排序").setIcon(R.drawable.sort);
		else
			menu.add(0, 2, 2, "按流量排序").setIcon(R.drawable.sort);

		if (prefs.getBoolean("if_hide_system_apps", true))
			menu.add(0, 3, 3, "显示系统app").setIcon(R.drawable.hide_system_app);
		else
			menu.add(0, 3, 3, "隐藏系统app").setIcon(R.drawable.hide_system_app);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is cleared and rebuilt on every open, so the labels follow preferences changed
		// since the last open.
		menu.clear();
		menu.add(0, 1, 1, "刷新").setIcon(R.drawable.refresh);
		if (prefs.getBoolean("if_apps_sort_by_flow", true))
			menu.add(0, 2, 2, "按名称排序").setIcon(R.drawable.sort);
		else
			menu.add(0, 2, 2, "按流量排序").setIcon(R.drawable.sort);

		if (prefs.getBoolean("if_hide_system_apps", true))
			menu.add(0, 3, 3, "显示系统app").setIcon(R.drawable.hide_system_app);
		else
			menu.add(0, 3, 3, "隐藏系统app").setIcon(R.drawable.hide_system_app);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onStart() {
		// Starts an analytics session and logs a page-view event each time the screen starts.
		com.flurry.android.FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    	com.flurry.android.FlurryAgent.logEvent("2g/3g_fanghuoqiangyemian");
		super.onStart();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Set before the firewall check, so a tap that only turns the firewall on still counts as
		// an edit.
		rulesChanged = true;
		if (!AppManager.isEnabled(this)) {
			toggleFirewall();
			return;
		}

		// Each checkbox carries its app entry as a tag; an untagged box is ignored.
		AppInfo2 app = (AppInfo2) buttonView.getTag();
		if (app == null)
			return;

		switch (buttonView.getId()) {
		case R.id.imagegprs:
			if (isChecked) {
				buttonView.setButtonDrawable(R.drawable.img_mstop_selected);
			} else {
				buttonView.setButtonDrawable(R.drawable.img_mcheck_selected);
			}
			app.allowedOnMobile = isChecked;
			
			// Rebuilds the rule with the current notified (wifi) value kept and only the mobile
			// value replaced.
			ConfigState rules = ruleStore.getOrCreateRule(""+ app.uid);
			
			ruleStore.setRule(""+ app.uid, rules.isNotified(), isChecked);
			// The global mobile flag is taken from this one app's new value.
			ruleStore.setAllowMobile(app.allowedOnMobile);
			// Reset to unclose so that the next bulk tap moves to block.
			gprsMode = FirewallState.unclose;
			refreshGprsBulkIcon();
			break;
		case R.id.imagewifi:
			if (isChecked) {
				buttonView.setButtonDrawable(R.drawable.img_mstop_selected);
			} else {
				buttonView.setButtonDrawable(R.drawable.img_mcheck_selected);
			}
			app.allowedOnWifi = isChecked;
			
			ConfigState rules2 = ruleStore.getOrCreateRule(""+ app.uid);
			// The global wifi flag is taken from this one app's new value; the rule keeps its
			// enabled (mobile) value.
			ruleStore.setAllowWifi(app.allowedOnWifi);
			ruleStore.setRule(""+ app.uid, isChecked, rules2.isEnabled());
			wifiMode = FirewallState.unclose;
			refreshWifiBulkIcon();
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		// A view with no holder tag opens ActNetQuickenForFireWall; a list row stores its holder's
		// values first and then asks the handler to act on them.
		FirewallViewHolder holder = (FirewallViewHolder) v.getTag();
		if (null == holder) {
			Intent editFlowIntent = new Intent(this,ActNetQuickenForFireWall.class);
			editFlowIntent.putExtra("noMenu", "ture");
			startActivity(editFlowIntent);
			return;
		}
		SharedPreferences.Editor editor = prefs.edit();
		// uploadSpeed and downloadSpeed are stored under these keys as they are, next to both
		// checkbox states.
		editor.putString("current_app_packagename",
				holder.uploadSpeed);
		editor.putString("current_app_version", holder.downloadSpeed);
		editor.putBoolean("current_app_gprs", holder.getGprsCheck()
				.isChecked());
		editor.putBoolean("current_app_wifi", holder.getWifiCheck()
				.isChecked());
		editor.commit();
		// Sent after the commit, so the handler reads the values just written.
		firewallHandler.sendEmptyMessage(100003);
	}

}
