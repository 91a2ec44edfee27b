/*
 * Drives one shared ad controller: getInstance creates it once, and the constructor checks
 * permissions and the manifest activity, loads stored settings into AdConfig and starts an
 * AdRequestThread. refreshAd decides whether a new ad may be fetched and, if so, starts an
 * AdLoadThread. The request threads report back through onInitResponse, onAdResponse and onNoAd,
 * which clear the loading flag and either refresh again or hand the view back to
 * UMOBAdView.startRefresh. The flags loading, initialized, initPending and the static initFailed
 * are shared between these callbacks and refreshAd, and they decide which of its branches runs.
 */
package cn.obtevel.android.ad;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.SdkUtils;

public final class AdController
{

    /**
     * Checks permissions and the UMOBActivity entry first; any failure shows a dialog and throws,
     * so the instance is never built and getInstance keeps returning to this constructor. Stored
     * config is loaded before connectAdMaster(0), so the request thread starts with AdConfig
     * already filled.
     */
    private AdController(Context context, AdStyle adstyle, UMOBAdView umobadview)
    {
        config = null;
        paused = false;
        loading = false;
        initialized = false;
        initPending = false;
        needRefresh = false;
        _context = null;
        adView = null;
        initRetryCount = 0;
        waitCount = 0;
        matIds = new Vector();
        try
        {
            needRefresh = true;
            matIds.clear();
            SdkUtils.logInfo(this, "AdController\u521d\u59cb\u5316...");
            adView = umobadview;
            _context = context;
            config = adstyle;
            Log.i("UMOBSDK", String.format("UMOBSDK\u7248\u672c  %s", UMOBAdView.getVersion()));
            SdkUtils.logVerbose(this, "Start check permission.");
            boolean flag8 = false;
            StringBuilder stringbuffer = new StringBuilder();
            stringbuffer.append("UMOBSDK \u7f3a\u5c11\u6743\u9650\uff1a\n");
            // -1 is PackageManager.PERMISSION_DENIED; each missing permission adds a line to the
            // dialog text and sets flag8.
            if(-1 == context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE"))
            {
                DeviceInfo.getInstance();
                // The storage permission counts as missing only when DeviceInfo.isSdkVersion3()
                // returns false.
                if(!DeviceInfo.isSdkVersion3())
                {
                    Log.e("UMOBSDK", "\u5fc5\u987b\u914d\u7f6eandroid.permission.WRITE_EXTERNAL_STORAGE\u6743\u9650\uff0c\u5426\u5219\u5e7f\u544a\u65e0\u6cd5\u6b63\u5e38\u83b7\u53d6!");
                    stringbuffer.append((new StringBuilder("android.permission.WRITE_EXTERNAL_STORAGE")).append(" \n").toString());
                    flag8 = true;
                }
            }
            if(-1 == context.checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION"))
            {
                Log.e("UMOBSDK", "\u5fc5\u987b\u914d\u7f6eandroid.permission.ACCESS_COARSE_LOCATION\u6743\u9650\uff0c\u5426\u5219\u5e7f\u544a\u65e0\u6cd5\u6b63\u5e38\u83b7\u53d6!");
                stringbuffer.append((new StringBuilder("android.permission.ACCESS_COARSE_LOCATION")).append(" \n").toString());
                flag8 = true;
            }
            if(-1 == context.checkCallingOrSelfPermission("android.permission.INTERNET"))
            {
                Log.e("UMOBSDK", "\u5fc5\u987b\u914d\u7f6eandroid.permission.INTERNET\u6743\u9650\uff0c\u5426\u5219\u5e7f\u544a\u65e0\u6cd5\u6b63\u5e38\u83b7\u53d6!");
                stringbuffer.append((new StringBuilder("android.permission.INTERNET")).append(" \n").toString());
                flag8 = true;
            }
            if(-1 == context.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE"))
            {
                Log.e("UMOBSDK", "\u5fc5\u987b\u914d\u7f6eandroid.permission.READ_PHONE_STATE\u6743\u9650\uff0c\u5426\u5219\u5e7f\u544a\u65e0\u6cd5\u6b63\u5e38\u83b7\u53d6!");
                stringbuffer.append((new StringBuilder("android.permission.READ_PHONE_STATE")).append(" \n").toString());
                flag8 = true;
            }
            if(-1 == context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE"))
            {
                Log.e("UMOBSDK", "\u5fc5\u987b\u914d\u7f6eandroid.permission.ACCESS_NETWORK_STATE\u6743\u9650\uff0c\u5426\u5219\u5e7f\u544a\u65e0\u6cd5\u6b63\u5e38\u83b7\u53d6!");
                stringbuffer.append((new StringBuilder("android.permission.ACCESS_NETWORK_STATE")).append(" \n").toString());
                flag8 = true;
            }
            if(flag8)
            {
                SdkUtils.showDialog(_context, "UMOBSDK \u7f3a\u5c11\u5fc5\u8981\u6743\u9650", stringbuffer.toString());
                throw new Exception("\u672a\u901a\u8fc7\u6743\u9650\u68c0\u67e5\uff0c\u4e0d\u8fdb\u884c\u5e7f\u544a\u8bf7\u6c42\u548c\u5c55\u73b0");
            }
            PackageManager packagemanager = _context.getPackageManager();
            Intent intent = new Intent();
            intent.setClass(_context, UMOBActivity.class);
            // 0x10000 is PackageManager.MATCH_DEFAULT_ONLY; a null result means UMOBActivity is
            // not declared in the manifest.
            if(packagemanager.resolveActivity(intent, 0x10000) == null)
            {
                SdkUtils.showDialog(_context, "UMOBSDK\u7f3a\u5c11\u5fc5\u8981Activity", "\u8bf7\u5728manifest\u6587\u4ef6\u4e2d\u914d\u7f6eUMOBActivity !");
                throw new Exception("\u672a\u8bbe\u7f6eactivity\uff0c\u4e0d\u8fdb\u884c\u5e7f\u544a\u8bf7\u6c42\u548c\u5c55\u73b0\uff01");
            }
            // A base interval of 0 means none was set, so 20 is used.
            if(AdConfig.getInstance().getBaseInterval() == 0)
                AdConfig.getInstance().setBaseInterval(20);
            // With no stored config the ready flag is cleared and the wait interval falls back to
            // 1.
            if(!initConfigDb(context))
            {
                SdkUtils.logVerbose(this, "\u914d\u7f6e\u6570\u636e\u5e93\u521d\u59cb\u5316\u5931\u8d25, \u8bbe\u7f6e\u5237\u65b0\u65f6\u95f4\u4e3a1(\u4f7f\u7528\u9ed8\u8ba4\u65f6\u95f4)");
                AdConfig.getInstance().setReady(false);
                AdConfig.getInstance().setWaitInterval(1);
            }
            loading = false;
            initialized = true;
            connectAdMaster(0);
            SdkUtils.logInfo(this, (new StringBuilder("ADControllor \u521d\u59cb\u5316\u5b8c\u6210\uff01\uff01\uff01")).append(System.currentTimeMillis()).toString());
        }
        catch(Throwable throwable)
        {
            // Rethrows checked exceptions such as the permission failures above unchanged,
            // although the constructor declares none.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The first call builds the instance; later calls only swap in the new view, style and context
     * and do not run the constructor checks again.
     */
    protected static AdController getInstance(Context context, AdStyle adstyle, UMOBAdView umobadview)
    {
        if(_instance == null)
        {
            _instance = new AdController(context, adstyle, umobadview);
        } else
        {
            _instance.adView = umobadview;
            _instance.config = adstyle;
            _instance._context = context;
        }
        return _instance;
    }

    private void connectAdMaster(int i)
    {
        SdkUtils.logInfo(this, "\u8fde\u63a5ADMaster");
        (new AdRequestThread(this, i)).start();
    }

    // Loads the stored configuration into AdConfig; returns false if none was stored or reading it failed.
    private boolean initConfigDb(Context context)
    {
        // Stays true only when a stored row was read without error.
        boolean flag = true;
        Cursor cursor = null;
        try
        {
            AdDatabase addatabase = AdDatabase.getInstance(context);
            cursor = addatabase.queryConfig();
            if(cursor != null && cursor.getCount() != 0)
            {
                // Only the first row is read.
                cursor.moveToFirst();
                String s = cursor.getString(cursor.getColumnIndexOrThrow("_aid"));
                AdConfig.getInstance().setAid(s);
                // A stored _dis_flag of 0 clears AdConfig's ready flag; any other value sets it.
                if(cursor.getInt(cursor.getColumnIndexOrThrow("_dis_flag")) == 0)
                    AdConfig.getInstance().setReady(false);
                else
                    AdConfig.getInstance().setReady(true);
                // Each column is copied into the AdConfig setter called beside it.
                int i = cursor.getInt(cursor.getColumnIndexOrThrow("_interval"));
                AdConfig.getInstance().setWaitInterval(i);
                String s2 = cursor.getString(cursor.getColumnIndexOrThrow("_slot_host"));
                AdConfig.getInstance().setSdkToken(s2);
                String s3 = cursor.getString(cursor.getColumnIndexOrThrow("_stat_host"));
                AdConfig.getInstance().setUserAgent(s3);
                String s4 = cursor.getString(cursor.getColumnIndexOrThrow("_prov"));
                AdConfig.getInstance().setExtraParam(s4);
                String s5 = cursor.getString(cursor.getColumnIndexOrThrow("_city"));
                AdConfig.getInstance().setSdkVersion(s5);
                String s6 = cursor.getString(cursor.getColumnIndexOrThrow("_isp"));
                AdConfig.getInstance().setSdkPlatform(s6);
                String s7 = cursor.getString(cursor.getColumnIndexOrThrow("_ac"));
                AdConfig.getInstance().setApiKey(s7);
                String s8 = cursor.getString(cursor.getColumnIndexOrThrow("_ic"));
                AdConfig.getInstance().setSecretKey(s8);
                int j = cursor.getInt(cursor.getColumnIndexOrThrow("_mode"));
                AdConfig.getInstance().setMode(j);
                String s9 = cursor.getString(cursor.getColumnIndexOrThrow("_bg_color"));
                // Null text columns and a _transparent value of -1 leave the current AdConfig
                // values as they are.
                if(s9 != null)
                {
                    AdConfig.getInstance().setAdPositionId(s9);
                }
                String s10 = cursor.getString(cursor.getColumnIndexOrThrow("_text_color"));
                if(s10 != null)
                {
                    AdConfig.getInstance().setTextColor(s10);
                }
                int k = cursor.getInt(cursor.getColumnIndexOrThrow("_transparent"));
                if(k != -1)
                {
                    AdConfig.getInstance().setLimit(k);
                }
                int l = cursor.getInt(cursor.getColumnIndexOrThrow("_img_max_age"));
                // An image max age of 0 or less is not stored.
                if(l > 0)
                {
                    addatabase.setMaxAge(AdDatabase.KEY_IMG_MAX_AGE, l);
                }
            } else
            {
                SdkUtils.logInfo(this, "\u521d\u59cb\u5316ConfigDB....");
                // An empty or missing config row clears the config table, and the method reports
                // false.
                addatabase.clearConfig();
                flag = false;
            }
        }
        catch(Exception exception)
        {
            flag = false;
            exception.printStackTrace();
        }
        finally
        {
            // The cursor is closed on every path, including after an exception.
            if(cursor != null)
                cursor.close();
        }
        return flag;
    }

    protected static boolean isAdPaused()
    {
        return AdConfig.getInstance().isReady();
    }

    final void refreshAd()
    {
        // While AdConfig's ready flag is set, no refresh happens at all.
        if(AdConfig.getInstance().isReady())
        {
            Log.w("UMOBSDK", "\u5e7f\u544a\u88ab\u6682\u505c...");
            return;
        }
        boolean flag = adView.isVisibleInHierarchy();
        // 0 is View.VISIBLE; a view that reports it cannot refresh and is hidden, detached from
        // the hierarchy or unfocused is skipped, and only the detached case schedules another
        // startRefresh.
        if(adView != null && !adView.canRefresh() && (adView.getVisibility() != 0 || !flag || !adView.hasWindowFocus()))
        {
            Log.w("UMOBSDK", "\u5e7f\u544a\u5237\u65b0\u505c\u6b62....\u539f\u56e0\u4e3a\u5e7f\u544aview\u672a\u88ab\u663e\u793a");
            if(!flag)
                refreshView();
            return;
        }
        // Only one load runs at a time; loading is cleared by the response callbacks or
        // resetLoading.
        if(loading)
        {
            SdkUtils.logWarning(this, "\u5e7f\u544a\u6b63\u5728\u83b7\u53d6\uff0c\u672c\u6b21\u5237\u65b0\u505c\u6b62...");
            return;
        }
        if(initialized)
        {
            // While an init request is pending, this waits in one-second steps by posting
            // FinishTask, at most 10 times before falling through.
            if(initPending && waitCount < 10)
            {
                SdkUtils.logInfo(this, (new StringBuilder("\u53d1\u73b0\u8fd8\u672a\u521d\u59cb\u5316\u5b8c\uff0c\u7b491\u79d2\u91cd\u8bd5...\uff0c\u6b64\u524d\u5df2\u7ecf\u7b49\u5f85\u4e86:")).append(waitCount).append("s").toString());
                waitCount = 1 + waitCount;
                handler.postDelayed(new FinishTask(this), 1000L);
                return;
            }
            if(initFailed && initRetryCount <= 0)
            {
                SdkUtils.logInfo(this, (new StringBuilder("\u53d1\u73b0\u521d\u59cb\u5316\u5931\u8d25\uff0c\u7b491\u79d2\u79d2\u91cd\u8bd5...\uff0c\u6b64\u4e3a\u7b2c:")).append(initRetryCount).append("\u6b21\u91cd\u8bd5").toString());
                initRetryCount = 1 + initRetryCount;
                connectAdMaster(1000);
                return;
            }
        }
        waitCount = 0;
        initRetryCount = 0;
        // Without a stored aid no ad can be requested, so the failure is recorded and the view is
        // handed back to startRefresh.
        if(AdConfig.getInstance().loadAid(_context) == null || AdConfig.getInstance().loadAid(_context).length() <= 0)
        {
            initFailed = true;
            initialized = true;
            UMOBAdView.startRefresh(adView, true);
            return;
        } else
        {
            // Set before the thread starts so that concurrent refreshAd or forceRefresh calls back
            // off.
            loading = true;
            if(adView != null)
                Log.v("UMOBSDK", (new StringBuilder("GetAd in view:")).append(adView.adViewId).toString());
            (new AdLoadThread(this)).start();
            return;
        }
    }

    protected final AdStyle getConfig()
    {
        return config;
    }

    protected final void parseAd(AdInfo adinfo)
    {
        (new AdActionHandler()).execute(this, adinfo);
    }

    public final void onAdResponse(AdInfo adinfo, int i)
    {
        // On a received ad, loading stays true while ResourceLoadTask runs; only the empty path
        // below clears it.
        if(adinfo != null)
        {
            SdkUtils.logInfo(this, "\u5f00\u59cb\u63d0\u53d6\u5e7f\u544a\u4fe1\u606f...");
            (new Thread(new ResourceLoadTask(this, adinfo))).start();
            return;
        }
        UMOBAdView.notifyListener(adView);
        // The code only picks the log text; every status follows the same path afterwards.
        switch(i)
        {
        case 200:
            Log.w("UMOBSDK", "\u5e7f\u544a\u8bf7\u6c42\u5931\u8d25.....\u54cd\u5e94\u4e3a\u7a7a.....");
            break;

        case 403:
            Log.w("UMOBSDK", "\u5e7f\u544a\u8bf7\u6c42\u5931\u8d25.....AppKey\u9a8c\u8bc1\u5931\u8d25...");
            break;

        case 404:
            Log.w("UMOBSDK", "\u5e7f\u544a\u8bf7\u6c42\u5931\u8d25.....\u670d\u52a1\u5668\u4e0d\u6b63\u786e...");
            break;

        case 500:
            Log.w("UMOBSDK", "\u670d\u52a1\u5668\u9519\u8bef.");
            break;

        case 502:
            Log.w("UMOBSDK", "\u670d\u52a1\u5668\u7e41\u5fd9.");
            break;

        default:
            Log.w("UMOBSDK", "\u5e7f\u544a\u8bf7\u6c42\u5931\u8d25......\u539f\u56e0\u672a\u77e5...");
            break;
        }
        SdkUtils.logError(this, "\u83b7\u53d6\u5e7f\u544a\u4e3a\u7a7a\uff0c\u91cd\u65b0\u83b7\u53d6\u5e7f\u544a");
        loading = false;
        refreshView();
    }

    public final void onInitResponse(AdConfig2 adconfig2)
    {
        boolean flag;
        flag = true;
        // A null config marks init as failed, so the next refreshAd retries it through
        // connectAdMaster.
        if(adconfig2 == null)
        {
            SdkUtils.logInfo(this, "\u5e7f\u544a\u521d\u59cb\u5316\u8bf7\u6c42\u5931\u8d25...");
            initialized = true;
            initPending = false;
            initFailed = true;
        } else
        {
            initFailed = false;
            initPending = false;
            SdkUtils.logInfo(this, "\u5e7f\u544a\u521d\u59cb\u5316\u8bf7\u6c42\u6210\u529f..");
            int i = adconfig2.getRefreshInterval();
            // An interval of 0 sends control to refreshView instead of refreshIfNeeded; an
            // interval of 1 leaves the stored wait interval unchanged. For example, 30 is stored
            // and refreshIfNeeded runs, while 0 is stored and only the view is refreshed.
            if(i == 0)
                flag = false;
            if(i != 1)
            {
                SdkUtils.logInfo(this, (new StringBuilder("Set request interval: ")).append(i).toString());
                AdConfig.getInstance().setWaitInterval(i);
            }
            boolean flag1 = adconfig2.isAdDisabled();
            // When the disabled flag from the server differs from AdConfig's ready flag, a new
            // request is posted on the view's main handler.
            if(AdConfig.getInstance().isReady() != flag1 && adView != null && UMOBAdView.mainHandler != null)
                UMOBAdView.mainHandler.post(adView.createRequest());
            // initialized is cleared only when an aid exists, so refreshAd then skips its
            // init-wait and retry branches.
            if(AdConfig.getInstance().loadAid(_context) == null)
            {
                initFailed = true;
                initialized = true;
            } else
            {
                initialized = false;
            }
        }
        loading = false;
        if(flag)
            refreshIfNeeded();
        else
            refreshView();
    }

    protected final void setViewVisible(boolean flag)
    {
        adView.setAnimating(flag);
    }

    /**
     * Each matIds entry is "plan,mat", e.g. "12,34" becomes {"plan_id":"12","mat_id":"34"}. An
     * empty list returns null, and an entry without a comma throws inside the loop, which also
     * makes the whole result null.
     */
    protected final JSONArray buildMatJson()
    {
        JSONArray jsonarray;
        if(matIds.size() <= 0)
        {
            jsonarray = null;
        } else
        {
            try
            {
                jsonarray = new JSONArray();
                for(int i = 0; i < matIds.size(); i++)
                {
                    JSONObject jsonobject = new JSONObject();
                    jsonobject.put("plan_id", ((String)matIds.get(i)).split(",")[0]);
                    jsonobject.put("mat_id", ((String)matIds.get(i)).split(",")[1]);
                    jsonarray.put(jsonobject);
                }
            }
            catch(Exception exception)
            {
                jsonarray = null;
            }
        }
        return jsonarray;
    }

    public final void displayAd(AdInfo adinfo)
    {
        adView.createAdContainer(adinfo);
    }

    protected final void setPaused(boolean flag)
    {
        paused = flag;
    }

    protected final void resetLoading()
    {
        loading = false;
    }

    /**
     * Returns false without refreshing while a load is in progress; true only means refreshAd was
     * called, which may still return early.
     */
    protected final boolean forceRefresh()
    {
        SdkUtils.logDebug("\u5f3a\u5236\u5237\u65b0\u5f00\u59cb\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
        if(loading)
        {
            SdkUtils.logWarning(this, "\u5e7f\u544a\u6b63\u5728\u8bf7\u6c42\uff0c\u672c\u6b21\u5f3a\u5236\u5237\u65b0\u8bf7\u6c42\u65e0\u6548\u3002");
            return false;
        } else
        {
            refreshAd();
            return true;
        }
    }

    protected final void refreshIfNeeded()
    {
        // needRefresh is set true in the constructor and not changed elsewhere in this class, so
        // here it only depends on adView being non-null.
        if(adView != null && (initialized || needRefresh))
            refreshAd();
    }

    protected final void resetAvgTime()
    {
        // The stored average time is reset to -1 only when AdRequester.getDefaultTime() is not -1.
        if(_context != null && AdRequester.getDefaultTime() != -1L)
        {
            AdDatabase addatabase = AdDatabase.getInstance(_context);
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("_avg_time", Long.valueOf(-1L));
            addatabase.updateValues(contentvalues);
        }
    }

    protected final Context getContext()
    {
        return _context;
    }

    protected final UMOBAdView getAdView()
    {
        return adView;
    }

    protected final void refreshView()
    {
        if(adView != null)
            UMOBAdView.startRefresh(adView, true);
    }

    protected final Button getAdButton()
    {
        return adView.getDownloadButton();
    }

    protected final void closeAd()
    {
        adView.downloadStarted = false;
        // 8 is View.GONE; the overlay and download button are hidden before the view is handed
        // back to startRefresh.
        adView.overlayLayout.setVisibility(8);
        adView.downloadButton.setVisibility(8);
        setViewVisible(false);
        UMOBAdView.startRefresh(adView, true);
    }

    protected final void reloadWebView()
    {
        adView.confirmDownload();
    }

    /**
     * Returns whichever of the two buffers is not attached to a parent, preferring bufferA, or
     * null when both are in use.
     */
    protected final AdContentView getAvailableWebView()
    {
        if(adView.bufferA.getParent() == null)
            return adView.bufferA;
        if(adView.bufferB.getParent() == null)
            return adView.bufferB;
        SdkUtils.logError(this, "\u6ca1\u6709\u53ef\u7528\u7684webview!");
        return null;
    }

    public final void onNoAd()
    {
        UMOBAdView.notifyListener(adView);
        loading = false;
        refreshView();
    }

    protected final void markInitRequested()
    {
        initPending = true;
    }

    protected final boolean isPaused()
    {
        return paused;
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T
    {
        throw (T) throwable;
    }

    private static AdController _instance = null;
    /**
     * Static, so the init failure state is shared by every instance of the class.
     */
    private static boolean initFailed = false;
    /**
     * Created when the class is initialized, so it posts to the Looper of the thread that first
     * loads AdController.
     */
    private static Handler handler = new Handler();
    private AdStyle config;
    private Context _context;
    private UMOBAdView adView;
    private int initRetryCount;
    private boolean initialized;
    private boolean initPending;
    private int waitCount;
    private boolean loading;
    private boolean needRefresh;
    private boolean paused;
    private Vector matIds;

}
