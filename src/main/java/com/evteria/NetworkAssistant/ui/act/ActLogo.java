/*
 * Splash screen activity. initViews creates a LogoHandler, registers it through setHandler, and
 * fills the window with a LogoLayout. When PreferenceStore lacks a UID or a nopass value, it
 * starts a background thread to obtain the missing one. onCreate then starts InitWaitThread, and
 * onRelease cancels whatever the handler still has pending.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.evteria.NetworkAssistant.ui.layout.LogoLayout;

import unnamed.LogoHandler;
import unnamed.PreferenceStore;

/**
 * 启动页面
 * 
 */
public class ActLogo extends ActBase {

  LogoHandler splashView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This thread starts after super.onCreate, whose initViews has created splashView.
    new InitWaitThread(this).start();
  }

  @Override
  protected final void onRelease() {
    // splashView is built in initViews, so this relies on initViews having run first.
    this.splashView.cancelPending();
  }

  @Override
  protected final void initViews(boolean titleAttached, boolean bodyAttached) {

    super.initViews(titleAttached, bodyAttached);

    this.splashView = new LogoHandler(this);
    setHandler(this.splashView);
    LogoLayout layout = new LogoLayout(this);
    final LinearLayout.LayoutParams params_body = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
    this.setContentView(layout, params_body);
    
    // 没有UID或nopass时在后台线程获取
    PreferenceStore preferenceStore = PreferenceStore.getInstance();
    // The checks run in order: a missing UID starts the UID lookup only, and the carrier check
    // runs only when the UID is present but nopass is missing. When both values are stored, no
    // thread is started.
    if(preferenceStore.getString("UID") == null){
      new Thread(new UidCheckRunnable(ActLogo.this, preferenceStore)).start();
    }else if (preferenceStore.getString("nopass") == null) {
      new Thread(new CarrierCheckRunnable(ActLogo.this, preferenceStore)).start();
    }

  }

  @Override
  public final void refresh() {
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }
}
