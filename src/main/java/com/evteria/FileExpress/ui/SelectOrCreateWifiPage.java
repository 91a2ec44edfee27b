/*
 * Activity that shows whether the phone is on a Wi‑Fi network, running its own hotspot, or
 * neither, and offers the next step for each state. updateView reads the connected SSID and the
 * hotspot SSID from ConnectionEngine and switches between connectedLayout and noWifiLayout. It
 * runs on every resume and whenever onTransProgress reports a relevant change. Every button comes
 * from createButton with this page as its click listener, and onClick dispatches on the button
 * ids. The page registers with TransferManager in onResume and is removed in onDestroy.
 */
package com.evteria.FileExpress.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evteria.FileExpress.control.ConnectionEngine;
import com.evteria.FileExpress.data.ConfigStore;
import com.evteria.FileExpress.data.TStatusData;
import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.act.ActBase;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;
import com.evteria.NetworkAssistant.ui.control.item.TitleBar;

import unnamed.BitmapUtils;
import unnamed.ConfirmDialog;
import unnamed.DialogUtils;

public class SelectOrCreateWifiPage extends ActBase implements View.OnClickListener, TransStatusListener {

    // 标题栏
    private TitleBar titleBar;

    // 未连接任何wifi时的视图
    private LinearLayout noWifiLayout;
    // 已连接wifi或已创建热点时的视图
    private LinearLayout connectedLayout;

    // 提示状态文字
    private TextView statusText;
    // 已连接的wifi名称
    private TextView wifiNameText;
    /**
     * selectOtherButton is visible only in the connected-to-wifi state, and closeApButton only in
     * the hotspot state.
     */
    private Button selectOtherButton;
    private Button closeApButton;

    /**
     * Holds the input field that DialogUtils.createNameInputDialog returns in onClick; it is
     * package-visible.
     */
    EditText passwordInput;
    /**
     * Handles the confirm button of the hotspot name dialog opened for id 1.
     */
    private DialogInterface.OnClickListener confirmListener = new CreateWifiDialogListener(this);
    ConfigStore settings;
    Handler handler = new WifiStatusHandler(this);

    /**
     * onClick switches on the id, so each button needs a distinct one. Id 0 and id 4 open
     * RoomListPage, 1 opens the hotspot name dialog, 3 starts FileTransferActivity and 5 turns the
     * hotspot off.
     */
    private Button createButton(int id, int backgroundResource, int textResource) {
        Button back = new Button(this);
        back.setId(id);
        back.setTextColor(0xFFFFFFFF);
        back.setText(textResource);
        back.setGravity(Gravity.CENTER);
        back.setOnClickListener(this);
        back.setBackgroundResource(backgroundResource);
        return back;
    }

    /**
     * A connected network takes precedence, so when both the connected SSID and the hotspot SSID
     * are non-empty the wifi state is shown. Null and empty names count as absent, and with
     * neither present the no-wifi view appears.
     */
    private void updateView() {
        String connectedWifiName = ConnectionEngine.getInstance().getConnectedSsid();
        String apName = ConnectionEngine.getInstance().getApSsid();
        if (connectedWifiName != null && connectedWifiName.length() > 0) {
            noWifiLayout.setVisibility(View.GONE);
            connectedLayout.setVisibility(View.VISIBLE);
            // Names go through BitmapUtils.stripDelimiterSuffix and then into the
            // ft_text_wifi_name format.
            statusText.setText(getString(R.string.ft_text_lint_wifi));
            wifiNameText
                    .setText(getString(R.string.ft_text_wifi_name, BitmapUtils
                            .stripDelimiterSuffix(connectedWifiName)));
            selectOtherButton.setVisibility(View.VISIBLE);
            closeApButton.setVisibility(View.GONE);
        } else if (apName != null && apName.length() > 0) {
            noWifiLayout.setVisibility(View.GONE);
            connectedLayout.setVisibility(View.VISIBLE);
            statusText.setText(getString(R.string.ft_text_lint_wifiap));
            wifiNameText.setText(getString(R.string.ft_text_wifi_name, BitmapUtils.stripDelimiterSuffix(apName)));
            selectOtherButton.setVisibility(View.GONE);
            closeApButton.setVisibility(View.VISIBLE);
            // The hotspot and no-wifi branches each log an analytics event on every call that
            // reaches them, including the call made on each resume.
            com.flurry.android.FlurryAgent.logEvent("Fast_start_bluid_ok");
        } else {
            noWifiLayout.setVisibility(View.VISIBLE);
            connectedLayout.setVisibility(View.GONE);
            com.flurry.android.FlurryAgent.logEvent("Fast_start_bluid_no");
        }
    }

