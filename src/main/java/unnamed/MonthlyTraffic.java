/*
 * Value object for one billing month's traffic, with wifi and mobile received and sent byte
 * counts. It is loaded from a cursor row or built through setters.
 */
package unnamed;

import android.database.Cursor;

import java.util.Date;

// 每月流量统计
public final class MonthlyTraffic
{
	private int id;
	private int month;
	private long wifiRx;
	private long wifiTx;

	private long mobileRx;
	private long mobileTx;

	public MonthlyTraffic()
	{

	}

	/**
	 * The cursor must sit on a row that holds the _id, month and four traffic columns. Each is
	 * looked up by column name.
	 */
	public MonthlyTraffic(Cursor cursor)
	{
		id = cursor.getInt(cursor.getColumnIndex("_id"));
		month = cursor.getInt(cursor.getColumnIndex("month"));
		wifiRx = cursor.getLong(cursor.getColumnIndex("wifi_rx"));
		wifiTx = cursor.getLong(cursor.getColumnIndex("wifi_tx"));
		mobileRx = cursor.getLong(cursor.getColumnIndex("mobile_rx"));
		mobileTx = cursor.getLong(cursor.getColumnIndex("mobile_tx"));
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public void setWifiRx(long wifiRx)
	{
		this.wifiRx = wifiRx;
	}

	public void setMonth(Date date, int billingDay)
	{
		// Delegates the month key to TrafficDao.getBillingMonth, which also takes the billing day.
		// Rows meant for one period need the same billing day each time so their keys match.
		this.month = TrafficDao.getBillingMonth(date, billingDay);
	}

	public int getMonth()
	{
		return month;
	}

	public void setWifiTx(long wifiTx)
	{
		this.wifiTx = wifiTx;
	}

	public long getWifiRx()
	{
		return wifiRx;
	}

	public void setMobileRx(long mobileRx)
	{
		this.mobileRx = mobileRx;
	}

	public long getWifiTx()
	{
		return wifiTx;
	}

	public void setMobileTx(long mobileTx)
	{
		this.mobileTx = mobileTx;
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
