/*
 * Activity that lists nearby Wi‑Fi access points and joins the one the user taps. initViews builds
 * a WifiConnectionController with this page as both its event and scan listener. Scan results then
 * arrive in updateAccessPoints, which fills the accessPoints list behind the AccessPointAdapter. A
 * tap either closes the page, asks for a password or connects directly. Progress callbacks update
 * the header status text, report hotspot creation results in dialogs and close the page once the
 * chosen AP is connected. The page registers with TransferManager in onResume and unregisters in
 * onDestroy.
 */
package com.evteria.FileExpress.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.FileExpress.control.ConnectionEngine;
import com.evteria.FileExpress.control.wifi.AccessPointState;
import com.evteria.FileExpress.control.wifi.WifiConnectionController;
import com.evteria.FileExpress.control.wifi.WifiEventListener;
import com.evteria.FileExpress.control.wifi.WifiScanListener;
import com.evteria.FileExpress.data.ConfigStore;
import com.evteria.FileExpress.data.TStatusData;
import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.act.ActBase;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;
import com.evteria.NetworkAssistant.ui.control.item.TitleBar;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import unnamed.AccessPointAdapter;
import unnamed.BitmapUtils;
import unnamed.DebugLog;
import unnamed.DialogUtils;

public class RoomListPage extends ActBase implements AdapterView.OnItemClickListener, WifiEventListener,
        WifiScanListener, TransStatusListener {

    // --------------------------------------------------------
    // Variables
    // --------------------------------------------------------

    WifiConnectionController wifiConnection;

    // 列表View
    ListView listView;
    private TextView statusText;

    private TitleBar titleBar;
    private LinearLayout listLayout;
    /**
     * initViews creates this view visible and hides it again once listLayout is shown.
     */
    private LinearLayout emptyLayout;

    // ap列表数据
    ArrayList accessPoints;

    // 列表适配器
    AccessPointAdapter adapter;

    /**
     * Each hotspot-success message creates a new builder and stores it here.
     */
    private AlertDialog.Builder dialogBuilder;

    // 输入密码的EditText
    EditText passwordInput;

    // 用户选择的可连接的网络
    AccessPointState selectedAccessPoint = null;
    /**
     * Attached to the button in the empty-list view.
     */
    private View.OnClickListener createWifiListener = new SetPasswordClickListener(this);

    DialogInterface.OnClickListener dialogClickListener = new ApPasswordConfirmListener(this);

    // 密码输入对话框中点确定的监听器
    private DialogInterface.OnClickListener passwordDialogListener = new ApPasswordSaveListener(this);

    /**
     * Set to this page in initViews and cleared in onDestroy; onTransProgress builds its dialogs
     * only while it is non-null.
     */
    Context context;

    /**
     * Receives the message posted at the end of initViews.
     */
    private Handler handler = new RoomListHandler(this);

    ConfigStore settings;

    Comparator comparator = new RoomLevelComparator(this);

    /**
     * Scanning is stopped first. The tapped AP then becomes selectedAccessPoint, which later
     * progress callbacks compare against the connected network and update.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ConnectionEngine.getInstance().stopScanning();
        selectedAccessPoint = (AccessPointState) adapter.getItem(position);

        // Auto refresh is turned on only when BitmapUtils.substringAfterDelimiter returns a
        // non-empty string for the SSID and the AP is not secured. Every other tap turns it off,
        // so the flag follows the last tapped AP.
        if (BitmapUtils.substringAfterDelimiter(selectedAccessPoint.getSsid()).length() > 0
                && !selectedAccessPoint.isSecured()) {
            TransferManager.getInstance().setAutoRefresh(true);
        } else {
            TransferManager.getInstance().setAutoRefresh(false);
        }
        // 如果已经处于连接状态，则关闭页面
        if (selectedAccessPoint.detailedState == NetworkInfo.DetailedState.CONNECTED) {
            finishPage();
            return;
        }

        // The adapter is invalidated before the dialog or connect step starts and notified after
        // it, so the row redraws with the new state.
        adapter.notifyDataSetInvalidated();
        // A password is asked for only when the AP is secured and has no saved configuration; open
        // networks and configured secured ones connect at once. The dialog shows the SSID after
        // BitmapUtils.stripDelimiterSuffix, and passwordDialogListener handles its confirm button.
        if (selectedAccessPoint.isSecured() && !selectedAccessPoint.isConfigured()) {
            // 需要输入密码,显示输入Dialog
            passwordInput = DialogUtils.createNameInputDialog(this, density,
                    R.string.ft_join_trans_title,
                    R.string.ft_join_trans_set_password_title,
                    BitmapUtils.stripDelimiterSuffix(selectedAccessPoint.getSsid()), passwordDialogListener,
                    null);
        } else {
            // 直接连接
            wifiConnection.connect(selectedAccessPoint);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // wifiConnection is assigned in initViews, so setup and start depend on initViews having
        // run inside super.onCreate.
        wifiConnection.setup();
        wifiConnection.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops scanning and removes the page with popActivity, matching the pushActivity in
        // onResume. Nulling context stops onTransProgress from building dialogs afterwards.
        ConnectionEngine.getInstance().stopScanning();
        TransferManager.getInstance().popActivity(this);
        context = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with resume in onResume.
        wifiConnection.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TransferManager.getInstance().pushActivity(this);
        // 如果wifi未打开,则打开wifi
        if (!wifiConnection.isWifiEnabled()) {
            ConnectionEngine.getInstance().enableWifi(true);
        }
        wifiConnection.resume();
    }

    final void finishPage() {
        // The activity finishes first and the selection is cleared after. Any later progress
        // callback that falls into the default branch therefore skips the connectStatus update.
        this.finish();
        selectedAccessPoint = null;
    }

    @Override
    public final void refreshList() {
        // adapter is package-visible and may be null, so every use of it in this page is
        // null-checked.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onAccessPointsStateChanged(boolean isChanging) {
        DebugLog.debug("onAccessPointsStateChanged "
                + isChanging);
        if (adapter != null) {
            adapter.notifyDataSetInvalidated();
        }
        accessPoints.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onTransStatusChanged(TStatusData status) {
    }

    @Override
    public final void onDataChanged(boolean connected) {
    }

    @Override
    public final void showPasswordDialog(AccessPointState ap) {
        DebugLog.debug("重试密码 "
                + ap.toString());
        selectedAccessPoint = ap;
        // 需要输入密码,显示输入Dialog
        passwordInput = DialogUtils.createNameInputDialog(this, density,
                R.string.ft_join_trans_title,
                R.string.ft_join_trans_set_password_title,
                BitmapUtils.stripDelimiterSuffix(selectedAccessPoint.getSsid()),
                passwordDialogListener, null);
    }

    @Override
    public final void updateAccessPoints(List updatedAPs) {
        // Each old AP is detached from this page before the list is rebuilt from updatedAPs.
        Iterator i = accessPoints.iterator();
        AccessPointState ap;
        while (i.hasNext()) {
            ap = (AccessPointState) i.next();
            ap.detach(this);
        }

        if (adapter != null) {
            adapter.notifyDataSetInvalidated();
        }
        accessPoints.clear();
        i = updatedAPs.iterator();
        while (i.hasNext()) {
            ap = (AccessPointState) i.next();
            // Only APs whose available flag is set are kept, in the order of updatedAPs. For
            // example, 5 updated APs with 2 unavailable leave 3 rows.
            if (ap.available)
                accessPoints.add(ap);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onError() {
        DebugLog.debug("出错");
    }

    @Override
    public final void setScanning(boolean isScanning) {
        // The scanning text appears only while a scan runs and no AP is listed yet. Once the list
        // has any entry, or scanning stops, the select prompt is shown.
        if (isScanning && accessPoints.size() <= 0) {
            statusText.setText(R.string.ft_txt_wifi_scaning);
        } else {
            statusText.setText(R.string.ft_txt_select_wifi);
        }
    }

    @Override
    public final void onTransProgress(int progress, int messageId) {
        DebugLog.debug("type=" + progress + " msgtype=" + messageId);
        // progress picks the kind of event and messageId gives its detail. 0 sets the status text,
        // 1 reports the hotspot-creation result, and 2 carries a NetworkInfo.DetailedState
        // ordinal. Any other value updates the selected AP's connectStatus.
        switch (progress) {
            case 0:
                // A messageId without a case here, such as 1, leaves the status text unchanged.
                switch (messageId) {
                    case 3:
                        this.statusText.setText(R.string.ft_txt_select_wifi);
                        break;
                    case 2:
                        this.statusText.setText(R.string.ft_txt_wifi_open);
                        break;
                    case 0:
                        this.statusText.setText(R.string.ft_txt_wifi_close);
                        break;
                    case 4:
                        this.statusText.setText(R.string.ft_txt_wifi_state_unknow);
                        break;
                }
                break;
            case 1:
                switch (messageId) {
                    case 3:
                        // The success text is formatted with BitmapUtils.getUserName(). The dialog
                        // is built only while context is set, but the progress is dismissed and
                        // the analytics event logged either way.
                        String msg = String.format(
                                getResources().getString(R.string.ft_enable_wifi_ap_success),
                                BitmapUtils.getUserName());
                        if (context != null) {
                            dialogBuilder = new AlertDialog.Builder(this);
                            // Cancelling the dialog and pressing confirm both go to listeners
                            // built with this page.
                            dialogBuilder.setOnCancelListener(new CancelCloseListener(this));
                            dialogBuilder.setMessage(msg);
                            dialogBuilder.setPositiveButton(R.string.ft_txt_confirm,
                                    new DismissCloseListener(this)).show();
                        }
                        TransferManager.getInstance().dismissProgress();
                        // 上报
                        com.flurry.android.FlurryAgent.logEvent("Fast_start_xuanwifi_bluid_ok");
                        break;
                    case 4:
                        if (context != null) {
                            new AlertDialog.Builder(this).setMessage(R.string.ft_enable_wifi_ap_fail).setPositiveButton(
                                    android.R.string.ok, null).show();
                        }
                        TransferManager.getInstance().dismissProgress();
                        // 上报
                        com.flurry.android.FlurryAgent.logEvent("Fast_start_xuanwifi_bluid_no");
                        break;
                }
                break;
            case 2:
                // Authenticating and obtaining an address need no action here.
                if (messageId == NetworkInfo.DetailedState.AUTHENTICATING.ordinal()
                        || messageId == NetworkInfo.DetailedState.OBTAINING_IPADDR.ordinal()) {
                    // dummy
                } else if (messageId == NetworkInfo.DetailedState.CONNECTED.ordinal()) {
                    String ssid = ConnectionEngine.getInstance().getConnectedSsid();
                    // A null SSID becomes empty so that equalsIgnoreCase can be called. The
                    // comparison ignores case, so a selected "Room" and a connected "room" count
                    // as the same AP, and the page closes.
                    if (ssid == null) {
                        ssid = "";
                    }
                    // When a different network connected, the selection is dropped and the page
                    // stays open.
                    if (selectedAccessPoint != null && !ssid.equalsIgnoreCase(selectedAccessPoint.getSsid())) {
                        // 连接的不是用户选择的AP
                        selectedAccessPoint = null;
                    }
                    if (selectedAccessPoint != null) {
                        // 用户已经选定了准备连接的AP
                        // 进行下一步操作
                        finishPage();
                    }
                } else if (messageId == NetworkInfo.DetailedState.DISCONNECTED.ordinal()
                        || messageId == NetworkInfo.DetailedState.FAILED.ordinal()) {
                    // On a disconnect or failure, TransferManager is asked to schedule an update.
                    TransferManager.getInstance().scheduleUpdate();
                }
                break;
            default:
                // These codes are ignored when no AP is selected. messageId 1 to 3 are copied into
                // connectStatus, and 2 also closes the page.
                if (selectedAccessPoint != null) {
                    switch (messageId) {
                        case 1:
                            selectedAccessPoint.connectStatus = 1;
                            break;
                        case 2:
                            selectedAccessPoint.connectStatus = 2;
                            finishPage();
                            break;
                        case 3:
                            selectedAccessPoint.connectStatus = 3;
                            break;
                    }
                }
                break;
        }
        // Every branch ends by redrawing the list, since the selection or connectStatus may have
        // changed.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected final void initViews(boolean reCreate, boolean slideFromRight) {
        // reCreate is ignored; the base class always gets false.
        super.initViews(false, slideFromRight);
        com.flurry.android.FlurryAgent.logEvent("Fast_start_xuanwifi");
        context = this;
        settings = ConfigStore.getInstance(this);

        // r is the title bar height in pixels, 40 density units, so density 1.5 gives 60. It reads
        // the inherited density field, because the local copy is declared on the next line.
        int r = (int) (density * 40f);
        float density = ActBase.density;
        titleBar = new TitleBar(this);
        titleBar.setTitle(getString(R.string.ft_txt_wifi_list));
        // Edge button 0 finishes the page. Button 1 uses a SetPasswordDialogListener; it is hidden
        // just below and shown again after the list view is built.
        titleBar.addEdgeButton(0, new int[]{ 0, -1 },
                R.drawable.selector_back_button,
                new FinishClickListener(this));
        titleBar.addEdgeButton(1, new int[]{ 1, -1 },
                R.drawable.selector_ft_create_wifi,
                new SetPasswordDialogListener(this));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, r);
        titleLayout.addView(titleBar, layoutParams);
        View createWifi = titleBar.findButtonById(1);
        createWifi.setVisibility(View.GONE);

        // 未连接任何wifi时的视图
        emptyLayout = new LinearLayout(this);
        emptyLayout.setOrientation(LinearLayout.VERTICAL);
        emptyLayout.setGravity(Gravity.CENTER);
        emptyLayout.setVisibility(View.VISIBLE);

        ImageView background = new ImageView(this);
        background.setBackgroundResource(R.drawable.ft_icon_nolink);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        emptyLayout.addView(background, layoutParams);
        Button txtCon = new Button(this);
        txtCon.setTextColor(Color.WHITE);
        txtCon.setText(R.string.ft_txt_create_wifi);
        txtCon.setOnClickListener(createWifiListener);
        txtCon.setBackgroundResource(R.drawable.selector_ft_btn_cre_wifi);

        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 45 density units separate the icon from the button, which is 90 pixels at density 2.
        layoutParams.setMargins(0, (int) (density * 45), 0, 0);
        emptyLayout.addView(txtCon, layoutParams);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                0, 1);

        // wifi列表视图
        listLayout = new LinearLayout(this);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        listLayout.setVisibility(View.GONE);
        LinearLayout head = new LinearLayout(this);
        head.setBackgroundResource(R.drawable.ft_click_top);
        head.setGravity(Gravity.CENTER_VERTICAL);
        statusText = new TextViewTTF(this);
        statusText.setTextSize(16f);
        statusText.setTextColor(Color.GRAY);
        statusText.setText(R.string.ft_txt_select_wifi);
        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = (int) (density * 4);
        head.addView(statusText, layoutParams);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                (int) (density * 40));
        listLayout.addView(head, layoutParams);

        View v1 = new ImageView(this);
        v1.setBackgroundResource(R.drawable.ft_h_line);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 2);
        listLayout.addView(v1, layoutParams);
        listView = new ListView(this);
        // A cache colour hint of 0 keeps a solid colour from being painted behind the rows while
        // scrolling.
        listView.setCacheColorHint(0);
        listView.setFocusable(true);
        listView.setOnItemClickListener(this);
        listView.setBackgroundResource(R.drawable.ft_wifi_list_item_nor);
        listView.setDivider(this.getResources().getDrawable(R.drawable.ft_h_line));
        listView.setSelector(this.getResources().getDrawable(R.drawable.selector_wifi_list_item));
        // Height 0 with weight 1 lets the list take whatever height is left below the head and the
        // divider line.
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1);
        listLayout.addView(listView, layoutParams);
        // listLayout takes the remaining content height, with 8 units of margin at the sides and
        // 10 above and below.
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1);
        layoutParams.setMargins((int) (8 * density), (int) (10 * density),
                (int) (8 * density), (int) (10 * density));
        contentLayout.addView(listLayout, layoutParams);

        // 第一次使用的提示
        String ok = settings.getString("tip_roomlist_page");
        if (ok == null || "true".equals(ok)) {
            View help = new View(this);
            help.setBackgroundResource(R.drawable.ft_tip01);
            help.setOnClickListener(new TipDismissListener(this, help));
            RelativeLayout.LayoutParams helpParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
            rootLayout.addView(help, helpParams);
        }
        View button = titleBar.findButtonById(1);
        button.setVisibility(View.VISIBLE);

        // After setup the list view is shown and the empty view stays hidden.
        listLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        // statusText and accessPoints already exist at this point, which matters because
        // setScanning and updateAccessPoints use them when controller callbacks arrive.
        wifiConnection = new WifiConnectionController(this, this);
        accessPoints = new ArrayList();
        // Posts message 4112 to RoomListHandler once the page is built.
        handler.sendEmptyMessage(4112);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.evteria.NetworkAssistant.ui.act.ActBase#onRelease()
     */
    @Override
    protected final void onRelease() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.evteria.NetworkAssistant.ui.act.ActBase#refresh()
     */
    @Override
    public final void refresh() {
    }
}
