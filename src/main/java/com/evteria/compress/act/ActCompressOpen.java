/*
 * Entry screen for turning compression on. initViews scales an illustration to the screen width
 * and adds the start button. openCompress picks the path: with no network it sends 1001 to
 * openHandler, a missing proxy package opens the install screen, direct proxying or SDK 13 and
 * below start the service here, and newer systems open the access-point guider.
 * enableServiceAndFinish stores the on state and notifies the main screen, as the other compress
 * screens do, and onRelease drops openHandler messages still pending.
 */
package com.evteria.compress.act;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;
import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.WaliApplication;
import com.evteria.NetworkAssistant.ui.act.ActBase;
import com.evteria.NetworkAssistant.ui.act.ActMain;
import com.evteria.NetworkAssistant.ui.control.item.SimpleButton;
import com.evteria.NetworkAssistant.ui.control.item.TitleBar;
import com.evteria.compress.utils.CompressUtils;

import unnamed.NetUtils;
import unnamed.NetworkUtil;
import unnamed.PreferenceStore;

public class ActCompressOpen extends ActBase
{
    private SimpleButton simpleButton;
    ProgressDialog progressDialog;

    /**
     * Receives the progress and status codes sent by openCompress; onRelease clears them.
     */
    Handler openHandler = new CompressOpenHandler(this);

    /**
     * Writes "true" to both compress keys, sends code 1001 with object 3 to the main screen's
     * handler, then closes this screen.
     */
    final void enableServiceAndFinish()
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
     * Installs the proxy first if it is missing, otherwise turns compression on
     * directly or through the APN guide on newer systems.
     */
    static void openCompress(ActCompressOpen open)
    {
        // Every branch below needs a network; without one, only message 1001 is sent to
        // openHandler.
        if (NetUtils.isNetworkAvailable(open))
        {
            if (!CompressUtils.isPackageSupported(open, "com.evteria.NetworkAssistant.core.proxy"))
            {
                open.startActivity(new Intent(open, ActCompressInstallProxy.class));
            } else if (WaliApplication.engine.canProxyDirectly())
            {
                // 2001 carries the progress text and 2003 follows once startCompressService
                // returns; true is passed only on this direct-proxy branch.
                open.openHandler.sendMessage(open.openHandler.obtainMessage(2001, "正在应用..."));
                CompressUtils.startCompressService(open, true);
                open.openHandler.sendEmptyMessage(2003);
                open.enableServiceAndFinish();
            } else if (NetworkUtil.getSdkVersion() > 13)
            {
                Intent intent = new Intent(open, ActCompressApnGuider.class);
                intent.putExtra("from", "first");
                open.startActivity(intent);
            } else
            {
                open.openHandler.sendMessage(open.openHandler.obtainMessage(2001, "正在应用..."));
                CompressUtils.startCompressService(open, false);
                open.openHandler.sendEmptyMessage(2003);
                open.enableServiceAndFinish();
            }
        } else
        {
            open.openHandler.sendEmptyMessage(1001);
        }
    }

    /**
     * Runs ActCompressOpenTask on a new background thread each time it is called.
     */
    static void startOpenThread(ActCompressOpen open)
    {
        new Thread(new ActCompressOpenTask(open)).start();
    }

    /**
     * Opens the ActCompressAD screen, passing its own class name in the forepage extra.
     */
    static void openAdPage(ActCompressOpen open)
    {
        Intent intent = new Intent(open, ActCompressAD.class);
        intent.putExtra("forepage", "ActCompressAD");
        open.startActivity(intent);
    }

    @Override
    protected final void onRelease()
    {
        // Removes every listed code so that no pending message reaches the handler after release.
        openHandler.removeMessages(2001);
        openHandler.removeMessages(2003);
        openHandler.removeMessages(1001);
        openHandler.removeMessages(1002);
        openHandler.removeMessages(1003);
    }

    @Override
    protected final void initViews(boolean isFirstStart, boolean screenChanged)
    {
        super.initViews(isFirstStart, screenChanged);
        int CUSTOM_TITLEBAR_HEIGHT = (int) (40 * density);
        int CUSTOM_CONTROL_HEIGHT = (int) (40 * density);
        int TITLEBAR_MARGIN = (int) (10 * density);
        int margin = TITLEBAR_MARGIN;
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle(getResources().getString(R.string.compress_boot_title));
        titleBar.addEdgeButton(
                1,
                new int[] { 1, -1 },
                R.drawable.selector_knowmore_button,
                new ActCompressOpenToggleListener(this));
        LinearLayout.LayoutParams tparam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                CUSTOM_TITLEBAR_HEIGHT);
        titleLayout.addView(titleBar, tparam);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        // The bitmap is decoded in full and scaled to the content width, keeping its aspect ratio.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_compress_open, opts);
        int srcWidth = opts.outWidth;
        // widthRatio holds height divided by width; for example, with a 400x300 image, screenWidth
        // 480 and density 1.5, margin is 15, the width becomes 480 - 60 = 420 and the height
        // (int)(420 * 0.75) = 315.
        float widthRatio = (float) opts.outHeight / srcWidth;
        opts.inJustDecodeBounds = true;
        srcWidth = screenWidth - (margin * 4);
        int srcHeight = (int) (srcWidth * widthRatio);
        bitmap = Bitmap.createScaledBitmap(bitmap, srcWidth, srcHeight, false);
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        View view = new View(this);
        view.setBackgroundDrawable(drawable);

        // The view is given exactly the scaled bitmap's size, so its background drawable is not
        // stretched.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                srcWidth,
                srcHeight);
        param.gravity = Gravity.CENTER;
        param.setMargins(0, margin * 2, 0, 0);
        contentLayout.addView(view, param);
        simpleButton = new SimpleButton(this);
        simpleButton.setLabelRes(R.string.compress_boot_button);
        simpleButton.setOnClickListener(new ActCompressOpenButtonListener(
                ActCompressOpen.this));
        param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                CUSTOM_CONTROL_HEIGHT);
        param.setMargins(margin * 3, margin, margin * 3, margin);
        contentLayout.addView(simpleButton, param);
        // Logs the open-screen event whenever the views are built.
        FlurryAgent.logEvent("shrink_kaitong");
    }

    @Override
    public final void refresh()
    {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
