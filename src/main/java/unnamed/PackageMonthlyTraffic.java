/*
 * One package's traffic for one month, keyed by package name and month, with wifi and mobile rx
 * and tx byte counts. It is loaded from a cursor or setters and saved back by an UPDATE on
 * package_summary.
 */
package unnamed;

import android.database.Cursor;

public final class PackageMonthlyTraffic
{
	private int id;
	private String pkg;
	private int month;
	private long wifiRx;
	private long wifiTx;

	private long mobileRx;
	private long mobileTx;

	public PackageMonthlyTraffic()
	{

	}

	public PackageMonthlyTraffic(Cursor cursor)
	{
		id = cursor.getInt(cursor.getColumnIndex("_id"));
		// The package is read as a string here, unlike the int column the daily class reads.
		pkg = cursor.getString(cursor.getColumnIndex("pkg"));
		month = cursor.getInt(cursor.getColumnIndex("month"));
		wifiRx = cursor.getLong(cursor.getColumnIndex("wifi_rx"));
		wifiTx = cursor.getLong(cursor.getColumnIndex("wifi_tx"));
		mobileRx = cursor.getLong(cursor.getColumnIndex("mobile_rx"));
		mobileTx = cursor.getLong(cursor.getColumnIndex("mobile_tx"));
	}

	/**
	 * Only the four counters change; package and month stay as stored. The row is picked by id, so
	 * an object built with the no-argument constructor targets row 0 unless setId is called.
	 */
	public String toUpdateSql()
	{
		return "update package_summary set wifi_rx=" + wifiRx + ", wifi_tx=" + wifiTx + ", mobile_rx=" + mobileRx + ", mobile_tx="
			+ mobileTx + " where _id=" + id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public void setWifiRx(long wifiRx)
	{
		this.wifiRx = wifiRx;
	}

	public void setPkg(String pkg)
	{
		this.pkg = pkg;
	}

	public String getPkg()
	{
		return pkg;
	}

	public void setMonth(int month)
	{
		this.month = month;
	}

	public void setWifiTx(long wifiTx)
	{
		this.wifiTx = wifiTx;
	}

	public int getMonth()
	{
		return month;
	}

	public void setMobileRx(long mobileRx)
	{
		this.mobileRx = mobileRx;
	}

	public long getWifiRx()
	{
		return wifiRx;
	}

	public void setMobileTx(long mobileTx)
	{
		this.mobileTx = mobileTx;
	}

	public long getWifiTx()
	{
		return wifiTx;
	}

	public long getMobileRx()
	{
		return mobileRx;
	}

	public long getMobileTx()
	{
		return mobileTx;
	}
}
