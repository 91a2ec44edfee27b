/*
 * Tracks device traffic on a periodic tick and stores it through the app's content provider. The
 * constructor loads settings into a FreeDataPolicy, ConsumePlan and TrafficCalculator, and
 * recovers mobile bytes counted while the manager was stopped. It then calls reload, which finds
 * or inserts the current month, hour and per-package rows and records baseline interface counters.
 * Each updateTraffic call rolls records over when the hour, day or billing month changes, turns
 * counter differences into deltas, lets the calculator split them, adds the result to the plan,
 * the Wi-Fi totals and the database, and then notifies the listener. The setters, reload and
 * updateTraffic are synchronized on the instance, so settings changes and ticks don't interleave.
 */
package com.evteria.NetworkAssistant.core.traffic;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.evteria.NetworkAssistant.CrashHandler;
import com.evteria.NetworkAssistant.provider.MonthDetailContract;
import com.evteria.NetworkAssistant.provider.MonthSummaryContract;
import com.evteria.NetworkAssistant.provider.OplogContract;
import com.evteria.NetworkAssistant.provider.PackageDetailContract;
import com.evteria.NetworkAssistant.provider.PackageSummaryContract;
import com.evteria.NetworkAssistant.provider.TrafficContentProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import unnamed.AppEntry;
import unnamed.DebugLog;
import unnamed.HourlyTraffic;
import unnamed.IconCache;
import unnamed.MonthlyTraffic;
import unnamed.NotificationHelper;
import unnamed.PackageDailyTraffic;
import unnamed.PackageMonthlyTraffic;
import unnamed.PreferenceStore;
import unnamed.RequestConfig;
import unnamed.TrafficDao;

public final class TrafficManager
{
    /**
     * The integer forms of these yyyyMMdd, yyyyMMddHH and yyyyMM strings are compared between
     * ticks to detect day, hour and month changes.
     */
    SimpleDateFormat dayFormat;
    SimpleDateFormat hourFormat;
    SimpleDateFormat monthFormat;
    private Context context;
    private ConnectivityManager connectivityManager;
    private ConsumePlan consumePlan;
    private TrafficCalculator calculator;
    /**
     * Wi-Fi counterpart of consumePlan: its total fields take this billing month's Wi-Fi bytes,
     * its period fields take dailyTotals[2] and [3], and accumulate adds each tick's Wi-Fi share.
     */
    private TrafficTotals pendingTraffic;
    /**
     * Interface counter baselines set by reload. During a tick, only the snapshot for the current
     * network type moves forward.
     */
    private TrafficSnapshot mobileSnapshot;
    private TrafficSnapshot wifiSnapshot;
    /**
     * Bytes per second over the last tick that had an active network. It is 0 before the second
     * such tick and after a tick with no network.
     */
    private long currentSpeed;
    /**
     * Keyed by uid. Reload replaces this map with an empty one, so each uid's first tick after a
     * reload reports zero bytes.
     */
    private HashMap uidRecords;
    private HashMap uidCache;
    private FreeDataPolicy freeDataPolicy;
    private TrafficListener listener;
    private Date lastUpdateTime;
    private MonthlyTraffic monthlyRecord;
    /**
     * Despite the name, this holds the current hour's row, which is replaced whenever the hour
     * changes.
     */
    private HourlyTraffic dailyRecord;
    /**
     * packageSummaries is keyed by package name, and packageDetails is keyed by the package name's
     * hashCode.
     */
    private HashMap packageSummaries;
    private HashMap packageDetails;
    /**
     * Saved after every tick that has an active network; the constructor loads the saved state on
     * the next start to recover missed bytes.
     */
    private TrafficStateStore bootTracker;