    @Override
    public final void onTransProgress(int progress, int messageId) {
        // For progress 0 and 1, the view is refreshed only when messageId is 1 or 3. Progress 0
        // then returns, while 1 and 2 go on to the check below, which reads messageId as a
        // NetworkInfo.DetailedState ordinal. Any other progress value is ignored.
        switch (progress) {
            case 0:
                switch (messageId) {
                    case 1:
                    case 3:
                        updateView();
                        break;
                }
                return;
            case 1:
                switch (messageId) {
                    case 1:
                    case 3:
                        updateView();
                        break;
                }
                break;
            case 2:
                break;
            default:
                return;
        }
        // Authenticating and obtaining an address change nothing; connected, disconnected and
        // failed redraw the view.
        if (messageId == NetworkInfo.DetailedState.AUTHENTICATING.ordinal()
                || messageId == NetworkInfo.DetailedState.OBTAINING_IPADDR.ordinal()) {
            // dummy
        } else if (messageId == NetworkInfo.DetailedState.CONNECTED.ordinal()
                || messageId == NetworkInfo.DetailedState.DISCONNECTED.ordinal()
                || messageId == NetworkInfo.DetailedState.FAILED.ordinal()) {
            updateView();
        }
    }

    @Override
    public final void onTransStatusChanged(TStatusData status) {
    }

    @Override
    public final void onDataChanged(boolean correct) {
    }

    @Override
    protected final void initViews(boolean rebuild, boolean destroyLast) {
        // rebuild is ignored; the base class always receives false.
        super.initViews(false, destroyLast);
        settings = ConfigStore.getInstance(this);

        float density = ActBase.density;
        // The title bar is 40 density units high, for example 60 pixels at density 1.5.
        int titleBarHeight = (int) (40 * density);
        titleBar = new TitleBar(this);
        titleBar.setTitle(getString(R.string.ft_page_title_selnet));
        titleBar.addEdgeButton(0, new int[]{ 0, -1 },
                R.drawable.selector_back_button,
                new FinishOnClickListener(this));
        LinearLayout.LayoutParams barLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                titleBarHeight);
        titleLayout.addView(titleBar, barLayout);

        connectedLayout = new LinearLayout(this);
        // Both state layouts start hidden, and updateView in onResume decides which one to show.
        connectedLayout.setVisibility(View.GONE);
        connectedLayout.setOrientation(LinearLayout.VERTICAL);
        connectedLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams baseSize = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        contentLayout.addView(connectedLayout, baseSize);
        LinearLayout head = new LinearLayout(this);
        head.setGravity(Gravity.CENTER_HORIZONTAL);
        baseSize = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        baseSize.topMargin = (int) (30 * density);
        connectedLayout.addView(head, baseSize);

