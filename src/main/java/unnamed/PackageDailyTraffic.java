/*
 * One package's traffic for one day, stored as wifi and mobile rx and tx bytes. It is built from a
 * cursor row or setters and written back as an UPDATE on the package_detail table by row id.
 */
package unnamed;

import android.database.Cursor;

public final class PackageDailyTraffic
{
	private int id;
	private int pkg;
	private int date;
	private long wifiRx;
	private long wifiTx;

	private long mobileRx;
	private long mobileTx;

	public PackageDailyTraffic()
	{

	}

	public PackageDailyTraffic(Cursor cursor)
	{
		id = cursor.getInt(cursor.getColumnIndex("_id"));
		// The package column is read as an int here, while the monthly class keeps it as a string.
		pkg = cursor.getInt(cursor.getColumnIndex("pkg"));
		date = cursor.getInt(cursor.getColumnIndex("date"));
		wifiRx = cursor.getLong(cursor.getColumnIndex("wifi_rx"));
		wifiTx = cursor.getLong(cursor.getColumnIndex("wifi_tx"));
		mobileRx = cursor.getLong(cursor.getColumnIndex("mobile_rx"));
		mobileTx = cursor.getLong(cursor.getColumnIndex("mobile_tx"));
	}

	/**
	 * Writes all four counters and picks the row by id, so id must come from the cursor or setId
	 * first. A new object otherwise targets row 0. pkg and date are not part of the statement, and
	 * every value is numeric, so nothing is quoted.
	 */
	public String toUpdateSql()
	{
		return "update package_detail set wifi_rx=" + wifiRx + ", wifi_tx=" + wifiTx + ", mobile_rx=" + mobileRx + ", mobile_tx="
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

	public int getPkg()
	{
		return pkg;
	}

	public void setPkg(int pkg)
	{
		this.pkg = pkg;
	}

	public void setWifiTx(long wifiTx)
	{
		this.wifiTx = wifiTx;
	}

	public int getDate()
	{
		return date;
	}

	public void setDate(int date)
	{
		this.date = date;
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
