package com.evteria.NetworkAssistant.core.proxy;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Vector;

import unnamed.ApnInfo;
import unnamed.ApnManager;
import unnamed.BinaryInstaller;
import unnamed.DebugLog;
import unnamed.NetworkUtil;
import unnamed.PreferenceStore;
import unnamed.ProxyStateListener;
import unnamed.RequestConfig;
import unnamed.RuleScriptBuilder;
import unnamed.Shell;

public final class ProxyManager
{

    /**
     * Set only by init. autoStart dereferences it without a null check, so init must run first.
     */
    private static ProxyManager instance;
    /**
     * ProxyServiceConnection sets this on connect and clears it on disconnect, while worker
     * threads poll it in waitForService. volatile makes those writes visible to the polling
     * threads.
     */
    volatile IProxy proxyService;
    Context context;
    Shell commandExecutor;
    boolean binding = false;
    /**
     * Set when the service disconnects. The next onServiceConnected clears it and calls autoStart
     * again, so a proxy that was switched on can restart once the service is back.
     */
    boolean rebindPending = false;
    /**
     * When false, bindProxyService does nothing. It is set at construction and refreshed only by
     * recheckInstall.
     */
    private boolean proxyInstalled = false;

    private ProxyManager(Context context, Shell commandExecutor)
    {
        this.context = context;
        this.commandExecutor = commandExecutor;
        BinaryInstaller.installBinaries(this.context);
        // This result is cached, so if the proxy package is installed later, recheckInstall must
        // run before any bind can happen.
        this.proxyInstalled = ProxyManager.isPackageInstalled(context, "com.evteria.NetworkAssistant.core.proxy");
    }

    public static ProxyManager getInstance()
    {
        return instance;
    }

    public static void init(Context context, Shell commandExecutor)
    {
        instance = new ProxyManager(context, commandExecutor);
    }

