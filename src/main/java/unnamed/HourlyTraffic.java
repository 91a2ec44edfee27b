/*
 * Value object for one hour's traffic, split into wifi and mobile received and sent byte counts.
 * It is filled from a database cursor row or through setters.
 */
package unnamed;

import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.Date;

// 每小时流量统计
public final class HourlyTraffic
{
	private int id;
	private int hour;
	private long wifiRx;
	private long wifiTx;
	private long mobileRx;
	private long mobileTx;

	public HourlyTraffic()
	{
	}

	/**
	 * The cursor must sit on a row that has these columns. The hour is read from the column named
	 * date.
	 */
	public HourlyTraffic(Cursor cursor)
	{
		id = cursor.getInt(cursor.getColumnIndex("_id"));
		hour = cursor.getInt(cursor.getColumnIndex("date"));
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

	public void setHour(Date hour)
	{
		// Packs the date into a ten-digit yyyyMMddHH integer in the default time zone. This fits
		// an int only while the year is at most 2147, since Integer.MAX_VALUE is 2147483647.
		this.hour = Integer.parseInt(new SimpleDateFormat("yyyyMMddHH").format(hour));
	}

	public long getWifiRx()
	{
		return wifiRx;
	}

	public void setWifiTx(long wifiTx)
	{
		this.wifiTx = wifiTx;
	}

	public long getWifiTx()
	{
		return wifiTx;
	}

	public void setMobileRx(long mobileRx)
	{
		this.mobileRx = mobileRx;
	}

	public long getMobileRx()
	{
		return mobileRx;
	}

	public void setMobileTx(long mobileTx)
	{
		this.mobileTx = mobileTx;
	}

	public long getMobileTx()
	{
		return mobileTx;
	}

	public int getHour()
	{
		return hour;
	}
}
