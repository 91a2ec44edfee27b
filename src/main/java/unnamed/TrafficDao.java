/*
 * Reads and writes traffic counters through four content-provider tables. MonthDetailContract
 * holds hourly device rows keyed by a yyyyMMddHH date. MonthSummaryContract holds monthly totals
 * keyed by a yyyyMM billing month. PackageDetailContract and PackageSummaryContract hold
 * per-package daily and monthly rows. getBillingMonth maps a date to the billing month that the
 * monthly reads use. Each insert fills ContentValues from a model object, sets its id from the
 * returned Uri and returns it; after reporting any exception to CrashHandler it returns null. The
 * query methods close their cursors before returning.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.evteria.NetworkAssistant.CrashHandler;
import com.evteria.NetworkAssistant.provider.MonthDetailContract;
import com.evteria.NetworkAssistant.provider.MonthSummaryContract;
import com.evteria.NetworkAssistant.provider.PackageDetailContract;
import com.evteria.NetworkAssistant.provider.PackageSummaryContract;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public final class TrafficDao {

    /**
     * Returns the yyyyMM of the billing cycle that contains date, where each cycle starts on
     * billingDay. With billingDay 15, the 10th of a month falls in the cycle that began the
     * previous month, so that month's yyyyMM is returned. The 20th returns its own month.
     * Calendar.add moves January back to December of the prior year. A billingDay of 1 or less
     * always gives the date's own month.
     */
    public static int getBillingMonth(final Date date, final int billingDay) {
        final SimpleDateFormat format = new SimpleDateFormat("yyyyMM");
        int billingMonth = Integer.parseInt(format.format(date));

        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Both the formatter and the calendar use the default time zone.
        if (calendar.get(Calendar.DAY_OF_MONTH) < billingDay) {
            final Calendar previousMonth = Calendar.getInstance();
            previousMonth.setTime(date);
            previousMonth.add(Calendar.MONTH, -1);
            billingMonth = Integer.parseInt(format.format(previousMonth.getTime()));
        }
        return billingMonth;
    }

    /**
     * Sums mobile rx and tx over hourly rows in the current month. The range starts on day
     * lastBillingDate[0] at hour 00 and runs up to, but not including, day lastBillingDate[1] at
     * hour 20. Date.setDate is lenient, so a day past the month's end rolls into the next month.
     * Returns -1 when reading the cursor throws, and 0 when there is no cursor or no row.
     */
    public static long getMobileTrafficTotal(final Context context, final int[] lastBillingDate) {
        long mobileTotal = 0L;
        final SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHH");
        Date date = new Date();
        date.setDate(lastBillingDate[0]);
        date.setHours(0);
        final String formattedStartDate = format.format(date);
        date = new Date();
        date.setDate(lastBillingDate[1]);
        date.setHours(20);

        final String formattedEndDate = format.format(date);
        final Cursor cursor = context.getContentResolver().query(MonthDetailContract.CONTENT_URI,
                new String[]{"sum(" + "mobile_rx" + ")", "sum(" + "mobile_tx" + ")"},
                "" + "date" + ">=? and " + "date" + "<?",
                new String[]{formattedStartDate, formattedEndDate}, null);
        long mobileUsed = 0L;
        long mobileRecived = 0L;
        try {
            if (cursor != null && cursor.moveToFirst()) {
                // Only the sum of the two values is returned, so which variable holds rx and which
                // holds tx does not change the result.
                mobileUsed = cursor.getLong(cursor.getColumnIndex("sum(" + "mobile_rx" + ")"));
                mobileRecived = cursor.getLong(cursor.getColumnIndex("sum(" + "mobile_tx" + ")"));
            }

        } catch (Exception e) {
            CrashHandler.reportCrash(context, e, true, null);
            return -1L;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        mobileTotal = mobileUsed + mobileRecived;
        return mobileTotal;

    }

    /**
     * The new row id is parsed from path segment 1 of the returned Uri. For a Uri whose path is
     * /table/42, the segments are table and 42, giving id 42. A null Uri returns null and leaves
     * traffic unchanged. A non-numeric segment is reported and also returns null.
     */
    public static HourlyTraffic insertDailyTraffic(final Context context, final HourlyTraffic traffic) {
        HourlyTraffic result = null;
        try {
            final ContentValues values = new ContentValues();
            values.put("date", Integer.valueOf(traffic.getHour()));
            values.put("mobile_rx", Long.valueOf(traffic.getMobileRx()));
            values.put("mobile_tx", Long.valueOf(traffic.getMobileTx()));
            values.put("wifi_rx", Long.valueOf(traffic.getWifiRx()));
            values.put("wifi_tx", Long.valueOf(traffic.getWifiTx()));
            final Uri uri = context.getContentResolver().insert(MonthDetailContract.CONTENT_URI, values);
            if (uri == null) {
                return result;
            }

            final List<String> projectionList = uri.getPathSegments();
            traffic.setId(Integer.parseInt(projectionList.get(1)));
            result = traffic;

        } catch (Exception e) {
            CrashHandler.reportCrash(context, e, true, null);
        }
        return result;
    }

    /**
     * Same insert pattern as insertDailyTraffic, keyed by month instead of an hourly date.
     */
    public static MonthlyTraffic insertMonthlyTraffic(final Context context, final MonthlyTraffic traffic) {
        MonthlyTraffic result = null;
        try {
            final ContentValues values = new ContentValues();
            values.put("month", Integer.valueOf(traffic.getMonth()));
            values.put("mobile_rx", Long.valueOf(traffic.getMobileRx()));
            values.put("mobile_tx", Long.valueOf(traffic.getMobileTx()));
            values.put("wifi_rx", Long.valueOf(traffic.getWifiRx()));
            values.put("wifi_tx", Long.valueOf(traffic.getWifiTx()));
            final Uri uri = context.getContentResolver().insert(MonthSummaryContract.CONTENT_URI, values);
            if (uri == null) {
                return result;
            }

            final List<String> projectionList = uri.getPathSegments();
            traffic.setId(Integer.parseInt(projectionList.get(1)));
            result = traffic;

        } catch (Exception e) {
            CrashHandler.reportCrash(context, e, true, null);
        }
        return result;
    }

    /**
     * Looks up the summary row for date's billing month, with startMonthDay as the cycle start.
     * Builds a MonthlyTraffic from the first matching row, or returns null when no row matches.
     */
    public static MonthlyTraffic queryMonthlyTraffic(final Context context, final Date date, final int startMonthDay) {
        final int billingMonth = getBillingMonth(date, startMonthDay);
        final Cursor cursor = context.getContentResolver().query(MonthSummaryContract.CONTENT_URI, null, "month" + "=?", new String[]{String.valueOf(billingMonth)}, null);
        MonthlyTraffic traffic;
        if (cursor.moveToFirst()) {
            traffic = new MonthlyTraffic(cursor);
        } else {
            traffic = null;
        }

        cursor.close();
        return traffic;
    }

    /**
     * Same insert pattern as insertDailyTraffic, with the package field added.
     */
    public static PackageDailyTraffic insertPkgDailyTraffic(final Context context, final PackageDailyTraffic traffic) {
        PackageDailyTraffic result = null;
        try {
            final ContentValues values = new ContentValues();
            values.put("pkg", Integer.valueOf(traffic.getPkg()));
            values.put("date", Integer.valueOf(traffic.getDate()));
            values.put("mobile_rx", Long.valueOf(traffic.getMobileRx()));
            values.put("mobile_tx", Long.valueOf(traffic.getMobileTx()));
            values.put("wifi_rx", Long.valueOf(traffic.getWifiRx()));
            values.put("wifi_tx", Long.valueOf(traffic.getWifiTx()));
            final Uri uri = context.getContentResolver().insert(PackageDetailContract.CONTENT_URI, values);
            if (uri == null) {
                return result;
            }

            final List<String> projectionList = uri.getPathSegments();
            traffic.setId(Integer.parseInt(projectionList.get(1)));
            result = traffic;

        } catch (Exception e) {
            CrashHandler.reportCrash(context, e, true, null);
        }
        return result;
    }

    /**
     * Same insert pattern, applied to the per-package monthly table.
     */
    public static PackageMonthlyTraffic insertPkgMonthlyTraffic(final Context context, final PackageMonthlyTraffic traffic) {
        PackageMonthlyTraffic result = null;
        try {
            final ContentValues values = new ContentValues();
            values.put("pkg", traffic.getPkg());
            values.put("month", Integer.valueOf(traffic.getMonth()));
            values.put("mobile_rx", Long.valueOf(traffic.getMobileRx()));
            values.put("mobile_tx", Long.valueOf(traffic.getMobileTx()));
            values.put("wifi_rx", Long.valueOf(traffic.getWifiRx()));
            values.put("wifi_tx", Long.valueOf(traffic.getWifiTx()));
            final Uri uri = context.getContentResolver().insert(PackageSummaryContract.CONTENT_URI, values);
            if (uri == null) {
                return result;
            }

            final List<String> projectionList = uri.getPathSegments();
            traffic.setId(Integer.parseInt(projectionList.get(1)));
            result = traffic;

        } catch (Exception e) {
            CrashHandler.reportCrash(context, e, true, null);
        }
        return result;
    }

    /**
     * Returns mobile rx, mobile tx, wifi rx and wifi tx, in that order, summed over one day's
     * hourly rows. The alias _date divides the hourly date by 100, and integer division drops the
     * two hour digits: 1234567814 / 100 = 12345678. The result is compared with the formatted day.
     * All four values stay 0 when the cursor has no first row.
     */
    public static long[] getDailyTotals(final Context context, final Date date) {
        final long[] stats = new long[4];
        final String formattedDate = new SimpleDateFormat("yyyyMMdd").format(date);
        final Cursor cursor = context.getContentResolver().query(MonthDetailContract.CONTENT_URI,
                new String[]{"sum(mobile_rx)",
                        "sum(mobile_tx)", "sum(wifi_rx)",
                        "sum(wifi_tx)",
                        "date/100 as _date"}, "_date=" + formattedDate, null, null);
        if (cursor.moveToFirst()) {
            stats[0] = cursor.getLong(0);
            stats[1] = cursor.getLong(1);
            stats[2] = cursor.getLong(2);
            stats[3] = cursor.getLong(3);
        }
        cursor.close();
        return stats;
    }

    /**
     * Maps each package's row for the given yyyyMMdd day by getPkg(). If two rows share a package,
     * the later one in cursor order replaces the earlier one.
     */
    public static HashMap queryPkgDailyTraffic(final Context context, final Date date) {

        final String formattedCurrentDate = new SimpleDateFormat("yyyyMMdd").format(date);
        final HashMap packageTrafficHashMap = new HashMap();
        final Cursor cursor = context.getContentResolver().query(PackageDetailContract.CONTENT_URI, null, "date" + "=?", new String[]{String.valueOf(formattedCurrentDate)}, null);
        if (cursor.moveToFirst()) {
            do {
                final PackageDailyTraffic packageDailyTraffic = new PackageDailyTraffic(cursor);
                packageTrafficHashMap.put(packageDailyTraffic.getPkg(), packageDailyTraffic);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        return packageTrafficHashMap;
    }

    /**
     * Same as queryPkgDailyTraffic, but over the per-package monthly rows of the billing month
     * computed from date and billingDay.
     */
    public static HashMap queryPkgMonthlyTraffic(final Context context, final Date date, final int billingDay) {
        final HashMap packageTrafficHashMap = new HashMap();
        final int billingMonth = getBillingMonth(date, billingDay);
        final Cursor cursor = context.getContentResolver().query(PackageSummaryContract.CONTENT_URI, null, "month" + "=?", new String[]{String.valueOf(billingMonth)}, null);
        if (cursor.moveToFirst()) {
            do {
                final PackageMonthlyTraffic packageMonthlyTraffic = new PackageMonthlyTraffic(cursor);
                packageTrafficHashMap.put(packageMonthlyTraffic.getPkg(), packageMonthlyTraffic);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        return packageTrafficHashMap;
    }

    /**
     * Overwrites the four counters of the summary row whose _id equals traffic.getId(), so traffic
     * must already hold the row id. The stored month is left as it is.
     */
    public static void updateMonthlyTraffic(final Context context, final MonthlyTraffic traffic) {
        final ContentValues values = new ContentValues();
        values.put("mobile_rx", Long.valueOf(traffic.getMobileRx()));
        values.put("mobile_tx", Long.valueOf(traffic.getMobileTx()));
        values.put("wifi_rx", Long.valueOf(traffic.getWifiRx()));
        values.put("wifi_tx", Long.valueOf(traffic.getWifiTx()));
        context.getContentResolver().update(MonthSummaryContract.CONTENT_URI, values, "_id=?", new String[]{String.valueOf(traffic.getId())});
    }


}