        ImageView image = new ImageView(this);
        image.setBackgroundResource(R.drawable.ft_icon_select_ok);
        baseSize = new LinearLayout.LayoutParams((int) (41 * density),
                (int) (35 * density));
        baseSize.gravity = Gravity.CENTER_VERTICAL;
        head.addView(image, baseSize);
        LinearLayout headText = new LinearLayout(this);
        headText.setOrientation(LinearLayout.VERTICAL);
        statusText = new TextViewTTF(this);
        statusText.setTextColor(0xFFB0FF00);
        statusText.setTextSize(20f);
        statusText.setGravity(Gravity.CENTER_VERTICAL);
        baseSize = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        headText.addView(statusText, baseSize);
        wifiNameText = new TextViewTTF(this);
        wifiNameText.setTextColor(0xFFFFFFFF);
        wifiNameText.setTextSize(14f);
        wifiNameText.setSingleLine(true);
        wifiNameText.setEllipsize(TextUtils.TruncateAt.END);
        wifiNameText.setGravity(Gravity.CENTER_VERTICAL);
        // The network name stays on one line, 200 units wide, and is cut with an ellipsis at the
        // end.
        baseSize = new LinearLayout.LayoutParams((int) (200 * density),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        headText.addView(wifiNameText, baseSize);
        baseSize = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        baseSize.leftMargin = (int) (8 * density);
        head.addView(headText, baseSize);

        TextView title = new TextViewTTF(this);
        title.setTextColor(0xFFFFFFFF);
        title.setTextSize(18f);
        title.setGravity(Gravity.LEFT);
        title.setText(R.string.ft_Text_youcan);
        baseSize = new LinearLayout.LayoutParams((int) (204 * density),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        baseSize.topMargin = (int) (43 * density);
        connectedLayout.addView(title, baseSize);
        Button createWifiStart = createButton(3, R.drawable.selector_ft_btn_cre_wifi, R.string.ft_text_start_trans);
        baseSize = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        baseSize.setMargins(0, (int) (8 * density), 0, 0);
        connectedLayout.addView(createWifiStart, baseSize);
        selectOtherButton = createButton(4, R.drawable.selector_ft_login_inbox, R.string.ft_text_seletc_other_wifi);
        baseSize = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        baseSize.setMargins(0, (int) (15 * density), 0, 0);
        connectedLayout.addView(selectOtherButton, baseSize);
        closeApButton = createButton(5, R.drawable.selector_ft_login_inbox, R.string.ft_text_close_wifi);
        // Hidden until updateView finds an active hotspot.
        closeApButton.setVisibility(View.GONE);
        baseSize = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        baseSize.setMargins(0, (int) (15 * density), 0, 0);
        connectedLayout.addView(closeApButton, baseSize);

        noWifiLayout = new LinearLayout(this);
        noWifiLayout.setVisibility(View.GONE);
        noWifiLayout.setOrientation(LinearLayout.VERTICAL);
        noWifiLayout.setGravity(Gravity.CENTER);
        image = new ImageView(this);
        image.setBackgroundResource(R.drawable.ft_icon_nolink);
        baseSize = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        noWifiLayout.addView(image, baseSize);

        Button createWifi = createButton(1, R.drawable.selector_ft_btn_cre_wifi, R.string.ft_btn_create_wifi);
        baseSize = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        baseSize.setMargins(0, (int) (45 * density), 0, 0);
        noWifiLayout.addView(createWifi, baseSize);
        Button selectWifi = createButton(0, R.drawable.selector_ft_login_inbox, R.string.ft_page_title_selectwifi);
        baseSize = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        baseSize.setMargins(0, (int) (20 * density), 0, 0);
        noWifiLayout.addView(selectWifi, baseSize);
        // noWifiLayout gets height 0 and weight 1 so it takes the leftover height of the content
        // area.
        baseSize = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                0, 1);
        contentLayout.addView(noWifiLayout, baseSize);

        // The first-use dialog appears while the flag is absent or "true". Pressing back stores
        // "false" in onKeyDown, so the dialog does not appear on later visits. A FirstUseCallback
        // built with this page receives the dialog result.
        String ok = settings.getString("first_imcom_selectorcreatwifi_page");
        if (ok == null || "true".equals(ok)) {
            new ConfirmDialog(this, getString(R.string.ft_page_title_selnet),
                    getString(R.string.ft_txt_tip01), null, getString(R.string.ft_txt_confirm),
                    null, new FirstUseCallback(this));
        }
    }

    @Override
    protected final void onRelease() {
    }

    @Override
    public final void refresh() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 0:
                startActivity(new Intent(this, RoomListPage.class));
                break;
            case 1:
                ConnectionEngine.getInstance();
                // buildSsid is static. A null name falls back to the unknown-name string, and the
                // name passes through BitmapUtils.stripDelimiterSuffix before it reaches the
                // dialog.
                String apName = ConnectionEngine.buildSsid();
                if (apName == null) {
                    apName = getString(R.string.ft_text_unknow_);
                }
                passwordInput = DialogUtils.createNameInputDialog(this, density, R.string.ft_build_trans_title,
                        R.string.ft_build_trans_set_password_title,
                        BitmapUtils.stripDelimiterSuffix(apName), confirmListener,
                        null);
                break;
            case 3:
                // A refresh is scheduled before FileTransferActivity starts with the extra
                // fromWifi set to 1.
                TransferManager.getInstance().scheduleRefresh();
                Intent intent = new Intent(this, FileTransferActivity.class);
                intent.putExtra("fromWifi", 1);
                startActivity(intent);
                com.flurry.android.FlurryAgent.logEvent("Fast_start_xwj");
                break;
            case 4:
                startActivity(new Intent(this, RoomListPage.class));
                break;
            case 5:
                // toggleHotspot returns a status code. Zero or more counts as success and shows a
                // progress message; a negative value shows the failure alert instead.
                int res = ConnectionEngine.getInstance().toggleHotspot(false, null);
                if (res >= 0) {
                    TransferManager.getInstance().showProgress(R.string.ft_wifi_ap_status_disabling);
                } else {
                    new AlertDialog.Builder(this).setMessage(R.string.ft_disable_wifi_ap_fail)
                            .setPositiveButton(R.string.ft_txt_confirm, null).show();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TransferManager.getInstance().popActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the back key marks the first-use dialog as seen, and flush is called on the
            // settings store before the base class handles the key.
            settings.setString("first_imcom_selectorcreatwifi_page", "false");
            settings.flush();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration repeats on each resume and is undone in onDestroy. updateView then makes
        // the view match the current network state.
        TransferManager.getInstance().pushActivity(this);
        updateView();
    }
}
