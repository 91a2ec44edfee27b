/*
 * Installs the separate proxy package and then turns compression on. installProxyApk copies two
 * helper binaries into a wali/app folder and the bundled package onto the SD card, then opens the
 * system installer with request code 1. When the installer returns, onActivityResult deletes the
 * copied package, checks whether the proxy package is present, and then either starts the compress
 * service, hands off to the access-point guider on SDK versions above 13, or shows a failure
 * toast. _stop stores the on state, notifies the main screen and finishes.
 */
package com.evteria.compress.act;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.WaliApplication;
import com.evteria.NetworkAssistant.ui.act.ActBase;
import com.evteria.NetworkAssistant.ui.act.ActMain;
import com.evteria.NetworkAssistant.ui.control.item.CheckBox;
import com.evteria.NetworkAssistant.ui.control.item.SimpleButton;
import com.evteria.NetworkAssistant.ui.control.item.TitleBar;

import java.io.File;

import com.evteria.compress.utils.CompressUtils;
import unnamed.NetworkUtil;
import unnamed.PreferenceStore;
import unnamed.FileUtil;

public class ActCompressInstallProxy extends ActBase
{

    private SimpleButton externalButton;
    CheckBox checkbox;
    ProgressDialog progressDialog;

    /**
     * Writes the same preference keys and sends the same main-screen message as the guider's
     * completeGuide, so every enabling path leaves identical state.
     */
    private void _stop()
    {
        PreferenceStore store = PreferenceStore.getInstance();
        store.putString("compress_service_onoff", String.valueOf(true));
        store.putString("compressSuccess", "true");
        store.commit();
        {
            Handler handler = ActMain.getUiHandler();
            Message msg = handler.obtainMessage(1001, Integer.valueOf(3));
            handler.sendMessage(msg);
        }
        finish();
    }

    /**
     * Copies the helper binaries and the proxy package to the SD card and starts
     * the package installer; without an SD card a hint dialog is shown.
     */
    static void installProxyApk(ActCompressInstallProxy proxy)
    {
        // "mounted" is the value of Environment.MEDIA_MOUNTED, so copying happens only when
        // external storage is writable.
        if (Environment.getExternalStorageState().equals("mounted"))
        {
            if (Environment.getExternalStorageState().equals("mounted"))
            {
                File appDir = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/wali/app");
                if (!appDir.exists())
                {
                    appDir.mkdirs();
                }
                // iptables and busybox are copied only when missing, so a file already present is
                // kept as it is.
                File iptables = new File(appDir, "iptables");
                if (!iptables.exists())
                {
                    FileUtil.copyRawResource(proxy, R.raw.iptables_armv5, iptables, false);
                }
                File busybox = new File(appDir, "busybox");
                if (!busybox.exists())
                {
                    FileUtil.copyRawResource(proxy, R.raw.busybox_g1, busybox, false);
                }
            }
            // The old package file is deleted and then copied again from raw resources, so the
            // installer always gets the bundled copy.
            File apkFile = new File(Environment.getExternalStorageDirectory(), "waliproxy.apk");
            apkFile.delete();
            FileUtil.copyRawResource(proxy, R.raw.proxyapk, apkFile, true);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            // Request code 1; onActivityResult handles the return without looking at this code or
            // the result code.
            proxy.startActivityForResult(intent, 1);
        } else
        {
            // Without storage, the confirm button runs InstallProxyClickListener and the cancel
            // button just closes the dialog.
            new AlertDialog.Builder(proxy).setTitle("提示")
                    .setMessage("未找到SD存储卡，无法安装，若SD卡已存在请重启手机尝试。")
                    .setPositiveButton(proxy.getResources().getString(R.string.dialog_confirm),
                            new InstallProxyClickListener(proxy))
                    .setNegativeButton(proxy.getResources().getString(R.string.dialog_cancel), null)
                    .show();
        }
    }

    /**
     * Receives progress messages from onActivityResult: 1001 with the progress text before the
     * service starts and 1002 after it.
     */
    Handler installHandler = new InstallProgressHandler(this);

    @Override
    protected final void onRelease()
    {
    }

