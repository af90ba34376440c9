/*
 * Reads and writes app data in three SharedPreferences files. The user file holds the current user
 * as fastjson JSON plus the last phone number. The city file holds the city and tag lists as raw
 * JSON array text with a version string. The normal file holds the launch version, notification
 * id, unread flag and search history. Every getter supplies a default, so callers never get null,
 * and every setter writes with commit(), which writes synchronously on the calling thread.
 */
package com.belvitra.website.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.belvitra.website.implment.cache.preference.SharedPreferenceGenerator;
import com.belvitra.website.moudle.loginAndRegister.bean.User;

/**
 * 本地存储：the user (JSON in the USER file), the city lists (CITYLIST file) and small flags
 * (NORMAL file).
 */
public class AppPreference {

	private static final String KEY_USER = "user";
	private static final String KEY_LAST_PHONE_NO = "lastPhoneNo";
	private static final String KEY_CITY_LIST = "cityList";
	private static final String KEY_CITY_LIST_VERSION = "cityListDateVersion";
	private static final String KEY_ALL_CITY_LIST = "allCityList";
	private static final String KEY_SEC_SIGN_LIST = "secSignList";
	private static final String KEY_RECORD_VERSION = "recordVersion";
	private static final String KEY_NOTIFY_ID = "notifyId";
	private static final String KEY_USER_MESS = "userMess";
	private static final String KEY_SEARCH_HISTORY = "searchHistory";

	/**
	 * The user and city files come from SharedPreferenceGenerator; normal opens its file by name
	 * in private mode directly.
	 */
	private static SharedPreferences user(Context context) {
		return SharedPreferenceGenerator.getUserSharedPreferences(context);
	}

	private static SharedPreferences city(Context context) {
		return SharedPreferenceGenerator.getCityListDataSharedPreferences(context);
	}

	private static SharedPreferences normal(Context context) {
		return context.getSharedPreferences(SharedPreferenceGenerator.NORMAL, Context.MODE_PRIVATE);
	}

	// ---------- 用户 ----------

	/**
	 * The stored user, or a new (logged-out) User when none is stored. Never null.
	 */
	public static User getUser(Context context) {
		// A missing key and a stored blank or "null" string both take the no-user path.
		String json = user(context).getString(KEY_USER, "");
		User u = null;
		if (!CheckUtil.isEmpty(json)) {
			try {
				// Text that fastjson cannot parse is logged and treated as no user instead of
				// being thrown.
				u = JSON.parseObject(json, User.class);
			} catch (Exception e) {
				MyLog.e("AppPreference", "getUser " + e);
			}
		}
		// Because a User object is always returned, callers have to tell logged-in from logged-out
		// by its fields, not by null.
		return u == null ? new User() : u;
	}

	/**
	 * Stores the user; its phone number is also kept as the last phone number for the login
	 * screen.
	 */
	public static void saveUser(Context context, User u) {
		SharedPreferences.Editor editor = user(context).edit();
		// Saving null clears the user but, as with logout, leaves KEY_LAST_PHONE_NO in place.
		if (u == null) {
			editor.remove(KEY_USER);
		} else {
			editor.putString(KEY_USER, JSON.toJSONString(u));
			// An empty broker phone keeps the previously stored last phone number.
			if (!CheckUtil.isEmpty(u.getBrokerPhone())) {
				editor.putString(KEY_LAST_PHONE_NO, u.getBrokerPhone());
			}
		}
		// Both keys go in one commit, so the user and phone number are written together.
		editor.commit();
	}

	/**
	 * Forgets the stored user; the last phone number stays.
	 */
	public static void logout(Context context) {
		user(context).edit().remove(KEY_USER).commit();
	}

	/**
	 * Phone number of the last saved user, "" if none.
	 */
	public static String getLastPhoneNo(Context context) {
		return user(context).getString(KEY_LAST_PHONE_NO, "");
	}

	// ---------- 城市列表 ----------

	/** 已开通城市列表（JSON数组文本） */
	public static String getCityList(Context context) {
		// Returned exactly as saved; "" until the first save, so callers must treat "" as no list.
		return city(context).getString(KEY_CITY_LIST, "");
	}

	public static void saveCityList(Context context, String cityList) {
		city(context).edit().putString(KEY_CITY_LIST, cityList).commit();
	}

	/** 已开通城市列表的版本 */
	public static String getCityListDateVersion(Context context) {
		// Saved separately from the list, so the list and its version change only when a caller
		// saves both.
		return city(context).getString(KEY_CITY_LIST_VERSION, "");
	}

	public static void saveCityListDateVersion(Context context, String version) {
		city(context).edit().putString(KEY_CITY_LIST_VERSION, version).commit();
	}

	/** 全部省市列表（JSON数组文本） */
	public static String getAllCityList(Context context) {
		// Same raw JSON text as saved; this class never parses any of the list strings.
		return city(context).getString(KEY_ALL_CITY_LIST, "");
	}

	public static void saveAllCityList(Context context, String allCityList) {
		city(context).edit().putString(KEY_ALL_CITY_LIST, allCityList).commit();
	}

	/** 二手房标签列表（JSON数组文本） */
	public static String getSecSignList(Context context) {
		return city(context).getString(KEY_SEC_SIGN_LIST, "");
	}

	public static void saveSecSignList(Context context, String secSignList) {
		city(context).edit().putString(KEY_SEC_SIGN_LIST, secSignList).commit();
	}

	// ---------- 其他 ----------

	/** 上次启动记录的版本号，0 表示从未记录 */
	public static int getRecordVersion(Context context) {
		// A launch before any version has been saved reads 0.
		return normal(context).getInt(KEY_RECORD_VERSION, 0);
	}

	public static void saveRecordVersion(Context context, int versionCode) {
		normal(context).edit().putInt(KEY_RECORD_VERSION, versionCode).commit();
	}

	/** 最后一条通知的ID */
	public static int getNotifyId(Context context) {
		// 0 when no id has been saved yet.
		return normal(context).getInt(KEY_NOTIFY_ID, 0);
	}

	public static void saveNotifyId(Context context, int notifyId) {
		normal(context).edit().putInt(KEY_NOTIFY_ID, notifyId).commit();
	}

	/** 是否有未读消息 */
	public static boolean getUserMess(Context context) {
		// false until a caller saves true.
		return normal(context).getBoolean(KEY_USER_MESS, false);
	}

	public static void saveUserMess(Context context, boolean hasMess) {
		normal(context).edit().putBoolean(KEY_USER_MESS, hasMess).commit();
	}

	/** 搜索历史 */
	public static String getSearchHistory(Context context) {
		// Kept as one string in whatever form the caller builds; this class does not split, trim
		// or limit it.
		return normal(context).getString(KEY_SEARCH_HISTORY, "");
	}

	public static void saveSearchHistory(Context context, String history) {
		normal(context).edit().putString(KEY_SEARCH_HISTORY, history).commit();
	}
}