    TrafficManager(Context context)
    {
        // The formats are built outside the try, so they exist even if the rest of the setup
        // fails.
        this.monthFormat = new SimpleDateFormat("yyyyMM");
        this.dayFormat = new SimpleDateFormat("yyyyMMdd");
        this.hourFormat = new SimpleDateFormat("yyyyMMddHH");

        try
        {
            this.context = context;
            this.connectivityManager = (ConnectivityManager)this.context.getSystemService("connectivity");
            // Must run before reload, which reads consumePlan and pendingTraffic.
            this.initConfig();

            try
            {
                TrafficStateStore savedState = new TrafficStateStore(this.context);

                // Recovery runs only when a saved state could be loaded.
                if (savedState.load())
                {
                    int uptime = TrafficStateStore.readUptime();
                    long[] mobileTraffic = new long[2];

                    // If the saved state is more than 86400000 ms (24 h) old, the first broadcast
                    // is sent. If it is more than 3600000 ms (1 h) but not more than 24 h old, the
                    // second one is sent. Otherwise no broadcast is sent.
                    if (Calendar.getInstance().getTimeInMillis() - savedState.timestamp > 86400000L)
                    {
                        this.context.sendBroadcast(new Intent("action.asyn.carrier"));
                    }
                    else if (Calendar.getInstance().getTimeInMillis() - savedState.timestamp > 3600000L)
                    {
                        this.context.sendBroadcast(new Intent("action.white.list"));
                    }

                    long now = Calendar.getInstance().getTimeInMillis();
                    InterfaceTools.getMobileTraffic(this.context, mobileTraffic);

                    // Mobile counters grew past the saved state: recover the traffic missed while stopped
                    if (uptime >= savedState.uptime && now >= savedState.timestamp && mobileTraffic[0] + mobileTraffic[1] > savedState.traffic[0] + savedState.traffic[1])
                    {
                        // Only a nonzero saved timestamp gets an oplog entry, and the entry is
                        // stamped with that saved time rather than now.
                        if (savedState.timestamp > 0L)
                        {
                            ContentValues logValues = new ContentValues();
                            logValues.put("date", savedState.timestamp);
                            logValues.put("log", "流量仪被异常关闭");
                            this.context.getContentResolver().insert(OplogContract.CONTENT_URI, logValues);
                        }

                        // Each direction is clamped separately. For example, saved rx 1000 and
                        // current rx 1500 give missedRx 500, while saved tx 800 and current tx 700
                        // give missedTx 0.
                        long[] currentTraffic = new long[2];
                        InterfaceTools.getMobileTraffic(this.context, currentTraffic);
                        long missedRx = clampNonNegative(currentTraffic[0] - savedState.traffic[0]);
                        long missedTx = clampNonNegative(currentTraffic[1] - savedState.traffic[1]);

                        if (missedRx + missedTx > 0L)
                        {
                            Date today = new Date();
                            // The bill day comes from the "blance_day" setting and defaults to 1;
                            // it decides which month row the missed bytes are added to.
                            int billDay = PreferenceStore.getInstance().getInt("blance_day", 1);
                            MonthlyTraffic monthTraffic = TrafficDao.queryMonthlyTraffic(this.context, today, billDay);

                            if (monthTraffic == null)
                            {
                                monthTraffic = new MonthlyTraffic();
                                monthTraffic.setMonth(today, billDay);
                                monthTraffic = TrafficDao.insertMonthlyTraffic(this.context, monthTraffic);
                            }

                            if (monthTraffic != null)
                            {
                                monthTraffic.setMobileRx(monthTraffic.getMobileRx() + missedRx);
                                monthTraffic.setMobileTx(monthTraffic.getMobileTx() + missedTx);
                                TrafficDao.updateMonthlyTraffic(this.context, monthTraffic);
                            }

                            // Reports the whole month's mobile usage in MB. For example, 5242880
                            // bytes becomes "5.00MB". Any exception here, including one from an
                            // uninserted row, is only printed.
                            try
                            {
                                long usedBytes = monthTraffic.getMobileRx() + monthTraffic.getMobileTx();
                                ContentValues recoverValues = new ContentValues();
                                recoverValues.put("date", savedState.timestamp);
                                recoverValues.put("log", String.format("自动恢复本月已用流量：%1.2fMB", (double)usedBytes / 1048576.0D));
                                this.context.getContentResolver().insert(OplogContract.CONTENT_URI, recoverValues);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            catch (Exception ignored) {}

            // This line is reached even when recovery fails, because that block swallows its
            // exceptions. The new store is used for saving and is separate from the one read
            // above.
            this.bootTracker = new TrafficStateStore(context);
            this.reload();
        }
        catch (Exception e)
        {
            // Any other failure is reported without rethrowing, so the manager can be left partly
            // initialized.
            CrashHandler.reportCrash(context, e, true, null);
        }
    }

    /**
     * Turns each uid's cumulative counters into deltas since the previous call and assigns them
     * all to networkType. Uids without an app entry are skipped. A uid seen for the first time
     * since reload gets a stored record and a zero-traffic entry, so bytes it used earlier are not
     * counted. For example, a stored rx of 10000 and a reading of 12500 give a rxDelta of 2500,
     * which is reported as mobileRx on a mobile tick.
     */
    private ArrayList collectUidTraffic(NetworkType networkType)
    {
        ArrayList result = new ArrayList(50);
        long[] uidStats = InterfaceTools.getUidLong();

        // A null or malformed array, one whose length is not a multiple of 3, yields an empty list
        // and leaves the stored records unchanged.
        if (null == uidStats || uidStats.length % 3 > 0)
        {
            return result;
        }
        else
        {
            // Entries come in triples: uid, rx bytes, tx bytes
            for (int index = 0; index < uidStats.length; index += 3)
            {
                int uid = (int)uidStats[index];
                AppEntry app = IconCache.getInstance().getAppByUid(uid);

                if (app != null)
                {
                    boolean isProxy = "com.evteria.NetworkAssistant.core.proxy".equals(app.getPackageName());
                    HashMap records = this.uidRecords;
                    UidRecord record = (UidRecord)records.get(uid);

                    if (record == null)
                    {
                        // Apps with an empty package name get no record, so they produce no entry
                        // on any tick.
                        if (!TextUtils.isEmpty(app.getPackageName()))
                        {
                            UidRecord newRecord = new UidRecord(this);
                            newRecord.uid = (int)uidStats[index];
                            newRecord.rxBytes = uidStats[index + 1];
                            newRecord.txBytes = uidStats[index + 2];
                            records.put(newRecord.uid, newRecord);
                            PackageTraffic emptyTraffic = new PackageTraffic();
                            emptyTraffic.uid = uid;
                            emptyTraffic.packageName = app.getPackageName();
                            emptyTraffic.mobileRx = 0L;
                            emptyTraffic.mobileTx = 0L;
                            emptyTraffic.wifiRx = 0L;
                            emptyTraffic.wifiTx = 0L;
                            result.add(emptyTraffic);
                        }
                    }
                    else
                    {
                        // A reading lower than the stored one gives 0 instead of a negative delta,
                        // and the stored value still moves to the new reading.
                        long rxDelta = clampNonNegative(uidStats[index + 1] - record.rxBytes);
                        long txDelta = clampNonNegative(uidStats[index + 2] - record.txBytes);
                        record.rxBytes = uidStats[index + 1];
                        record.txBytes = uidStats[index + 2];
                        PackageTraffic traffic = new PackageTraffic();
                        traffic.uid = uid;
                        traffic.packageName = app.getPackageName();

                        // Any type other than mobile puts the deltas into the Wi-Fi fields.
                        if (networkType == NetworkType.mobile)
                        {
                            if (isProxy && rxDelta + txDelta > 0L)
                            {
                                DebugLog.debug("");
                            }

                            traffic.mobileRx = rxDelta;
                            traffic.mobileTx = txDelta;
                        }
                        else
                        {
                            traffic.wifiRx = rxDelta;
                            traffic.wifiTx = txDelta;
                        }

                        result.add(traffic);
                    }
                }
            }

            return result;
        }
    }

    /**
     * Adds a zeroed package_detail row for the given day for each package in summaries, keyed by
     * the package name's hashCode with the yyyyMMdd day written as an unquoted integer. It runs
     * all inserts as one script and returns the day's rows read back through TrafficDao.
     */
    private HashMap insertPackageDetails(Context context, HashMap summaries, Date date)
    {
        String day = (new SimpleDateFormat("yyyyMMdd")).format(date);
        StringBuffer script = new StringBuffer();
        Set entries = summaries.entrySet();
        Iterator iterator = entries.iterator();

        while (iterator.hasNext())
        {
            Map.Entry entry = (Map.Entry)iterator.next();
            script.append("insert into package_detail(pkg,date,wifi_rx,wifi_tx,mobile_rx,mobile_tx) values");
            script.append("(" + ((PackageMonthlyTraffic)entry.getValue()).getPkg().hashCode() + "," + day + ",0,0,0,0);");
        }

        // The cast relies on getLocalContentProvider, which returns a provider only when the
        // provider runs in this process.
        ContentProviderClient client = this.context.getContentResolver().acquireContentProviderClient(PackageSummaryContract.CONTENT_URI);
        ((TrafficContentProvider)client.getLocalContentProvider()).execScript(script.toString());
        client.release();
        return TrafficDao.queryPkgDailyTraffic(context, date);
    }

    /**
     * Adds a zeroed package_summary row, for the yyyyMM month, for every uid in the counters that
     * has an app entry. It then returns the rows queried for the billing month, and returns an
     * empty map without inserting when the counters are null or malformed.
     */
    private HashMap insertPackageSummaries(Date date)
    {
        HashMap empty = new HashMap();
        String month = (new SimpleDateFormat("yyyyMM")).format(date);
        long[] uidStats = InterfaceTools.getUidLong();

        if (null == uidStats || uidStats.length % 3 > 0)
        {
            return empty;
        }
        else
        {
            StringBuffer script = new StringBuffer();

            for (int index = 0; index < uidStats.length; index += 3)
            {
                AppEntry app = IconCache.getInstance().getAppByUid((int)uidStats[index]);

                if (app != null)
                {
                    script.append("insert into package_summary(pkg,month,wifi_rx,wifi_tx,mobile_rx,mobile_tx) values");
                    // Single quotes in package names are doubled, so a name containing ' is
                    // written as '' inside the quoted SQL literal.
                    script.append("(\'" + app.getPackageName().replace("'", "''") + "\'," + month + ",0,0,0,0);");
                }
            }

            ContentProviderClient client = this.context.getContentResolver().acquireContentProviderClient(PackageSummaryContract.CONTENT_URI);
            ((TrafficContentProvider)client.getLocalContentProvider()).execScript(script.toString());
            client.release();
            return TrafficDao.queryPkgMonthlyTraffic(this.context, date, this.consumePlan.getBillDay());
        }
    }

    /**
     * Apply aggregated traffic result to monthly/hourly records and per-package stats.
     */
    private void applyTrafficStats(TrafficResult result, Date now)
    {
        // The month and hour rows are written only when the tick has some traffic, while the
        // per-package loop below always runs.
        if (result.mobileRx + result.mobileTx + result.wifiRx + result.wifiTx > 0L)
        {
            monthlyRecord.setMobileRx(monthlyRecord.getMobileRx() + result.mobileRx);
            monthlyRecord.setMobileTx(monthlyRecord.getMobileTx() + result.mobileTx);
            monthlyRecord.setWifiRx(monthlyRecord.getWifiRx() + result.wifiRx);
            monthlyRecord.setWifiTx(monthlyRecord.getWifiTx() + result.wifiTx);
            TrafficDao.updateMonthlyTraffic(context, monthlyRecord);
            dailyRecord.setMobileRx(dailyRecord.getMobileRx() + result.mobileRx);
            dailyRecord.setMobileTx(dailyRecord.getMobileTx() + result.mobileTx);
            dailyRecord.setWifiRx(dailyRecord.getWifiRx() + result.wifiRx);
            dailyRecord.setWifiTx(dailyRecord.getWifiTx() + result.wifiTx);
            // The hour row is updated by its _id through the provider, not through TrafficDao.
            Context ctx = context;
            HourlyTraffic hourly = dailyRecord;
            ContentValues values = new ContentValues();
            values.put("mobile_rx", Long.valueOf(hourly.getMobileRx()));
            values.put("mobile_tx", Long.valueOf(hourly.getMobileTx()));
            values.put("wifi_rx", Long.valueOf(hourly.getWifiRx()));
            values.put("wifi_tx", Long.valueOf(hourly.getWifiTx()));
            ctx.getContentResolver()
                .update(MonthDetailContract.CONTENT_URI, values,
                        "_id=?",
                        new String[] {String.valueOf(hourly.getId())});
        }

        StringBuffer script = new StringBuffer(4096);
        Iterator iterator = result.packages.iterator();

        while (iterator.hasNext())
        {
            PackageTraffic traffic = (PackageTraffic)iterator.next();
            PackageMonthlyTraffic summary = (PackageMonthlyTraffic)this.packageSummaries.get(traffic.packageName);
            PackageDailyTraffic detail = (PackageDailyTraffic)this.packageDetails.get(traffic.packageName.hashCode());

            // Missing rows are inserted at once, with this tick's bytes as their starting values.
            // Rows that already exist are updated through the batch script below.
            if (summary == null || detail == null)
            {
                if (summary == null)
                {
                    PackageMonthlyTraffic newSummary = new PackageMonthlyTraffic();
                    newSummary.setPkg(traffic.packageName);
                    newSummary.setMonth(Integer.parseInt(this.monthFormat.format(now)));
                    newSummary.setMobileRx(traffic.mobileRx);
                    newSummary.setMobileTx(traffic.mobileTx);
                    newSummary.setWifiRx(traffic.wifiRx);
                    newSummary.setWifiTx(traffic.wifiTx);
                    PackageMonthlyTraffic insertedSummary = TrafficDao.insertPkgMonthlyTraffic(this.context, newSummary);
                    this.packageSummaries.put(traffic.packageName, insertedSummary);
                }

                if (detail == null)
                {
                    PackageDailyTraffic newDetail = new PackageDailyTraffic();
                    newDetail.setPkg(traffic.packageName.hashCode());
                    newDetail.setDate(Integer.parseInt(this.dayFormat.format(now)));
                    newDetail.setMobileRx(traffic.mobileRx);
                    newDetail.setMobileTx(traffic.mobileTx);
                    newDetail.setWifiRx(traffic.wifiRx);
                    newDetail.setWifiTx(traffic.wifiTx);
                    PackageDailyTraffic insertedDetail = TrafficDao.insertPkgDailyTraffic(this.context, newDetail);
                    this.packageDetails.put(insertedDetail.getPkg(), insertedDetail);
                }
            }
            else if (traffic.mobileRx + traffic.mobileTx + traffic.wifiRx + traffic.wifiTx != 0L)
            {
                summary.setMobileRx(summary.getMobileRx() + traffic.mobileRx);
                summary.setMobileTx(summary.getMobileTx() + traffic.mobileTx);
                summary.setWifiRx(summary.getWifiRx() + traffic.wifiRx);
                summary.setWifiTx(summary.getWifiTx() + traffic.wifiTx);
                // The toUpdateSql statements are joined with ";" into one script, which is
                // executed once per tick.
                script.append(summary.toUpdateSql());
                script.append(";");
                detail.setMobileRx(detail.getMobileRx() + traffic.mobileRx);
                detail.setMobileTx(detail.getMobileTx() + traffic.mobileTx);
                detail.setWifiRx(detail.getWifiRx() + traffic.wifiRx);
                detail.setWifiTx(detail.getWifiTx() + traffic.wifiTx);
                script.append(detail.toUpdateSql());
                script.append(";");
            }
        }

        ContentProviderClient client = this.context.getContentResolver()
                                          .acquireContentProviderClient(PackageSummaryContract.CONTENT_URI);
        ((TrafficContentProvider)client.getLocalContentProvider()).execScript(script.toString());
        client.release();
        script.delete(0, script.length());
    }

    /**
     * Used wherever two counters are subtracted, so a counter reset yields 0. For example, 300 −
     * 500 gives 0 instead of −200.
     */
    private static long clampNonNegative(long value)
    {
        return value < 0L ? 0L : value;
    }

    /**
     * Builds the policy from settings first, then hands that same object to the new calculator,
     * then loads the plan and creates the Wi-Fi totals that reload fills.
     */
    private void initConfig()
    {
        RequestConfig config = PreferenceStore.getInstance();
        this.freeDataPolicy = new FreeDataPolicy();
        this.freeDataPolicy.setDiscountBeginHour(hourOf(config, "mobile_discount_begin_hour", 21));
        this.freeDataPolicy.setDiscountEndHour(hourOf(config, "mobile_discount_end_hour", 6));
        this.freeDataPolicy.setDiscountEnabled(config.getBoolean("mobile_discount_onoff", false));
        String freePackages = config.getString("mobile_data_free_pkg", "");

        if (freePackages != null)
        {
            // Entries are separated by ';', and each is stored as its String.hashCode, the same
            // form that isFreePackage compares.
            String[] parts = freePackages.split(";");
            String[] packages = parts;
            int count = parts.length;

            for (int index = 0; index < count; ++index)
            {
                String packageName = packages[index];
                this.freeDataPolicy.addFreePackageHash(packageName.hashCode());
            }
        }

        this.calculator = new TrafficCalculator(this.freeDataPolicy);
        this.consumePlan = new ConsumePlan(this.context);
        this.consumePlan.loadConfig();
        this.pendingTraffic = new TrafficTotals();
    }

    /**
     * The settings keep discount times as "H:mm" text ("21:00"); the policy counts whole hours.
     */
    private static int hourOf(RequestConfig config, String key, int defaultHour)
    {
        String value = config.getString(key, null);

        if (value == null)
        {
            return defaultHour;
        }

        try
        {
            // For example, "21:30" gives 21, "8" with no colon gives 8, and " 7 :00" trims to 7.
            // Text that is not a number falls back to defaultHour.
            return Integer.parseInt(value.split(":")[0].trim());
        }
        catch (NumberFormatException e)
        {
            return defaultHour;
        }
    }

    /**
     * Free traffic in MB granted on top of the plan: it is added to what remains of this period.
     */
    public final synchronized void setFreeCount(int mb)
    {
        // Multiplying by 1048576L makes the product a long, so 3000 MB gives 3145728000 bytes
        // without int overflow.
        this.consumePlan.setRemainingBytes(this.consumePlan.getRemainingBytes() + mb * 1048576L);
    }

    /**
     * Every active type other than Wi-Fi goes through mobile detection, and with no active network
     * nothing is detected.
     */
    final synchronized void syncTrafficCounters()
    {
        NetworkInfo activeNetwork = this.connectivityManager.getActiveNetworkInfo();

        if (activeNetwork != null)
        {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
            {
                InterfaceTools.detectWifiInterface(this.context);
            }
            else
            {
                InterfaceTools.detectMobileInterface(this.context);
            }
        }
    }

    /**
     * Resets the plan counters under the new bill day, then reloads so the month and package rows
     * match the new billing period, and broadcasts the change after that.
     */
    public final synchronized void setBillDay(int billDay)
    {
        this.consumePlan.setBillDay(billDay);
        this.consumePlan.resetCounters();
        this.reload();
        Intent intent = new Intent("cn.com.networkassistant.bday.change");
        this.context.sendBroadcast(intent);
    }

    public final synchronized void setDiscountHours(int beginHour, int endHour)
    {
        this.freeDataPolicy.setDiscountBeginHour(beginHour);
        this.freeDataPolicy.setDiscountEndHour(endHour);
    }

    /**
     * Sets this month's mobile usage to bytes, all of it as rx with tx at 0, starts the plan's
     * period from the same value, stores the row and broadcasts the change.
     */
    public final synchronized void setCustomizedTraffic(long bytes)
    {
        if (this.monthlyRecord != null)
        {
            this.monthlyRecord.setMobileRx(bytes);
            this.monthlyRecord.setMobileTx(0L);
        }

        this.consumePlan.startPeriod(bytes);
        TrafficDao.updateMonthlyTraffic(this.context, this.monthlyRecord);
        Intent intent = new Intent("cn.com.networkassistant.customcount");
        this.context.sendBroadcast(intent);
    }

    /**
     * Register or replace a traffic update listener.
     */
    public final synchronized void setListener(TrafficListener listener)
    {
        this.listener = listener;
    }

    public final synchronized void setDiscountEnabled(boolean enabled)
    {
        this.freeDataPolicy.setDiscountEnabled(enabled);
    }

    /**
     * Rebuilds every in-memory baseline for the current time. It clears the uid records, finds or
     * inserts the billing-month row, this hour's row, the package summaries and today's package
     * details, reloads the plan and Wi-Fi totals from the database, and reads the current
     * interface counters, so the next tick counts only bytes after this call.
     */
    final synchronized void reload()
    {
        this.syncTrafficCounters();
        Date now = new Date();
        this.uidRecords = new HashMap();
        this.uidCache = new HashMap();
        this.monthlyRecord = TrafficDao.queryMonthlyTraffic(this.context, now, this.consumePlan.getBillDay());

        if (this.monthlyRecord == null)
        {
            this.monthlyRecord = new MonthlyTraffic();
            this.monthlyRecord.setMonth(now, this.consumePlan.getBillDay());
            this.monthlyRecord = TrafficDao.insertMonthlyTraffic(this.context, this.monthlyRecord);
        }

        Context ctx = this.context;
        // The hour key is the yyyyMMddHH string, which is matched against the date column of the
        // month-detail table.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHH");
        String hour = format.format(now);
        Cursor cursor = ctx.getContentResolver()
                          .query(MonthDetailContract.CONTENT_URI, null, "date=?",
                                 new String[] {hour}, null);
        HourlyTraffic hourly = cursor.moveToFirst() ? new HourlyTraffic(cursor) : null;
        cursor.close();
        this.dailyRecord = hourly;

        if (this.dailyRecord == null)
        {
            this.dailyRecord = new HourlyTraffic();
            this.dailyRecord.setHour(now);
            this.dailyRecord = TrafficDao.insertDailyTraffic(this.context, this.dailyRecord);
        }

        this.packageSummaries = TrafficDao.queryPkgMonthlyTraffic(this.context, now, this.consumePlan.getBillDay());

        // An empty month gets a zeroed summary row for every app in the uid counters before
        // today's details are built from those summaries.
        if (this.packageSummaries.size() == 0)
        {
            this.packageSummaries = this.insertPackageSummaries(now);
        }

        this.packageDetails = TrafficDao.queryPkgDailyTraffic(this.context, now);

        if (this.packageDetails.size() == 0)
        {
            this.packageDetails = this.insertPackageDetails(this.context, this.packageSummaries, now);
        }

        // Indexes [0] and [1] feed the plan's totals, and [2] and [3] feed the Wi-Fi period
        // fields.
        long[] dailyTotals = TrafficDao.getDailyTotals(this.context, now);
        this.consumePlan.setPeriodRxBytes(this.monthlyRecord.getMobileRx());
        this.consumePlan.setPeriodTxBytes(this.monthlyRecord.getMobileTx());
        this.consumePlan.setTotalRxBytes(dailyTotals[0]);
        this.consumePlan.setTotalTxBytes(dailyTotals[1]);
        // For example, a plan of 1073741824 bytes with 600000000 rx and 100000000 tx used leaves
        // 373741824. Usage above the plan leaves 0.
        this.consumePlan.setRemainingBytes(clampNonNegative(this.consumePlan.getPlanBytes() -
                                                            this.monthlyRecord.getMobileRx() -
                                                            this.monthlyRecord.getMobileTx()));
        this.pendingTraffic.setTotalRx(this.monthlyRecord.getWifiRx());
        this.pendingTraffic.setTotalTx(this.monthlyRecord.getWifiTx());
        this.pendingTraffic.setPeriodRx(dailyTotals[2]);
        this.pendingTraffic.setPeriodTx(dailyTotals[3]);
        // The same array is reused for the Wi-Fi read, after the mobile values have been copied
        // out of it.
        long[] counters = new long[2];
        this.mobileSnapshot = new TrafficSnapshot(this);
        InterfaceTools.getMobileTraffic(this.context, counters);
        this.mobileSnapshot.rxBytes = counters[0];
        this.mobileSnapshot.txBytes = counters[1];
        this.wifiSnapshot = new TrafficSnapshot(this);
        InterfaceTools.getWifiTraffic(this.context, counters);
        this.wifiSnapshot.rxBytes = counters[0];
        this.wifiSnapshot.txBytes = counters[1];
    }

    /**
     * Passes bytes to consumePlan.setPlanBytes, the plan size that reload subtracts this month's
     * mobile usage from.
     */
    public final synchronized void setUsedTraffic(long bytes)
    {
        this.consumePlan.setPlanBytes(bytes);
    }

    /**
     * Main tick: roll over hourly, daily and billing-month records, aggregate traffic deltas and notify the listener.
     * Returns the bytes counted in this tick.
     */
    final synchronized long updateTraffic()
    {
        Date now = new Date();

        // The first tick, when lastUpdateTime is null, skips every rollover. lastUpdateTime only
        // advances on ticks with an active network.
        if (this.lastUpdateTime != null)
        {
            int lastHour = Integer.parseInt(this.hourFormat.format(this.lastUpdateTime));
            int currentHour = Integer.parseInt(this.hourFormat.format(now));
            int lastDay = Integer.parseInt(this.dayFormat.format(this.lastUpdateTime));
            int currentDay = Integer.parseInt(this.dayFormat.format(now));
            int billDay = this.consumePlan.getBillDay();

            if (currentDay != lastDay)
            {
                int billingMonth = TrafficDao.getBillingMonth(now, billDay);

                // When the billing month changes, the counters are reset and existing rows for the
                // new billing month are deleted before being recreated. The where clauses divide
                // the yyyyMMddHH key by 10000 and the yyyyMMdd key by 100 so both compare as the
                // six-digit month.
                if (billingMonth != TrafficDao.getBillingMonth(this.lastUpdateTime, billDay))
                {
                    this.consumePlan.resetCounters();
                    this.pendingTraffic.reset();
                    Context ctx = this.context;
                    ctx.getContentResolver()
                        .delete(MonthSummaryContract.CONTENT_URI, "month=?",
                                new String[] {String.valueOf(billingMonth)});
                    ctx.getContentResolver().delete(MonthDetailContract.CONTENT_URI, "date/10000=" + billingMonth, null);
                    ctx.getContentResolver()
                        .delete(PackageSummaryContract.CONTENT_URI, "month=?", new String[] {String.valueOf(billingMonth)});
                    ctx.getContentResolver().delete(PackageDetailContract.CONTENT_URI, "date/100=" + billingMonth, null);

                    // The plan notification is sent only while the "notifaction_onoff" setting is
                    // on, and it is on by default.
                    if (PreferenceStore.getInstance().getBoolean("notifaction_onoff", true))
                    {
                        NotificationHelper.notifyPlanStatus(this.context, PreferenceStore.getInstance(), this.consumePlan);
                    }

                    this.monthlyRecord = TrafficDao.queryMonthlyTraffic(this.context, now, billDay);

                    if (this.monthlyRecord == null)
                    {
                        this.monthlyRecord = new MonthlyTraffic();
                        this.monthlyRecord.setMonth(now, billDay);
                        this.monthlyRecord = TrafficDao.insertMonthlyTraffic(this.context, this.monthlyRecord);
                    }

                    this.packageSummaries = TrafficDao.queryPkgMonthlyTraffic(this.context, now, billDay);

                    if (this.packageSummaries.size() == 0)
                    {
                        this.packageSummaries = this.insertPackageSummaries(now);
                    }

                    long[] dailyTotals = TrafficDao.getDailyTotals(this.context, now);
                    this.consumePlan.setPeriodRxBytes(this.monthlyRecord.getMobileRx());
                    this.consumePlan.setPeriodTxBytes(this.monthlyRecord.getMobileTx());
                    this.consumePlan.setTotalRxBytes(dailyTotals[0]);
                    this.consumePlan.setTotalTxBytes(dailyTotals[1]);
                    this.consumePlan.setRemainingBytes(clampNonNegative(this.consumePlan.getPlanBytes() -
                                                                        this.monthlyRecord.getMobileRx() -
                                                                        this.monthlyRecord.getMobileTx()));
                    this.pendingTraffic.setTotalRx(this.monthlyRecord.getWifiRx());
                    this.pendingTraffic.setTotalTx(this.monthlyRecord.getWifiTx());
                    this.pendingTraffic.setPeriodRx(dailyTotals[2]);
                    this.pendingTraffic.setPeriodTx(dailyTotals[3]);
                }
            }

            // Placed after the month rollover, so the new hour row is created after that month's
            // rows were cleared.
            if (lastHour != currentHour)
            {
                this.dailyRecord = new HourlyTraffic();
                this.dailyRecord.setHour(now);
                this.dailyRecord = TrafficDao.insertDailyTraffic(this.context, this.dailyRecord);
            }

            // Runs after the month block, so today's package detail rows are built from the
            // current month's summaries.
            if (currentDay != lastDay)
            {
                long[] dailyTotals = TrafficDao.getDailyTotals(this.context, now);
                this.consumePlan.setTotalRxBytes(dailyTotals[0]);
                this.consumePlan.setTotalTxBytes(dailyTotals[1]);
                this.pendingTraffic.setPeriodRx(dailyTotals[2]);
                this.pendingTraffic.setPeriodTx(dailyTotals[3]);
                this.packageDetails = this.insertPackageDetails(this.context, this.packageSummaries, now);
            }
        }

        NetworkType networkType;
        long total;

        NetworkInfo activeNetwork = this.connectivityManager.getActiveNetworkInfo();

        // With no active network, the snapshots and lastUpdateTime are left untouched, so the next
        // active tick's delta covers the whole gap.
        if (activeNetwork == null)
        {
            this.currentSpeed = 0L;

            if (this.listener != null)
            {
                try
                {
                    this.listener.onTrafficUpdated(this.consumePlan, NetworkType.none);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            total = 0L;
        }
        else
        {
            // Any type other than mobile is counted as Wi-Fi.
            if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
            {
                networkType = NetworkType.mobile;
            }
            else
            {
                networkType = NetworkType.wifi;
            }

            // Per-uid deltas are taken before the interface deltas, and all of them are assigned
            // to the current network type.
            ArrayList packageTraffic = this.collectUidTraffic(networkType);
            long[] mobileDelta;

            if (networkType == NetworkType.mobile)
            {
                mobileDelta = new long[2];
                long[] mobileCounters = new long[2];
                InterfaceTools.getMobileTraffic(this.context, mobileDelta);
                // The reading is copied because mobileDelta is overwritten with the difference.
                // For example, a snapshot rx of 5000 and a reading of 7000 give a delta of 2000,
                // and the snapshot then moves to 7000.
                System.arraycopy(mobileDelta, 0, mobileCounters, 0, mobileCounters.length);
                mobileDelta[0] = clampNonNegative(mobileDelta[0] - this.mobileSnapshot.rxBytes);
                mobileDelta[1] = clampNonNegative(mobileDelta[1] - this.mobileSnapshot.txBytes);
                this.mobileSnapshot.rxBytes = mobileCounters[0];
                this.mobileSnapshot.txBytes = mobileCounters[1];
            }
            else
            {
                // The idle network's delta is zero and its snapshot stays where it was, so its
                // next delta covers everything since it was last active.
                mobileDelta = new long[2];
            }

            long[] wifiDelta;

            if (networkType == NetworkType.wifi)
            {
                wifiDelta = new long[2];
                long[] wifiCounters = new long[2];
                InterfaceTools.getWifiTraffic(this.context, wifiDelta);
                System.arraycopy(wifiDelta, 0, wifiCounters, 0, wifiCounters.length);
                wifiDelta[0] = clampNonNegative(wifiDelta[0] - this.wifiSnapshot.rxBytes);
                wifiDelta[1] = clampNonNegative(wifiDelta[1] - this.wifiSnapshot.txBytes);
                this.wifiSnapshot.rxBytes = wifiCounters[0];
                this.wifiSnapshot.txBytes = wifiCounters[1];
            }
            else
            {
                wifiDelta = new long[2];
            }

            TrafficResult result = this.calculator.calculate(mobileDelta[0], mobileDelta[1], wifiDelta[0], wifiDelta[1], packageTraffic);
            // The calculator's mobile share goes to the plan and its Wi-Fi share goes to
            // pendingTraffic, before both are written to the database.
            this.consumePlan.addTraffic(result.mobileRx, result.mobileTx);
            this.pendingTraffic.accumulate(result.wifiRx, result.wifiTx);
            this.applyTrafficStats(result, now);
            packageTraffic.clear();

            if (this.lastUpdateTime != null)
            {
                long elapsed = now.getTime() - this.lastUpdateTime.getTime();
                // Speed uses the raw interface deltas, not the calculator's result. For example,
                // 3000000 bytes over 2000 ms gives 1500000 bytes per second.
                this.currentSpeed = (long)((mobileDelta[0] + mobileDelta[1] + wifiDelta[0] + wifiDelta[1]) / (elapsed / 1000.0D));
            }

            this.lastUpdateTime = now;
            // Saved on every active tick so the constructor can recover missed mobile bytes after
            // a restart.
            this.bootTracker.save();

            if (this.listener != null)
            {
                try
                {
                    this.listener.onTrafficUpdated(this.consumePlan, networkType);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // Returns the raw interface bytes for this tick, not the calculator's adjusted totals.
            total = mobileDelta[0] + mobileDelta[1] + wifiDelta[0] + wifiDelta[1];
        }

        return total;
    }

    public final synchronized ConsumePlan getConsumePlan()
    {
        return this.consumePlan;
    }

    /**
     * Replaces the whole free-package list from the setting, splitting and hashing it the same way
     * as initConfig.
     */
    public final synchronized void reloadFreePackages()
    {
        RequestConfig config = PreferenceStore.getInstance();
        String freePackages = config.getString("mobile_data_free_pkg", "");
        String[] parts = freePackages.split(";");
        this.freeDataPolicy.clearFreePackages();
        String[] packages = parts;
        int count = parts.length;

        for (int index = 0; index < count; ++index)
        {
            String packageName = packages[index];
            this.freeDataPolicy.addFreePackageHash(packageName.hashCode());
        }
    }

    /**
     * Not synchronized; it returns the value updateTraffic last stored.
     */
    public final long getCurrentSpeed()
    {
        return this.currentSpeed;
    }
}