    @Override
    protected final void initViews(boolean isFirstStart, boolean screenChanged)
    {
        super.initViews(isFirstStart, screenChanged);
        // All sizes are dp scaled by density; at density 2 the 40 dp controls are 80 px and margin
        // is 20 px.
        int CUSTOM_TITLEBAR_HEIGHT = (int) (40 * density);
        int CUSTOM_CONTROL_HEIGHT = (int) (40 * density);
        int TITLEBAR_MARGIN = (int) (10 * density);
        int margin = TITLEBAR_MARGIN;
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("安装流量压缩器");
        titleBar.addEdgeButton(
                1,
                new int[] { 0, -1 },
                R.drawable.selector_back_button,
                new InstallBackListener(
                        ActCompressInstallProxy.this));
        LinearLayout.LayoutParams tparam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                CUSTOM_TITLEBAR_HEIGHT);
        titleLayout.addView(titleBar, tparam);
        final TextView introView = new TextView(this);
        introView.setText(R.string.compress_install_proxy_text);
        introView.setTextColor(getResources().getColor(R.color.color_text_gray));
        introView.setTextSize(16);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(margin * 2, (int) (24 * density), margin, 0);
        contentLayout.addView(introView, param);

        ImageView image = new ImageView(this);
        image.setImageResource(R.drawable.img_install_proxy);
        param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(0, (int) (24 * density), 0, 0);
        param.gravity = Gravity.CENTER_HORIZONTAL;
        contentLayout.addView(image, param);

        // The agreement checkbox starts selected; tapping its label runs StatementOpenListener,
        // and a change of state runs InstallNoopListener.
        checkbox = new CheckBox(this, "我已阅读并接受蓝鲸流量仪<u>《软件服务协议》</u>");
        checkbox.setSelected(true);
        checkbox.setLabelClickListener(new StatementOpenListener(this));
        checkbox.setListener(new InstallNoopListener(this));
        param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(margin * 2, margin * 2, 0, margin);
        contentLayout.addView(checkbox, param);

        externalButton = new SimpleButton(this);
        externalButton.setLabelRes(R.string.compress_install_proxy_button);
        externalButton.setOnClickListener(new InstallConfirmListener(ActCompressInstallProxy.this));
        param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                CUSTOM_CONTROL_HEIGHT);
        param.setMargins(margin * 3, margin * 2, margin * 3, margin * 2);
        contentLayout.addView(externalButton, param);
    }

    @Override
    public final void refresh()
    {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The copied package is removed whether or not the install succeeded.
        File download = new File(Environment.getExternalStorageDirectory(),
                "waliproxy.apk");
        if (download.exists())
        {
            download.delete();
        }
        // Success is judged by whether the proxy package is now present, not by resultCode, so a
        // cancelled installer still continues if the package was already there.
        if (CompressUtils.isPackageSupported(this, "com.evteria.NetworkAssistant.core.proxy"))
        {
            // Direct proxying starts the service with true; messages 1001 and 1002 bracket that
            // call on installHandler.
            if (WaliApplication.engine.canProxyDirectly())
            {
                installHandler.sendMessage(installHandler.obtainMessage(1001,
                        "正在应用..."));
                CompressUtils.startCompressService(this, true);
                installHandler.sendEmptyMessage(1002);
                _stop();
            } else
            {
                // Above SDK 13 the guider is opened without a compress_setting extra, so its
                // completeGuide starts the service, and this screen finishes.
                if (NetworkUtil.getSdkVersion() > 13)
                {
                    Intent apnIntent = new Intent(this, ActCompressApnGuider.class);
                    startActivity(apnIntent);
                    finish();
                } else {
                    installHandler.sendMessage(installHandler.obtainMessage(1001,
                            "正在应用..."));
                    CompressUtils.startCompressService(this, false);
                    installHandler.sendEmptyMessage(1002);
                    _stop();
                }
            }
        } else
        {
            // Package still missing, so only a short toast is shown and the screen stays open.
            Toast.makeText(this, "未安装成功", Toast.LENGTH_SHORT).show();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStop() {
        // Ends the analytics session that onStart opened.
        FlurryAgent.onEndSession(this);
        super.onStop();
    }

    @Override
    protected void onStart() {
        // Opens an analytics session and logs the screen event before the base start logic runs.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.logEvent("shrink_chajianyemian");
        super.onStart();
    }

}
