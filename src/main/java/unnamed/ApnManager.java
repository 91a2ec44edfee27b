package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.Vector;

/**
 * Reads and writes the device's access points in the telephony carriers table
 * (content://telephony/carriers) and its preferred (default) APN.
 */
public final class ApnManager {
	private static final Uri CARRIERS = Uri.parse("content://telephony/carriers");
	private static final Uri PREFERRED = Uri.parse("content://telephony/carriers/preferapn");
	private static final String[] COLUMNS = { "_id", "name", "apn", "numeric", "mcc", "mnc", "proxy", "port", "user",
			"password", "server", "mmsc", "mmsproxy", "mmsport", "authtype" };

	private final ContentResolver resolver;

	public ApnManager(Context context) {
		resolver = context.getContentResolver();
	}

	/** The preferred APN, or null when there is none. */
	public ApnInfo getDefaultApn() {
		Vector list = query(PREFERRED, null, null);
		return list.isEmpty() ? null : (ApnInfo) list.get(0);
	}

	/** Makes the APN with this row id the preferred one. */
	public boolean setDefaultApn(String id) {
		ContentValues values = new ContentValues();
		values.put("apn_id", id);
		try {
			return resolver.update(PREFERRED, values, null, null) > 0;
		} catch (RuntimeException e) {
			return false;
		}
	}

	/** The APNs of the SIM's operator (numeric = MCC and MNC). */
	public Vector getApnsForOperator() {
		return query(CARRIERS, "numeric=?", new String[] { NetworkUtil.getOperatorCode() });
	}

	public Vector getApnsByName(String name) {
		return query(CARRIERS, "name=?", new String[] { name });
	}

	/** Adds the APN and returns its row id, or -1 when it was not saved. */
	public int saveApn(ApnInfo apn, boolean makeDefault) {
		Uri row;
		try {
			row = resolver.insert(CARRIERS, toValues(apn));
		} catch (RuntimeException e) {
			row = null;
		}
		if (row == null) {
			return -1;
		}
		int id;
		try {
			id = Integer.parseInt(row.getLastPathSegment());
		} catch (NumberFormatException e) {
			return -1;
		}
		if (makeDefault) {
			setDefaultApn(String.valueOf(id));
		}
		return id;
	}

	/** Writes the APN back to its row (apnId); returns the number of rows changed. */
	public int updateApn(ApnInfo apn) {
		try {
			return resolver.update(CARRIERS, toValues(apn), "_id=?", new String[] { apn.getApnId() });
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static ContentValues toValues(ApnInfo apn) {
		ContentValues values = new ContentValues();
		values.put("name", apn.getName());
		values.put("apn", apn.getApn());
		values.put("numeric", apn.getOperator());
		values.put("mcc", apn.getMcc());
		values.put("mnc", apn.getMnc());
		values.put("proxy", apn.getProxy());
		values.put("port", apn.getPort());
		values.put("user", apn.getUser());
		values.put("password", apn.getPassword());
		values.put("server", apn.getServer());
		values.put("mmsc", apn.getMmsc());
		values.put("mmsproxy", apn.getMmsProxy());
		values.put("mmsport", apn.getMmsPort());
		return values;
	}

	private Vector query(Uri uri, String selection, String[] args) {
		Vector list = new Vector();
		Cursor cursor;
		try {
			cursor = resolver.query(uri, null, selection, args, null);
		} catch (RuntimeException e) {
			cursor = null;
		}
		if (cursor == null) {
			return list;
		}
		while (cursor.moveToNext()) {
			String[] v = new String[COLUMNS.length];
			for (int i = 0; i < COLUMNS.length; i++) {
				int index = cursor.getColumnIndex(COLUMNS[i]);
				v[i] = index < 0 ? null : cursor.getString(index);
			}
			ApnInfo apn = new ApnInfo();
			apn.setApnId(v[0]);
			apn.setName(v[1]);
			apn.setApn(v[2]);
			apn.setOperator(v[3]);
			apn.setMcc(v[4]);
			apn.setMnc(v[5]);
			apn.setProxy(v[6]);
			apn.setPort(v[7]);
			apn.setUser(v[8]);
			apn.setPassword(v[9]);
			apn.setServer(v[10]);
			apn.setMmsc(v[11]);
			apn.setMmsProxy(v[12]);
			apn.setMmsPort(v[13]);
			apn.setAuthType(v[14]);
			list.add(apn);
		}
		cursor.close();
		return list;
	}
}
