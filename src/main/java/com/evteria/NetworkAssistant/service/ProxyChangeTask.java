/*
 * Starts or stops the compression proxy on tethering and data-connection broadcasts, and keeps the
 * compress_service_onoff switch in line with APN state. Tethering with an active entry stops the
 * proxy. For other intents, the reason extra decides: dataDisabled stops the proxy, while
 * dataEnabled or an APN change may turn the switch on. Several paths end in applyCompressProxy,
 * which starts the proxy only when the switch is on and Proxy, ProxyPort and UID are all set.
 */
package com.evteria.NetworkAssistant.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evteria.NetworkAssistant.core.proxy.ProxyConfig;
import com.evteria.NetworkAssistant.core.proxy.ProxyManager;

import unnamed.ApnManager;
import unnamed.PreferenceStore;
import unnamed.Preferences;
import unnamed.FileLogger;

public final class ProxyChangeTask extends BaseTask
{
  /**
   * Store used for the switch writes in run.
   */
  private Preferences prefs = PreferenceStore.getInstance();

  public ProxyChangeTask(Intent paramIntent, Context paramContext)
  {
    super(paramIntent, paramContext);
  }

  /**
   * Needs the switch on, no running proxy, and non-empty Proxy, ProxyPort and UID; the running
   * check is made twice. advanceProxy is passed into the ProxyConfig, and a StartCallback is
   * handed to startProxy.
   */
  private void applyCompressProxy()
  {
    boolean bool1 = PreferenceStore.getInstance().getBoolean("compress_service_onoff", false);
    if ((bool1) && (!ProxyManager.getInstance().isProxyRunning()))
    {
      String str1 = PreferenceStore.getInstance().getString("Proxy");
      String str2 = PreferenceStore.getInstance().getString("ProxyPort");
      String str3 = PreferenceStore.getInstance().getString("UID");
      boolean bool2 = PreferenceStore.getInstance().getBoolean("advanceProxy", false);
      if ((!TextUtils.isEmpty(str1)) && (!TextUtils.isEmpty(str2)) && (!TextUtils.isEmpty(str3)) && (!ProxyManager.getInstance().isProxyRunning()))
      {
        ProxyConfig localProxyConfig = new ProxyConfig(str1, str2, bool2, true, null, str3);
        StartCallback localStartCallback = new StartCallback(this);
        ProxyManager.getInstance().startProxy(localProxyConfig, localStartCallback);
      }
    }
  }

  /**
   * Writes the reason under the tag Receiver to a log file on external storage. IO errors are
   * swallowed, so logging never stops the caller.
   */
  private static void logProxyStop(String paramString)
  {
    try
    {
      FileLogger localProxyStopLog = new FileLogger("/sdcard/proxy.stop.log");
      localProxyStopLog.write("Receiver", paramString, null);
      localProxyStopLog.close();
    }
    catch (java.io.IOException localIOException)
    {
    }
  }

  /**
   * Stops the proxy only when one is running, passing the reason on to stopProxy.
   */
  private void notifyProxyChange(String paramString)
  {
    if (ProxyManager.getInstance().isProxyRunning())
      ProxyManager.getInstance().stopProxy(new StopCallback(this), paramString);
  }

  public final void run()
  {
    // Tethering intents are handled here and always return, so the reason logic below never sees
    // them.
    if ((this.intent != null) && ("android.net.conn.TETHER_STATE_CHANGED".equals(this.intent.getAction())))
    {
      try
      {
        // A non-empty activeArray stops the proxy with a fixed reason, and an empty one may start
        // it again. A missing list gives null, and the exception from calling size on it is
        // swallowed.
        int i = this.intent.getStringArrayListExtra("activeArray").size();
        if (i > 0)
          notifyProxyChange("techer");
        else
          applyCompressProxy();
      }
      catch (Exception localException)
      {
      }
      return;
    }
    // Non-tethering intents without extras are ignored.
    Bundle localBundle = this.intent.getExtras();
    if (localBundle == null)
      return;
    boolean bool1 = PreferenceStore.getInstance().getBoolean("advanceProxy", false);
    String str3 = localBundle.getString("reason");
    if (TextUtils.isEmpty(str3))
      return;
    // Lower-casing lets mixed-case reasons such as apnSwitched match these literals.
    String str1 = str3.toLowerCase();
    if ((!"apnchanged".equals(str1)) && (!"apnswitched".equals(str1)))
    {
      if ("datadisabled".equals(str1))
      {
        logProxyStop(str1);
        notifyProxyChange(str1);
        return;
      }
      if (!"dataenabled".equals(str1))
        return;
      // dataEnabled turns the switch on only outside advanced mode when the APN is configured. In
      // every case it goes on to applyCompressProxy.
      if ((!bool1) && (ProxyManager.getInstance().isApnConfigured()))
      {
        this.prefs.putString("compress_service_onoff", String.valueOf(true));
        this.prefs.commit();
      }
    }
    else
    {
      // APN broadcasts that carry noConnectivity are ignored.
      if (localBundle.containsKey("noConnectivity"))
        return;
      if (bool1)
      {
        // In advanced mode the APN checks are skipped. The proxy starts only for apnswitched when
        // the switch is already on.
        if ((!"apnchanged".equals(str1)) && ("apnswitched".equals(str1)) && (this.prefs.getBoolean("compress_service_onoff", false)))
          applyCompressProxy();
        return;
      }
      // With no default APN, the proxy is logged and stopped, and the switch is left unchanged.
      if (new ApnManager(this.context).getDefaultApn() == null)
      {
        logProxyStop(str1);
        notifyProxyChange(str1);
        return;
      }
      // An unconfigured APN turns the switch off before stopping, so later calls to
      // applyCompressProxy will not restart the proxy.
      if (!ProxyManager.getInstance().isApnConfigured())
      {
        this.prefs.putString("compress_service_onoff", String.valueOf(false));
        this.prefs.commit();
        logProxyStop(str1);
        notifyProxyChange(str1);
        return;
      }
      // A configured APN turns the switch on, so the call below starts the proxy when the settings
      // are present.
      this.prefs.putString("compress_service_onoff", String.valueOf(true));
      this.prefs.commit();
    }
    applyCompressProxy();
  }
}
