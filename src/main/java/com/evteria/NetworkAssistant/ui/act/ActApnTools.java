/*
 * Hosts the APN tool screen. initViews puts a title bar and an ApnToolLayout into ActBase's areas
 * and hands that layout two listeners created along with the activity. Static helpers, each taking
 * the activity, do the following: show an APN chooser built from ApnManager2.queryCarriers, save
 * an entry through ApnManager, report whether the SDK is above 13, and show a warning dialog.
 * onRelease clears queued handler messages, and onStart and onStop open and close an analytics
 * session around the visible period.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.item.TitleBar;
import com.evteria.NetworkAssistant.ui.layout.ApnToolLayout;
import com.evteria.NetworkAssistant.ui.layout.ItemClickListener;
import com.evteria.NetworkAssistant.ui.layout.WelcomeSelectListener;

import java.util.ArrayList;

import unnamed.ApnInfo;
import unnamed.ApnManager;
import unnamed.ApnManager2;
import unnamed.NetworkUtil;
import unnamed.ToastHandler;

public class ActApnTools extends ActBase {
    /**
     * Handler given this activity; onRelease removes its queued messages by code.
     */
    Handler handler = new ApnToolsHandler(this);
    ProgressDialog progressDialog;
    ToastHandler helper;
    /**
     * Both listeners are built at construction, so they exist before initViews passes them to the
     * layout.
     */
    private ItemClickListener layoutListener = new ApnToolsListener(this);
    private WelcomeSelectListener layoutCallback = new ApnResetListener(this);

    /**
     * Informational dialog with a single acknowledge button; its null listener means a tap only
     * dismisses it.
     */
    static void showIceWarning(ActApnTools tools) {
        AlertDialog.Builder builder = new AlertDialog.Builder(tools);
        builder.setTitle(R.string.apn_create_ice_title);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setMessage(tools.getResources().getString(R.string.apn_create_ice_msg));
        builder.setPositiveButton(R.string.dialog_iknow, null);
        builder.create().show();
    }

    /**
     * Any return value other than -1 from saveApn counts as success.
     */
    static boolean createApn(ActApnTools tools, ApnInfo entry) {
        return -1 != new ApnManager(tools).saveApn(entry, false);
    }

    /**
     * The reader is closed before the dialog is built. The names array is filled in the same order
     * as the list, so a tapped position indexes straight into the list given to ApnCreateListener.
     * If the list is empty, the dialog shows only the cancel button.
     */
    static void showApnChooser(ActApnTools tools) {
        ApnManager2 reader = new ApnManager2(tools.getApplicationContext());
        ArrayList list = reader.queryCarriers(false);
        reader.close();
        String[] names = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            names[i] = ((ApnInfo) list.get(i)).getName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(tools);
        builder.setTitle(R.string.apn_create_dialog_title);
        builder.setItems(names, new ApnCreateListener(tools, list));
        builder.setPositiveButton(R.string.dialog_cancel, null);
        builder.create().show();
    }

    // API level 14 and above
    static boolean isIceCreamSandwichOrLater(ActApnTools tools) {
        // Strict comparison: SDK 14 gives true, 13 gives false.
        return NetworkUtil.getSdkVersion() > 13;
    }

    @Override
    public final void refresh() {
    }

    @Override
    protected final void initViews(boolean firstFlag, boolean secondFlag) {
        super.initViews(firstFlag, secondFlag);
        int titleHeight = (int) (density * 40);
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle(getResources().getString(R.string.apn_tools_title));
        titleBar.addEdgeButton(1,  new int[] {0, -1}, R.drawable.selector_back_button, new ApnCloseListener(this));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-1, titleHeight);
        titleLayout.addView(titleBar, titleParams);
        ApnToolLayout apnToolLayout = new ApnToolLayout(this);
        contentLayout.addView(apnToolLayout);
        apnToolLayout.setSettingListener(layoutListener);
        apnToolLayout.setToolListener(layoutCallback);
    }

    @Override
    protected final void onRelease() {
        // Removes every queued message carrying one of these five codes, so none reaches the
        // handler after release; messages with other codes stay queued.
        handler.removeMessages(2001);
        handler.removeMessages(1001);
        handler.removeMessages(1002);
        handler.removeMessages(1003);
        handler.removeMessages(1004);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ToastHandler is created here and registered with ActBase through setHandler, so it
        // exists from onCreate onward.
        helper = new ToastHandler(this);
        setHandler(helper);
    }

    @Override
    protected void onStop() {
        com.flurry.android.FlurryAgent.onEndSession(this);
        super.onStop();
    }

    @Override
    protected void onStart() {
        // The analytics session started here is ended in onStop, and the event is logged on every
        // start, including returns from the background.
        com.flurry.android.FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
        com.flurry.android.FlurryAgent.logEvent("speed_jrd");
        super.onStart();
    }
}
