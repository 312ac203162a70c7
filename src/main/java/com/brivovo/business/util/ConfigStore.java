/*
 * Static getters and setters over the private "app_config" preferences. Each save calls commit,
 * which writes to disk before it returns, on the caller's thread. getLoginFlag combines the stored
 * feature switch and feature value into one integer.
 */
package com.brivovo.business.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivovo.kst103170.R;

/**
 * 应用配置的本地存储（SharedPreferences "app_config"）：版本、设备号、积分兑换比、功能开关、缓存的接口应答等
 */
public class ConfigStore {

	/** 配置文件名 */
	public static final String PREFS_NAME = "app_config";

	private static final String KEY_VERSION = "version";
	private static final String KEY_RUN_BEFORE = "runBefore";
	private static final String KEY_DEVICE_ID = "deviceId";
	private static final String KEY_TAGS_SET = "tagsSet";
	private static final String KEY_CREDITS_RATE = "creditsRate";
	private static final String KEY_WOO_RATE = "wooRate";
	private static final String KEY_FEATURE_SWITCH = "featureSwitch";
	private static final String KEY_FEATURE_VALUE = "featureValue";
	private static final String KEY_BEST_GOODS_INDEX = "bestGoodsIndex";
	private static final String KEY_GIFT_TYPES = "giftTypes";

	private static SharedPreferences prefs(Context context) {
		// MODE_PRIVATE limits the file to this app.
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** 上次启动时保存的应用版本名，没有时为 null */
	public static String getSavedVersion(Context context) {
		return prefs(context).getString(KEY_VERSION, null);
	}

	public static void saveVersion(Context context, String version) {
		prefs(context).edit().putString(KEY_VERSION, version).commit();
	}

	/** 是否已启动过（首次安装为 false） */
	public static boolean hasRunBefore(Context context) {
		return prefs(context).getBoolean(KEY_RUN_BEFORE, false);
	}

	public static void markRunBefore(Context context, boolean value) {
		prefs(context).edit().putBoolean(KEY_RUN_BEFORE, value).commit();
	}

	/** 保存的设备号，没有时为 null */
	public static String getSavedDeviceId(Context context) {
		return prefs(context).getString(KEY_DEVICE_ID, null);
	}

	public static void saveDeviceId(Context context, String deviceId) {
		prefs(context).edit().putString(KEY_DEVICE_ID, deviceId).commit();
	}

	/**
	 * 推送令牌：上报服务器的 token 就是保存的设备号（接口 token 的参数）；没有时为 null
	 */
	public static String getCachedToken(Context context) {
		// Returns the same stored value as getSavedDeviceId, so it stays null until saveDeviceId
		// has run.
		return getSavedDeviceId(context);
	}

	/** 记录推送标签是否已设置成功 */
	public static void setTagsSet(Context context, boolean set) {
		prefs(context).edit().putBoolean(KEY_TAGS_SET, set).commit();
	}

	/** 积分兑换比 */
	public static void saveCreditsRate(Context context, float rate) {
		prefs(context).edit().putFloat(KEY_CREDITS_RATE, rate).commit();
	}

	/** 哇点兑换比 */
	public static void saveWooRate(Context context, float rate) {
		prefs(context).edit().putFloat(KEY_WOO_RATE, rate).commit();
	}

	/** 服务器下发的功能开关（积分互换） */
	public static void saveFeatureSwitch(Context context, boolean on) {
		prefs(context).edit().putBoolean(KEY_FEATURE_SWITCH, on).commit();
	}

	/** 服务器下发的功能参数 */
	public static void saveFeatureValue(Context context, String value) {
		prefs(context).edit().putString(KEY_FEATURE_VALUE, value).commit();
	}

	/** 缓存精品商品首页的应答 */
	public static void saveBestGoodsIndex(Context context, String json) {
		prefs(context).edit().putString(KEY_BEST_GOODS_INDEX, json).commit();
	}

	/** 微信开放平台应用编号（设置 wechat_app_id） */
	public static String getWeChatAppId(Context context) {
		// Read from the string resources, not from the preferences.
		return context.getString(R.string.wechat_app_id);
	}

	/** 保存的礼品分类应答（JSON），没有时为 null */
	public static String getGiftTypesXml(Context context) {
		// Returns whatever string saveGiftTypes last stored.
		return prefs(context).getString(KEY_GIFT_TYPES, null);
	}

	public static void saveGiftTypes(Context context, String json) {
		prefs(context).edit().putString(KEY_GIFT_TYPES, json).commit();
	}

	/**
	 * 积分互换入口的标志：-1 尚未收到开关；0 开关关闭；开关打开时为功能参数的整数值（参数不是整数时为 1）
	 */
	public static int getLoginFlag(Context context) {
		SharedPreferences sp = prefs(context);
		// contains separates "never received" (-1) from a stored false (0).
		if (!sp.contains(KEY_FEATURE_SWITCH)) {
			return -1;
		}
		if (!sp.getBoolean(KEY_FEATURE_SWITCH, false)) {
			return 0;
		}
		String value = sp.getString(KEY_FEATURE_VALUE, null);
		if (value != null) {
			try {
				// The value is trimmed first; for example, " 2 " gives 2, "0" gives 0 even with
				// the switch on, while "abc" or a missing value falls through to 1.
				return Integer.parseInt(value.trim());
			} catch (NumberFormatException e) {
				// 非数字参数按开启处理
			}
		}
		return 1;
	}
}
