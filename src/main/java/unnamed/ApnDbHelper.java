/*
 * Opens an SQLite file at a caller-given path through SQLiteOpenHelper, with no cursor factory and
 * version 393888. onCreate and onUpgrade are empty, so the tables already in the file are used
 * unchanged.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class ApnDbHelper extends SQLiteOpenHelper {
    final ApnManager2 owner;

    public ApnDbHelper(final ApnManager2 owner, final Context context, final String path) {
        super(context, path, null, 393888);
        this.owner = owner;
    }

    @Override
    public final void onCreate(final SQLiteDatabase database) {}

    @Override
    public final void onUpgrade(final SQLiteDatabase database, final int oldVersion, final int newVersion) {}
}
