/*
 * Creates the upgrade.db schema: upgrade, log and app_detail tables, pkg and finger indexes on
 * each, and two views that join upgrade and log rows to app_detail by finger. SmartUpgradeProvider
 * opens this helper, writes the tables and reads the views.
 */
package com.evteria.NetworkAssistant.smartupgrade.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class UpgradeDbHelper extends SQLiteOpenHelper {

    public UpgradeDbHelper(Context context) {
        // 30 is the schema version; raising it calls onUpgrade, which leaves an existing schema as
        // it is, while only a new database runs onCreate.
        super(context, "upgrade.db", null, 30);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // add_date is NOT NULL, so every upgrade row needs it; the provider stores the insert time
        // as a yyyyMMddHHmmss number.
        String CREATE_UPGRADE_sql = "CREATE TABLE upgrade (  _id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,pkg TEXT NOT NULL, finger INTEGER,version INTEGER ,state INTEGER DEFAULT (0), download INTEGER DEFAULT (0),add_date INTEGER NOT NULL)";
        db.execSQL(CREATE_UPGRADE_sql);

        //安装日志
        String CREATE_LOG_sql = "CREATE TABLE log ( _id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,finger INTEGER,pkg TEXT NOT NULL,install_date INTEGER NOT NULL)";
        // install_date is NOT NULL; the provider fills it with the current time when the caller
        // leaves it out.
        db.execSQL(CREATE_LOG_sql);

        // app_detail holds the descriptive fields per finger; icon_path, detail, thumbs, count,
        // level and changelog are not set by the provider's upgrade insert.
        String CREATE_APP_DETAIL_sql = "CREATE TABLE app_detail (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,finger INTEGER,pkg TEXT NOT NULL,icon_url TEXT,icon_path TEXT,"
                + "version INTEGER,versioname TEXT,instruction TEXT,detail TEXT,thumbs TEXT,label TEXT,count INTEGER,level INTEGER,apk_url TEXT,apk_path TEXT,apk_size INTEGER DEFAULT (0), changelog TEXT"
                + ")";
        db.execSQL(CREATE_APP_DETAIL_sql);

        // The pkg and finger indexes on all three tables serve the pkg lookups and the finger
        // joins made by the views below.
        String CREATE_APP_DETAIL_PKG_INDEX_sql = "CREATE INDEX \"appdetail_pkg_index\" on app_detail (pkg ASC)";
        db.execSQL(CREATE_APP_DETAIL_PKG_INDEX_sql);

        String CREATE_APP_DETAIL_FINGER_INDEX_sql = "CREATE INDEX \"appdetail_finger_index\" on app_detail (finger ASC)";
        db.execSQL(CREATE_APP_DETAIL_FINGER_INDEX_sql);

        String CREATE_LOG_PKG_INDEX_sql = "CREATE INDEX \"log_pkg_index\" on log (pkg ASC)";
        db.execSQL(CREATE_LOG_PKG_INDEX_sql);

        String CREATE_LOG_FINGER_INDEX_sql = "CREATE INDEX \"log_finger_index\" on log (finger ASC)";
        db.execSQL(CREATE_LOG_FINGER_INDEX_sql);

        String CREATE_UPGRADE_PKG_INDEX_sql = "CREATE INDEX \"upgrade_pkg_index\" on upgrade (pkg ASC)";
        db.execSQL(CREATE_UPGRADE_PKG_INDEX_sql);

        String CREATE_UPGRADE_FINGER_INDEX_sql = "CREATE INDEX \"upgrade_finger_index\" on upgrade (finger ASC)";
        db.execSQL(CREATE_UPGRADE_FINGER_INDEX_sql);


        // An inner join: an upgrade row with no app_detail row of the same finger is absent from
        // upgrade_view, and several app_detail rows with one finger repeat that upgrade row.
        String CREATE_UPGRADE_VIEW_sql = "CREATE VIEW \"upgrade_view\" AS select a._id, a.finger, a.pkg, a.state, a.download, a.add_date, b.icon_url,b.icon_path, "
                + "b.version, b.versioname, b.label, b.instruction, b.apk_url, b.apk_path, b.apk_size  from upgrade a , app_detail b where a.finger=b.finger";
        db.execSQL(CREATE_UPGRADE_VIEW_sql);

        // The same inner join for log rows, which show up only when an app_detail row shares their
        // finger.
        String CREATE_LOG_VIEW_sql = "CREATE VIEW \"log_view\" AS select a._id, a.finger, a.pkg, a.install_date, b.icon_url,b.icon_path, "
                + "b.version, b.versioname, b.label, b.instruction, b.apk_url, b.apk_path, b.apk_size from log a , app_detail b where a.finger=b.finger";
        db.execSQL(CREATE_LOG_VIEW_sql);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
        // existing tables and data are left unchanged
    }
}
