/*
 * Parses the server's ad configuration reply into an instance. Each field that arrived is written
 * into one ContentValues row, which is saved through AdDatabase, and is also pushed into the
 * AdConfig singleton. Absent fields come back as -1 or null from the optX defaults. The save step
 * skips those markers for every field except the wait interval, which is always passed to
 * AdConfig. Only a reply whose ret_code is 200 yields an instance; any other code returns null and
 * writes nothing.
 */
package cn.obtevel.android.ad;

import android.content.ContentValues;
import android.content.Context;

import org.json.JSONObject;

import unnamed.SdkUtils;

public final class AdConfig2 {
	private Context context = null;

	// 广告请求刷新间隔
	private int refreshInterval = 0;
	// 广告禁用标记
	private boolean adDisabled = false;
	// 广告状态（0=禁用）
	private int adsStatus = -1;
	// 广告位ID
	private String adId = null;
	// 广告位服务器地址
	private String slotHost = null;
	// 广告监测地址
	private String statHost = null;
	// 广告缓存条数
	private int adCacheCount = 0;
	// 广告缓存图片最大有效期
	private int imgMaxAge = 7;
	// 广告背景颜色
	private String bgColor = null;
	// 广告字体颜色
	private String fgColor = null;
	// 广告透明度
	private int transparent = 100;
	// 广告允许区域
	private String province = null;
	private String city = null;
	private String isp = null;
	// 广告允许行业
	private String adCategory = null;
	private String industryCode = null;
	/**
	 * Stays 0 when the reply has no cp block; 0 passes the -1 check at save time, so it is still
	 * written as _tm.
	 */
	private long timestamp = 0;
	// 广告策略模式
	private int mode = 0;