    public static void autoStart(Context context)
    {
        // Handler() attaches to the calling thread's Looper, so autoStart must be called on a
        // thread that has one. The handler turns notifier messages into toasts or a stopped
        // notification.
        ProxyMessageHandler handler = new ProxyMessageHandler(context);
        RequestConfig requestConfig = PreferenceStore.getConfig();
        // All of these must hold: the saved switch is on, the proxy is not running, and UID, Proxy
        // and ProxyPort are non-empty. isProxyRunning answers false while the service is still
        // unbound, so a first call can pass this check even if the proxy already runs.
        if (requestConfig.getBoolean("compress_service_onoff", false) && !instance.isProxyRunning() && !TextUtils.isEmpty(requestConfig.getString("UID")) && !TextUtils.isEmpty(requestConfig.getString("Proxy")) && !TextUtils.isEmpty(requestConfig.getString("ProxyPort")))
        {
            boolean advanceProxy = requestConfig.getBoolean("advanceProxy", false);
            // Without advanceProxy the proxy depends on the APN. If that APN is not the default,
            // the saved switch is turned off and committed, so later calls stop at the first check
            // until the switch is turned on again.
            if (!advanceProxy && !instance.isApnConfigured())
            {
                requestConfig.putString("compress_service_onoff", "false");
                requestConfig.commit();
                return;
            }

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // only start automatically on a mobile data connection
            if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().getType() == 0)
            {
                ProxyConfig config = new ProxyConfig(requestConfig.getString("Proxy"), requestConfig.getString("ProxyPort"), advanceProxy, true, null, requestConfig.getString("UID"));
                ProxyStatusNotifier notifier = new ProxyStatusNotifier(handler);
                // Returns at once. ProxyStartThread does the waiting and the start, and its
                // results reach the handler through the notifier.
                instance.startProxy(config, notifier);
            }
        }
    }

    /**
     * A non-null ApplicationInfo means the package is installed, while NameNotFoundException
     * leaves the flag false. An empty name returns false without a lookup.
     */
    private static boolean isPackageInstalled(Context context, String packageName)
    {
        boolean flag = false;
        if (!TextUtils.isEmpty(packageName))
        {
            try
            {
                if (context.getPackageManager().getApplicationInfo(packageName, 8192) != null)
                    flag = true;
            }
            catch (PackageManager.NameNotFoundException e)
            {
                // package is not installed
            }
        }
        return flag;
    }

    private void bindProxyService()
    {
        if (proxyInstalled)
        {
            try
            {
                // binding stops a second bind while one is in flight. It is cleared in
                // onServiceConnected or when bindService throws or returns false.
                if (proxyService == null && !binding)
                {
                    binding = true;
                    // Android 5 and later bind services by explicit intents only: the action
                    // names the service inside the proxy package.
                    Intent intent = new Intent("com.evteria.cloud.proxy");
                    intent.setPackage("com.evteria.NetworkAssistant.core.proxy");
                    // A false return means no matching service was found, so binding is reset to
                    // let a later call retry.
                    if (!context.bindService(intent, new ProxyServiceConnection(this), Context.BIND_AUTO_CREATE))
                        binding = false;
                }
            }
            catch (Exception e)
            {
                binding = false;
                DebugLog.log("VivafulProxyManager", "\u7ED1\u5B9A\u670D\u52A1\u9519\u8BEF");
            }
        }
    }

    // Writes the iptables rules that redirect HTTP traffic to the local proxy port
    int applyRules(ProxyConfig proxyConfig, Shell shell)
    {
        // Returns -1 when the proxy package is not installed, because its uid is needed for the
        // first rule. Otherwise it returns whatever execScript returns for the whole script.
        PackageInfo packageInfo;
        PackageManager packageManager;
        int retCode;
        StringBuffer buffer;
        packageInfo = null;
        packageManager = context.getPackageManager();
        try
        {
            packageInfo = packageManager.getPackageInfo("com.evteria.NetworkAssistant.core.proxy", 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        if (null == packageInfo)
        {
            retCode = -1;
            return retCode;
        }
        buffer = new StringBuffer(RuleScriptBuilder.getScriptHeader(context.getApplicationContext()));
        // Flushing nat OUTPUT first means each call replaces the previous rules rather than adding
        // to them.
        buffer.append("$IPTABLES -t nat -F OUTPUT\n");
        // This rule is added right after the flush so it matches first. TCP from the proxy
        // package's own uid leaves the chain without redirection, so the proxy's own outbound
        // connections are not sent back to itself.
        buffer.append((new StringBuilder("$IPTABLES -t nat -A OUTPUT -p tcp -m owner --uid-owner ")).append(packageInfo.applicationInfo.uid).append(" -j RETURN\n").toString());
        // useDefault redirects ports 80 and 8080 for every app. Otherwise only uids in allowedList
        // are redirected; for example, uid 10050 yields one rule for port 80 and one for 8080.
        // With useDefault false and allowedList null, only the flush and the return rule run.
        if (proxyConfig.useDefault)
        {
            buffer.append("$IPTABLES -t nat -A OUTPUT -p tcp --dport 80 -j REDIRECT --to 5466\n");
            buffer.append("$IPTABLES -t nat -A OUTPUT -p tcp --dport 8080 -j REDIRECT --to 5466\n");
        } else
        if (proxyConfig.allowedList != null)
        {
            for (Integer uid : (ArrayList<Integer>) proxyConfig.allowedList)
            {
                buffer.append((new StringBuilder("$IPTABLES -t nat -m owner --uid-owner ")).append(uid).append(" -A OUTPUT -p tcp --dport 80").append(" -j REDIRECT --to 5466\n").toString());
                buffer.append((new StringBuilder("$IPTABLES -t nat -m owner --uid-owner ")).append(uid).append(" -A OUTPUT -p tcp --dport 8080").append(" -j REDIRECT --to 5466\n").toString());
            }

        }
        retCode = shell.execScript(buffer.toString(), buffer, true);
        return retCode;
    }

    // Waits up to five seconds for the proxy service to be bound
    final boolean waitForService()
    {
        // An interrupt is caught and the loop continues, so it does not shorten the wait. The loop
        // ends early as soon as proxyService is set.
        for (int i = 0; i < 50 && proxyService == null; i++)
        {
            try
            {
                Thread.sleep(100L);
            }
            catch (InterruptedException interruptedException)
            {
                interruptedException.printStackTrace();
            }
        }
        if (proxyService != null)
            return true;
        else
            return false;
    }

    /**
     * The bind is only requested here and completes asynchronously, and ProxyStopThread polls for
     * it. s is handed on to the service's addCallback.
     */
    public final void stopProxy(ProxyStateListener proxyStateListener, String s)
    {
        bindProxyService();
        (new ProxyStopThread(this, proxyStateListener, s)).start();
    }

    /**
     * Same pattern as stopProxy: the bind is requested here, and ProxyStartThread reports failure
     * if waitForService times out.
     */
    public final void startProxy(ProxyConfig proxyConfig, ProxyStateListener proxyStateListener)
    {
        bindProxyService();
        (new ProxyStartThread(this, proxyStateListener, proxyConfig)).start();
    }

    /**
     * Refreshes the cached install flag, for example after the proxy package has been installed,
     * and requests a bind once the package is present.
     */
    public final void recheckInstall()
    {
        proxyInstalled = isPackageInstalled(context, "com.evteria.NetworkAssistant.core.proxy");
        if (proxyInstalled)
            bindProxyService();
    }

    /**
     * Answers false while unbound but requests a bind, so a later call can ask the service itself.
     * A RemoteException also yields false.
     */
    public final boolean isProxyRunning()
    {
        boolean flag;
        if (proxyService == null)
        {
            bindProxyService();
            return false;
        }
        try
        {
            flag = proxyService.isRunning();
        }
        catch (RemoteException remoteException)
        {
            remoteException.printStackTrace();
            return false;
        }
        return flag;
    }

    public final boolean isApnConfigured()
    {
        boolean flag = false;
        ApnManager apnManager = new ApnManager(context);
        ApnInfo apnInfo = apnManager.getDefaultApn();
        if (apnInfo != null)
            if (NetworkUtil.getOperatorCode().equals(apnInfo.getOperator()) && "\u74E6\u529B".equals(apnInfo.getName()) && "127.0.0.1".equals(apnInfo.getMmsProxy()) && "5466".equals(apnInfo.getMmsPort()))
                flag = true;
            else
                flag = false;
        return flag;
    }

    /**
     * Not the negation of isApnConfigured. It searches every APN with the fixed name, default or
     * not, and returns false as soon as one matches the same four fields. If no APN has that name,
     * it returns true.
     */
    public final boolean isApnMissing()
    {
        ApnManager apnManager = new ApnManager(context);
        Vector vector = apnManager.getApnsByName("\u74E6\u529B");
        if (vector.size() > 0)
        {
            String operatorCode = NetworkUtil.getOperatorCode();
            for (int i = 0; i < vector.size(); i++)
            {
                if (operatorCode.equals(((ApnInfo)vector.get(i)).getOperator()) && "\u74E6\u529B".equals(((ApnInfo)vector.get(i)).getName()) && "127.0.0.1".equals(((ApnInfo)vector.get(i)).getMmsProxy()) && "5466".equals(((ApnInfo)vector.get(i)).getMmsPort()))
                    return false;
            }

        }
        return true;
    }

    /**
     * A weaker check than isApnMissing: any APN with the fixed name counts, whatever its fields
     * hold. An empty operator code returns false without a query.
     */
    public final boolean hasApnRecord()
    {
        boolean flag = false;
        String operatorCode = NetworkUtil.getOperatorCode();
        if (!TextUtils.isEmpty(operatorCode))
        {
            ApnManager apnManager = new ApnManager(context);
            Vector vector = apnManager.getApnsByName("\u74E6\u529B");
            if (vector.size() > 0)
                flag = true;
        }
        return flag;
    }

    /**
     * Builds a new APN on the local proxy address and makes it the default. The operator code must
     * have at least three characters: the first three become the MCC and the rest the MNC, so
     * "12345" gives MCC "123" and MNC "45".
     */
    public final boolean createApn()
    {
        String operatorCode = NetworkUtil.getOperatorCode();
        String apnName = NetworkUtil.getApnName(context);
        ApnManager apnManager = new ApnManager(context);
        ApnInfo apnInfo = new ApnInfo();
        apnInfo.setName("\u74E6\u529B");
        apnInfo.setApn(apnName);
        apnInfo.setMcc(operatorCode.substring(0, 3));
        apnInfo.setMnc(operatorCode.substring(3));
        apnInfo.setMmsc("\u74E6\u529B");
        String server;
        // The type list is chosen by carrier check. The first two checks give the same list, and
        // an unrecognised carrier gets only default.
        if (NetworkUtil.isCmcc())
            server = "default,supl";
        else
        if (NetworkUtil.isUnicom())
            server = "default,supl";
        else
        if (NetworkUtil.isTelecom())
            server = "default,hipri,internet";
        else
            server = "default";
        apnInfo.setServer(server);
        apnInfo.setMmsProxy("127.0.0.1");
        apnInfo.setMmsPort("5466");
        apnInfo.setOperator(operatorCode);
        // saveApn's result is used as the new row id. A negative value means failure and leaves
        // the default APN unchanged.
        int ret = apnManager.saveApn(apnInfo, false);
        if (ret < 0)
            return false;
        apnManager.setDefaultApn(String.valueOf(ret));
        return true;
    }

    /**
     * Only the first APN with the fixed name is rewritten, to the current operator, APN name and
     * local proxy; its name and type list are kept. Success needs a positive status from
     * updateApn, and no match returns false.
     */
    public final boolean updateApn()
    {
        boolean flag = false;
        String operatorCode = NetworkUtil.getOperatorCode();
        String apnName = NetworkUtil.getApnName(context);
        ApnManager apnManager = new ApnManager(context);
        Vector vector = apnManager.getApnsByName("\u74E6\u529B");
        if (vector.size() > 0)
        {
            ApnInfo apnInfo = (ApnInfo) vector.get(0);
            apnInfo.setMcc(operatorCode.substring(0, 3));
            apnInfo.setMnc(operatorCode.substring(3));
            apnInfo.setApn(apnName);
            apnInfo.setOperator(operatorCode);
            apnInfo.setMmsProxy("127.0.0.1");
            apnInfo.setMmsPort("5466");
            int status = apnManager.updateApn(apnInfo);
            if (status > 0)
                flag = true;
        }
        return flag;
    }

    /**
     * If unbound, it only requests a bind and returns, so this call does not stop the proxy. If
     * bound, it calls stop on the service, and a RemoteException is printed and ignored.
     */
    public final void reloadProxy()
    {
        if (proxyService == null)
        {
            bindProxyService();
            return;
        }
        try
        {
            proxyService.stop();
            return;
        }
        catch (RemoteException remoteException)
        {
            remoteException.printStackTrace();
            return;
        }
    }
}
