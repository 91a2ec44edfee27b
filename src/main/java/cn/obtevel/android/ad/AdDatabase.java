package cn.obtevel.android.ad;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

/**
 * SQLite store of the SDK: one row of server config, and the impression/click counts not yet
 * reported, one row per plan, material and stat type.
 */
public final class AdDatabase extends SQLiteOpenHelper {
	/** Config column of the image cache's maximum age in days. */
	public static final String KEY_IMG_MAX_AGE = "_img_max_age";

	private static final String DB_NAME = "umob_ad.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE_CONFIG = "config";
	private static final String TABLE_STAT = "stat";

	private static AdDatabase instance = null;

	private final Context context;

	private AdDatabase(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	public static synchronized AdDatabase getInstance(Context context) {
		Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new AdDatabase(app);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_CONFIG + " (_id INTEGER PRIMARY KEY, _aid TEXT, _dis_flag INTEGER DEFAULT 0,"
				+ " _interval INTEGER DEFAULT 0, _slot_host TEXT, _stat_host TEXT, _prov TEXT, _city TEXT, _isp TEXT,"
				+ " _ac TEXT, _ic TEXT, _tm INTEGER DEFAULT -1, _mode INTEGER DEFAULT 0, _bg_color TEXT, _text_color TEXT,"
				+ " _transparent INTEGER DEFAULT -1, _ad_cache_count INTEGER DEFAULT 0, _img_max_age INTEGER DEFAULT 7,"
				+ " _avg_time INTEGER DEFAULT -1)");
		db.execSQL("CREATE TABLE " + TABLE_STAT + " (_plan INTEGER, _mat INTEGER, _count INTEGER, _type INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONFIG);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_STAT);
		onCreate(db);
	}

	public final synchronized Cursor queryConfig() {
		return getReadableDatabase().query(TABLE_CONFIG, null, null, null, null, null, "_id", "1");
	}

	/** Writes the given columns into the config row, creating it when there is none. */
	public final synchronized void saveConfig(ContentValues values) {
		if (updateValues(values) == 0) {
			getWritableDatabase().insert(TABLE_CONFIG, null, values);
		}
	}

	/** Updates the given columns of the config row; returns the number of rows changed. */
	public final synchronized int updateValues(ContentValues values) {
		return getWritableDatabase().update(TABLE_CONFIG, values, null, null);
	}

	public final synchronized void clearConfig() {
		getWritableDatabase().delete(TABLE_CONFIG, null, null);
	}

	public final synchronized void setMaxAge(String key, int days) {
		ContentValues values = new ContentValues();
		values.put(key, days);
		updateValues(values);
	}

	/** Stored stats with the columns 0 plan, 1 material, 2 count, 3 type. */
	public final synchronized Cursor queryStats() {
		return getReadableDatabase().query(TABLE_STAT, new String[] { "_plan", "_mat", "_count", "_type" },
				null, null, null, null, null);
	}

	/** Adds one event of the type for the plan and material. */
	public final synchronized void increaseStat(int planId, int matId, int type) {
		SQLiteDatabase db = getWritableDatabase();
		SQLiteStatement update = db.compileStatement("UPDATE " + TABLE_STAT
				+ " SET _count = _count + 1 WHERE _plan = ? AND _mat = ? AND _type = ?");
		try {
			update.bindLong(1, planId);
			update.bindLong(2, matId);
			update.bindLong(3, type);
			if (update.executeUpdateDelete() > 0) {
				return;
			}
		} finally {
			update.close();
		}
		ContentValues values = new ContentValues();
		values.put("_plan", planId);
		values.put("_mat", matId);
		values.put("_count", 1);
		values.put("_type", type);
		db.insert(TABLE_STAT, null, values);
	}

	/** Number of events stored and not yet reported. */
	public final synchronized int getStatCount() {
		Cursor cursor = getReadableDatabase().rawQuery("SELECT SUM(_count) FROM " + TABLE_STAT, null);
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	public final synchronized void clearStats() {
		getWritableDatabase().delete(TABLE_STAT, null, null);
	}

	/** Keeps an event whose report failed, so the next report carries it; -1 ids mean no event. */
	public final synchronized void saveStat(int planId, int matId, int type) {
		if (planId != -1 && matId != -1) {
			increaseStat(planId, matId, type);
		}
	}
}