	/**
	 * 解析服务器返回广告配置
	 **/
	public static AdConfig2 parse(Context context, JSONObject root) {
		AdConfig2 config = new AdConfig2(context);

		int ret = root.optInt("ret_code");
		if (ret == 200) {
			JSONObject ret_data = root.optJSONObject("ret_data");
			config.adId = ret_data.optString("ai", null);

			JSONObject host = ret_data.optJSONObject("host");
			if (host != null) {
				config.slotHost = host.optString("slot", null);
				config.statHost = host.optString("stat", null);
			}

			// 广告状态
			config.adsStatus = ret_data.optInt("ads_status", -1);

			// ads_status 0 disables ads; any other value, including the -1 used when the key is
			// absent, leaves them enabled.
			if (config.adsStatus == 0) {
				// 广告内容禁用标记
				config.adDisabled = true;
			} else {
				config.adDisabled = false;
			}

			SdkUtils.logVerbose(config, "AD disabled:" + config.adDisabled);

			// 广告请求刷新间隔
			config.refreshInterval = ret_data.optInt("refresh_interval", 1);
			SdkUtils.logVerbose(config, "Request interval:" + config.refreshInterval);

			// 广告策略模式
			config.mode = ret_data.optInt("mode", -1);

			// 广告缓存条数
			config.adCacheCount = ret_data.optInt("ad_num", -1);

			// 广告图片缓存最大有效期
			config.imgMaxAge = ret_data.optInt("img_max_age", -1);

			// When style is missing, both colors stay null and are skipped. The transparent field
			// keeps its default 100, which is not -1, so it is still saved and passed to setLimit.
			JSONObject style = ret_data.optJSONObject("style");
			if (style != null) {
				// 文本广告样式
				config.bgColor = style.optString("bg_color", null);
				// Any value SdkUtils.isValidColor rejects becomes null, which the save step then
				// treats as absent.
				if (!SdkUtils.isValidColor(config.bgColor)) {
					config.bgColor = null;
				}
				config.fgColor = style.optString("fg_color", null);
				if (!SdkUtils.isValidColor(config.fgColor)) {
					config.fgColor = null;
				}
				config.transparent = style.optInt("transparent", -1);
			}
			// 广告允许区域
			JSONObject cp = ret_data.optJSONObject("cp");
			if (cp != null) {
				config.province = cp.optString("prov", null);
				config.city = cp.optString("city", null);
				config.isp = cp.optString("isp", null);
				// 广告允许行业
				config.adCategory = cp.optString("ac", null);
				config.industryCode = cp.optString("ic", null);
				config.timestamp = cp.optLong("tm", -1);
			}

			// 更新配置信息
			SdkUtils.logInfo(config, "Update config to DB");
			AdDatabase db = AdDatabase.getInstance(config.context);
			ContentValues values = new ContentValues();
			// This is -1 only when the server sends -1, since the optInt default above is 1; the
			// AdConfig wait interval is set either way.
			if (config.refreshInterval != -1) {
				values.put("_interval", config.refreshInterval);
			}
			AdConfig.getInstance().setWaitInterval(config.refreshInterval);
			if (config.adId != null && config.adId.length() > 0) {
				values.put("_aid", config.adId);
				AdConfig.getInstance().setAid(config.adId);
			}
			if (config.mode != -1) {
				values.put("_mode", config.mode);
				AdConfig.getInstance().setMode(config.mode);
			}
			// _dis_flag is stored only when ads_status arrived; for example ads_status 0 stores
			// true and ads_status 3 stores false.
			if (config.adsStatus != -1) {
				values.put("_dis_flag", config.adDisabled);
				AdConfig.getInstance().setReady(config.adDisabled);
			}
			if (config.slotHost != null) {
				values.put("_slot_host", config.slotHost);
				AdConfig.getInstance().setSdkToken(config.slotHost);
			}
			if (config.statHost != null) {
				values.put("_stat_host", config.statHost);
				AdConfig.getInstance().setUserAgent(config.statHost);
			}
			if (config.adCacheCount != -1) {
				values.put("_ad_cache_count", config.adCacheCount);
				AdConfig.getInstance();
			}
			if (config.imgMaxAge != -1) {
				values.put("_img_max_age", config.imgMaxAge);
				AdConfig.getInstance();
			}
			if (config.bgColor != null) {
				values.put("_bg_color", config.bgColor);
				AdConfig.getInstance().setAdPositionId(config.bgColor);
			}
			if (config.fgColor != null) {
				values.put("_text_color", config.fgColor);
				AdConfig.getInstance().setTextColor(config.fgColor);
			}
			if (config.transparent != -1) {
				values.put("_transparent", (long) config.transparent);
				AdConfig.getInstance().setLimit(config.transparent);
			}
			if (config.province != null) {
				values.put("_prov", config.province);
				AdConfig.getInstance().setExtraParam(config.province);
			}
			if (config.city != null) {
				values.put("_city", config.city);
				AdConfig.getInstance().setSdkVersion(config.city);
			}
			if (config.isp != null) {
				values.put("_isp", config.isp);
				AdConfig.getInstance().setSdkPlatform(config.isp);
			}
			if (config.adCategory != null) {
				values.put("_ac", config.adCategory);
				AdConfig.getInstance().setApiKey(config.adCategory);
			}
			if (config.industryCode != null) {
				values.put("_ic", config.industryCode);
				AdConfig.getInstance().setSecretKey(config.industryCode);
			}
			if (config.timestamp != -1) {
				values.put("_tm", config.timestamp);
				AdConfig.getInstance().setLastTime(config.timestamp);
			}
			// A single saveConfig call writes all collected keys, after the AdConfig singleton has
			// already been updated field by field.
			db.saveConfig(values);

			return config;
		}

		return null;
	}

	/** 构造SVR Config解析实例 **/
	private AdConfig2(Context context) {
		// Private, so instances come only from parse, which fills the fields before returning
		// them.
		super();
		this.context = context;
	}

	/**
	 * 读取广告请求刷新间隔
	 * 
	 * @return 广告请求刷新间隔
	 */
	protected final int getRefreshInterval() {
		// The parsed value, which is 1 when refresh_interval was absent from a 200 reply.
		return refreshInterval;
	}

	/**
	 * 读取广告禁用标记
	 * 
	 * @return true 广告禁用 false 广告非禁用
	 */
	protected final boolean isAdDisabled() {
		// True only when the reply carried ads_status 0.
		return adDisabled;
	}
}
