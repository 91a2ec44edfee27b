/*
 * Serves carrier APN rows from a bundled SQLite file. If the "apns" file is missing from the app's
 * files directory, the constructor copies the raw resource there, then opens the file through
 * ApnDbHelper. queryCarriers selects the rows for the current operator numeric, and readApnRows
 * turns each row into an ApnInfo. On SDK 14 and lower, importLegacyApns passes that list to
 * ApnManager inside an ApnTransaction. close releases the helper.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evteria.NetworkAssistant.R;
import com.evteria.extendtool.SystemProperties;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public final class ApnManager2 {
    Context context;
    File apnDir;
    ApnDbHelper dbHelper;

    public ApnManager2(final Context context){
        this.context = context;
        apnDir = new File(this.context.getFilesDir(),"apns");

        // The copy runs only when the file is absent, so a file already in place is kept as it is.
        if(!apnDir.exists()){
            FileUtil.copyRawResource(this.context,R.raw.global, apnDir, false);
        }

        dbHelper = new ApnDbHelper(this, this.context, apnDir.getAbsolutePath());
    }

    /**
     * Returns an empty list when the gsm.operator.numeric property is empty. Otherwise it returns
     * every row whose numeric column equals that value, for example "12345", and drops rows of
     * type 'mms' when excludeMms is true.
     */
    public final ArrayList queryCarriers(final boolean excludeMms) {
        final ArrayList list = new ArrayList(100);
        final String operatorNumeric = NetStats.getSystemProperty("gsm.operator.numeric");
        if (!TextUtils.isEmpty(operatorNumeric)) {
            final SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor;
            if (!excludeMms)
                cursor = db.query("carriers", null, "numeric=?", new String[]{operatorNumeric}, null, null, null);
            else
                cursor = db.query("carriers", null, "numeric=? and " + "type" + "<>'mms'", new String[]{operatorNumeric}, null, null, null);
            // readApnRows expects the cursor on its first row and closes it itself, so the empty
            // case has to close the cursor here.
            if (!cursor.moveToFirst())
                cursor.close();
            else
                readApnRows(list, cursor);
        }
        return list;
    }

    /**
     * Parses ro.build.version.sdk as an int, so a non-numeric value throws NumberFormatException.
     * Returns true whenever the SDK level is 14 or lower, even if the carrier list is empty.
     * Returns false otherwise, without touching anything.
     */
    public final boolean importLegacyApns() {
        final int version = Integer.parseInt(SystemProperties.getSystemProperties("ro.build.version.sdk"));
        boolean result = false;
        if (version <= 14) {
            final ApnTransaction transaction = new ApnTransaction();
            final ApnManager apnManager = new ApnManager(context);
            final ArrayList apnList = queryCarriers(false);
            int index = 0;
            transaction.begin("insert_apn");
            for (final Iterator iterator = apnList.iterator(); iterator.hasNext();) {
                final ApnInfo apnInfo = (ApnInfo)iterator.next();
                // Only the first APN in query order gets true as the second argument.
                apnManager.saveApn(apnInfo, index == 0);
                index++;
            }

            transaction.commit();
            result = true;
        }
        return result;
    }

    public final void close(){
        dbHelper.close();
    }

    /**
     * Copies each row, in cursor order, into a new ApnInfo and appends it to apnList. The column
     * indexes are looked up once, before the do/while loop, and the cursor is closed when it runs
     * out of rows.
     */
    private static void readApnRows(final ArrayList apnList, final Cursor cursor) {
        final int id_index = cursor.getColumnIndex("_id");
        final int name_index = cursor.getColumnIndex("name");
        final int numeric_index = cursor.getColumnIndex("numeric");
        final int mcc_index = cursor.getColumnIndex("mcc");
        final int mnc_index = cursor.getColumnIndex("mnc");
        final int apn_index = cursor.getColumnIndex("apn");
        final int user_index = cursor.getColumnIndex("user");
        final int server_index = cursor.getColumnIndex("server");
        final int password_index = cursor.getColumnIndex("password");
        final int proxy_index = cursor.getColumnIndex("proxy");
        final int port_index = cursor.getColumnIndex("port");
        final int mmsproxy_index = cursor.getColumnIndex("mmsproxy");
        final int mmsport_index = cursor.getColumnIndex("mmsport");
        final int mmsc_index = cursor.getColumnIndex("mmsc");

        do {
            final ApnInfo apnInfo = new ApnInfo();
            apnInfo.setApnId(cursor.getString(id_index));
            apnInfo.setName(cursor.getString(name_index));
            apnInfo.setOperator(cursor.getString(numeric_index));
            apnInfo.setMcc(cursor.getString(mcc_index));
            apnInfo.setMnc(cursor.getString(mnc_index));
            apnInfo.setApn(cursor.getString(apn_index));

            apnInfo.setUser(cursor.getString(user_index));

            apnInfo.setServer(cursor.getString(server_index));
            apnInfo.setPassword(cursor.getString(password_index));
            apnInfo.setProxy(cursor.getString(proxy_index));
            apnInfo.setPort(cursor.getString(port_index));
            apnInfo.setMmsProxy(cursor.getString(mmsproxy_index));
            apnInfo.setMmsPort(cursor.getString(mmsport_index));
            apnInfo.setMmsc(cursor.getString(mmsc_index));
            apnList.add(apnInfo);
        } while (cursor.moveToNext());
        cursor.close();
    }
}
