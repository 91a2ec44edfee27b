package cn.obtevel.android.ad;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;

import java.util.Locale;

import unnamed.SdkUtils;

/**
 * SDK wide settings: the host's app key and channel from the manifest, and the values the ad
 * server hands out (held here by the names their callers use).
 */
public final class AdConfig {
	/** The ad master server: the init request goes here, and it names the slot and stat hosts. */
	private static final String AD_MASTER_URL = "http://ucad.example:18090/master";

	/** Manifest meta-data (application) that holds the app key the host registered. */
	private static final String META_APP_KEY = "UMOB_APPKEY";
	/** Manifest meta-data (application) that holds the host's channel id. */
	private static final String META_CHANNEL = "UMOB_CHANNEL";

	private static AdConfig instance = null;

	private String appKey = null;
	private String channelId = null;
	private String aid = null;
	private String slotHost = null;
	private String statHost = null;
	private boolean disabled = false;
	private int waitInterval = 0;
	private int baseInterval = 0;
	private int mode = 0;
	private String province = null;
	private String city = null;
	private String isp = null;
	private String adCategory = null;
	private String industryCode = null;
	private long timestamp = -1;
	private String bgColor = null;
	private String textColor = null;
	private int transparent = -1;
	private boolean locationEnabled = true;

	private AdConfig() {
	}

	public static synchronized AdConfig getInstance() {
		if (instance == null) {
			instance = new AdConfig();
		}
		return instance;
	}

	private static String readMetaData(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			if (meta != null && meta.get(name) != null) {
				return String.valueOf(meta.get(name));
			}
		} catch (Exception e) {
			SdkUtils.logException(e);
		}
		return null;
	}

	/** The app key from the manifest meta-data UMOB_APPKEY, or null when it is missing. */
	public final String getAppKey(Context context) {
		if (appKey == null) {
			appKey = readMetaData(context, META_APP_KEY);
		}
		return appKey;
	}

	/** The channel id from the manifest meta-data UMOB_CHANNEL, or "" when it is missing. */
	public final String getChannelId(Context context) {
		if (channelId == null) {
			String channel = readMetaData(context, META_CHANNEL);
			channelId = channel == null ? "" : channel;
		}
		return channelId;
	}

	public final String getLanguage(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		return (locale == null ? Locale.getDefault() : locale).getLanguage();
	}

	/** The aid the master server gave this app; read from the config table when not yet set. */
	public final String loadAid(Context context) {
		if (aid == null) {
			Cursor cursor = null;
			try {
				cursor = AdDatabase.getInstance(context).queryConfig();
				if (cursor != null && cursor.moveToFirst()) {
					aid = cursor.getString(cursor.getColumnIndexOrThrow("_aid"));
				}
			} catch (Exception e) {
				SdkUtils.logException(e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return aid;
	}

	public final void setAid(String aid) {
		this.aid = aid;
	}

	public final String getAdUrl() {
		return AD_MASTER_URL;
	}

	/** The slot host URL (ad requests). */
	public final String getSdkToken() {
		return slotHost;
	}

	public final void setSdkToken(String slotHost) {
		this.slotHost = slotHost;
	}

	/** The stat host URL (impression and click reports). */
	public final String getUserAgent() {
		return statHost;
	}

	public final void setUserAgent(String statHost) {
		this.statHost = statHost;
	}

	/** True while the server has disabled ads. */
	public final boolean isReady() {
		return disabled;
	}

	public final void setReady(boolean disabled) {
		this.disabled = disabled;
	}

	/** Refresh interval in seconds. */
	public final int getWaitInterval() {
		return waitInterval;
	}

	public final void setWaitInterval(int waitInterval) {
		this.waitInterval = waitInterval;
	}

	public final int getBaseInterval() {
		return baseInterval;
	}

	public final void setBaseInterval(int baseInterval) {
		this.baseInterval = baseInterval;
	}

	public final int getMode() {
		return mode;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	/** Province (cp.prov). */
	public final String getExtraParam() {
		return province;
	}

	public final void setExtraParam(String province) {
		this.province = province;
	}

	/** City (cp.city). */
	public final String getSdkVersion() {
		return city;
	}

	public final void setSdkVersion(String city) {
		this.city = city;
	}

	/** ISP (cp.isp). */
	public final String getSdkPlatform() {
		return isp;
	}

	public final void setSdkPlatform(String isp) {
		this.isp = isp;
	}

	/** Allowed ad category (cp.ac). */
	public final String getApiKey() {
		return adCategory;
	}

	public final void setApiKey(String adCategory) {
		this.adCategory = adCategory;
	}

	/** Allowed industry code (cp.ic). */
	public final String getSecretKey() {
		return industryCode;
	}

	public final void setSecretKey(String industryCode) {
		this.industryCode = industryCode;
	}

	/** Timestamp of the cp data (cp.tm). */
	public final long getLastTime() {
		return timestamp;
	}

	public final void setLastTime(long timestamp) {
		this.timestamp = timestamp;
	}

	/** Background colour of text ads. */
	public final void setAdPositionId(String bgColor) {
		this.bgColor = bgColor;
	}

	public final void setTextColor(String textColor) {
		this.textColor = textColor;
	}

	/** Transparency of text ads. */
	public final void setLimit(int transparent) {
		this.transparent = transparent;
	}

	/** Whether the SDK may read the device location. */
	public final boolean isEnabled() {
		return locationEnabled;
	}
}
