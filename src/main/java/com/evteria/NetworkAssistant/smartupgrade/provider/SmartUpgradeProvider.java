/*
 * Content provider over upgrade.db serving the upgrade, log and app_detail paths, matched to codes
 * 1, 2 and 3. Queries on upgrade and log read the joined views, while insert, update and delete
 * write the base tables. An upgrade insert checks required fields, refuses a pkg already recorded
 * at that version, hashes pkg and version into a finger, and writes one upgrade row and one
 * app_detail row sharing that finger so the views can join them. Inserts and updates that change
 * rows notify observers on the matching URI; deletes notify only for upgrade.
 */
package com.evteria.NetworkAssistant.smartupgrade.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.DebugLog;

public class SmartUpgradeProvider extends ContentProvider {

    /**
     * Maps each path under the authority to its code; any other URI matches UriMatcher.NO_MATCH.
     */
    private static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.evteria.NetworkAssistant.provider.SmartUpgrade", "upgrade", 1);
        uriMatcher.addURI("com.evteria.NetworkAssistant.provider.SmartUpgrade", "log", 2);
        uriMatcher.addURI("com.evteria.NetworkAssistant.provider.SmartUpgrade", "app_detail", 3);
    }

    private UpgradeDbHelper dbHelper;

    /**
     * SimpleDateFormat is not thread-safe and provider calls can arrive on several binder threads,
     * so every use locks on this instance.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    @Override
    public boolean onCreate() {
        this.dbHelper = new UpgradeDbHelper(getContext());
        // The helper was just built, so this returns true; the database itself opens on the first
        // read or write.
        return this.dbHelper != null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        String table = null;
        // Upgrade and log reads use the views, so each row carries the app_detail fields that
        // share its finger.
        switch (SmartUpgradeProvider.uriMatcher.match(uri)) {
            case 1:
                table = "upgrade_view";
                break;
            case 2:
                table = "log_view";
                break;
            case 3:
                table = "app_detail";
                break;
        }
        return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        Uri insertUri = null;
        switch (SmartUpgradeProvider.uriMatcher.match(uri)) {
            case 3: { // app_detail
                // db.insert returns -1 on failure, so only a real row id builds the returned URI,
                // e.g. row 7 gives the app_detail URI ending in /7.
                long rowid = db.insert("app_detail", null, values);
                if (rowid > -1) {
                    insertUri = AppDetailColumns.CONTENT_URI;
                    notifyChanged(insertUri);
                    return ContentUris.withAppendedId(insertUri, rowid);
                }
                break;
            }
            case 2: { // log
                // A caller-supplied install_date is kept; otherwise the current time is put into
                // the caller's values as 14-digit yyyyMMddHHmmss text.
                if (!values.containsKey("install_date")) {
                    synchronized (dateFormat) {
                        values.put("install_date", dateFormat.format(new Date()));
                    }
                }

                long rowid = db.insert("log", null, values);
                if (rowid > -1) {
                    insertUri = LogColumns.CONTENT_URI;
                    notifyChanged(insertUri);
                    return ContentUris.withAppendedId(insertUri, rowid);
                }
                break;
            }
            case 1: { // upgrade
                // Every listed key must be present; the loop logs the first missing key and
                // returns null before anything is written.
                String[] required = {"pkg", "label", "icon_url", "apk_url", "version", "versioname", "instruction"};
                boolean valid = true;
                for (String key : required) {
                    valid &= values.containsKey(key);
                    if (!valid) {
                        DebugLog.warn("upgrade table insert need field[" + key + "]");
                        return null;
                    }

                }
                String pkg = values.getAsString("pkg");
                // getAsInteger gives null for a missing or unconvertible value and unboxing that
                // into int throws, so version must be numeric.
                int version = values.getAsInteger("version");
                // A pkg and version pair already in upgrade makes the insert return null without
                // writing.
                boolean exist = hasUpgradeRecord(db, pkg, version);
                if (exist) {
                    return null;
                }

                File tmpDir = null;
                String sdcardStatus = Environment.getExternalStorageState();
                // Under mounted external storage the apk directory is created when missing;
                // otherwise a fixed /sdcard path is used without creating it.
                if (sdcardStatus.equals(Environment.MEDIA_MOUNTED)) {
                    String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();

                    String apkDir = new StringBuilder(String.valueOf(sdcard)).append(
                            "/wali/apk").toString();

                    tmpDir = new File(apkDir);
                    if (!tmpDir.exists()) {
                        tmpDir.mkdirs();
                    }
                } else {
                    tmpDir = new File("/sdcard/wali/apk");
                }
                File apkFile = new File(tmpDir, values.getAsString("pkg"));
                // Rejects a pkg that resolves outside the apk directory, e.g. "../x" canonicalizes
                // to the parent and fails, while "com.a" stays inside.
                if (!isInsideDir(tmpDir, apkFile)) {
                    DebugLog.warn("upgrade table insert invalid field[pkg]");
                    return null;
                }

                String pkgKey = String.valueOf(values.getAsString("pkg"));
                // finger is the String hashCode of pkg followed by version, e.g. pkg com.a with
                // version 3 hashes the text "com.a3"; the views join upgrade and app_detail rows
                // on it.
                int branch = new StringBuilder(pkgKey).append(values.getAsInteger("version")).toString().hashCode();
                ContentValues cv = new ContentValues();
                cv.put("finger", branch); // finger
                cv.put("pkg", values.getAsString("pkg"));
                cv.put("version", values.getAsInteger("version"));
                cv.put("state", 0);
                String addDate;
                synchronized (dateFormat) {
                    addDate = dateFormat.format(new Date());
                }
                // The 14-digit date text is stored as a long, so a later add_date always compares
                // greater than an earlier one.
                cv.put("add_date", Long.parseLong(addDate)); // 默认添加时间
                cv.put("download", 0);
                long rowid = db.insert("upgrade", null, cv);
                if (rowid > -1) {
                    // The same ContentValues is reused for the app_detail row, so it is cleared
                    // first to drop state, download and add_date.
                    cv.clear();

                    cv.put("finger", branch); // hash key
                    cv.put("pkg", values.getAsString("pkg"));
                    cv.put("label", values.getAsString("label"));
                    cv.put("icon_url", values.getAsString("icon_url"));
                    cv.put("apk_url", values.getAsString("apk_url"));
                    StringBuilder builder = new StringBuilder();
                    // apk_path is the apk file path followed by _version.apk, e.g. pkg com.a with
                    // version 3 under /sdcard/wali/apk gives /sdcard/wali/apk/com.a_3.apk.
                    String apkPath = builder.append(apkFile).append("_").append(values.getAsString("version")).append(".apk").toString();

                    cv.put("apk_path", apkPath);
                    cv.put("version", values.getAsString("version"));
                    cv.put("versioname", values.getAsString("versioname"));
                    cv.put("instruction", values.getAsString("instruction"));
                    // apk_size is not among the required keys; when absent a null is put, which is
                    // written as NULL.
                    cv.put("apk_size", values.getAsInteger("apk_size"));
                    db.insert("app_detail", null, cv);

                    // The returned URI carries the upgrade row id, not the id of the app_detail
                    // row just written.
                    insertUri = UpgradeColumns.CONTENT_URI;

                    notifyChanged(insertUri);
                    return ContentUris.withAppendedId(insertUri, rowid);
                }
            }

        }
        // Reached for an unmatched URI or when the log, app_detail or upgrade row insert fails.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Uri deleteUri = null;
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        String table = null;
        // Only upgrade deletions set deleteUri, so log and app_detail deletions change rows
        // without notifying observers.
        switch (SmartUpgradeProvider.uriMatcher.match(uri)) {
            case 1:
                table = "upgrade";
                deleteUri = UpgradeColumns.CONTENT_URI;
                break;
            case 2:
                table = "log";
                break;
            case 3:
                table = "app_detail";
                break;
        }
        int rows = db.delete(table, selection, selectionArgs);
        // This reference comparison holds only when the upgrade case above assigned deleteUri.
        if (rows > 0 && deleteUri == UpgradeColumns.CONTENT_URI) {
            notifyChanged(deleteUri);
        }
        return rows;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        String table = null;
        Uri notifyUri = null;
        switch (SmartUpgradeProvider.uriMatcher.match(uri)) {
            case 1: {
                table = "upgrade";
                notifyUri = UpgradeColumns.CONTENT_URI;
                break;
            }
            case 2: {
                table = "log";
                notifyUri = LogColumns.CONTENT_URI;
                break;
            }
            case 3:
                table = "app_detail";
                notifyUri = AppDetailColumns.CONTENT_URI;
                break;
        }
        // Observers are notified after the update runs, and only when rows were changed.
        int rows = db.update(table, values, selection, selectionArgs);
        if (rows > 0) {
            notifyChanged(notifyUri);
        }
        return rows;
    }

    /**
     * Compares canonical paths, so .. segments and symlinks are resolved first; the appended
     * separator makes a sibling such as apk2 fail against apk, and the directory itself also
     * fails. An IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Ignores a null URI so callers can pass one that no case assigned.
     */
    private void notifyChanged(Uri uri) {
        if (uri != null) {
            this.getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    /**
     * 是否已经有过升级记录
     *
     * @param db      SQLiteDatabase
     * @param pkg     package name
     * @param version package version
     * @return true if performed
     */
    private static boolean hasUpgradeRecord(SQLiteDatabase db, String pkg, int version) {
        // count(*) without grouping returns exactly one row, so the count decides the answer; the
        // cursor is closed in finally on every path.
        Cursor c = null;
        try {
            String[] projection = {"count(*)"};
            c = db.query("upgrade", projection, "pkg=? and version=?", new String[]{pkg, String.valueOf(version)}, null, null, null);
            if (c.moveToFirst()) {
                return c.getInt(0) > 0;
            }
            return false;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
