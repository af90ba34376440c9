/*
 * Static helpers over PsPushUserDao that read and write String values, with login state derived
 * from two of them. getStatus reads user_id and YR_TOKEN, each defaulting to "", and reports
 * online only when both are non-empty. isLogin returns that result as a Boolean.
 */
package com.belvitra.website.tools;

import android.content.Context;
import android.text.TextUtils;

public class PsPushUserData {
	protected static final String KEY_USER_ID = "user_id";
	protected static final String KEY_TOKEN = "YR_TOKEN";
	protected static final String KEY_ACCOUNT = "account";
	protected static final String KEY_PSW = "password";
	protected static final String KEY_ISLOGOUT = "islogout";
	public final static int TASTE_LIFE_OFFLINE = 1;
	public final static int TASTE_LIFE__ONLINE = 2;

	/**
	 * 读取 user_id
	 * 
	 */
	public static String getUserId(Context mContext) {
		String value = (String) PsPushUserDao.getInstance(mContext).getData(
				KEY_USER_ID, "");
		return value;
	}

	public static String getToken(Context mContext) {
		String value = (String) PsPushUserDao.getInstance(mContext).getData(
				KEY_TOKEN, "");
		return value;
	}

	/**
	 * 验证是否登陆
	 * 
	 * @param context
	 */
	public static Boolean isLogin(Context context) {
		if (getStatus(context) == TASTE_LIFE__ONLINE) {
			return true;
		} else {
			return false;
		}
	}

	public static void setData(Context context, String KEY, String value) {
		PsPushUserDao.getInstance(context).setData(KEY, value);
	}

	public static String getData(Context context, String KEY) {
		// A missing key yields "" rather than null, because the default passed down is a non-null
		// String.
		return (String) PsPushUserDao.getInstance(context).getData(KEY, "");
	}

	/**
	 * 状态验证
	 * 
	 * @param context
	 */
	public static int getStatus(Context context) {
		String userID = getUserId(context);
		String mYRToken = getToken(context);
		// Both values must be non-empty. For example, user_id "42" with an empty token gives
		// TASTE_LIFE_OFFLINE, which is 1.
		if (!TextUtils.isEmpty(userID) && !TextUtils.isEmpty(mYRToken)) {
			return TASTE_LIFE__ONLINE;
		} else {
			return TASTE_LIFE_OFFLINE;
		}
	}

	public static void init(Context cxt) {
	}
}
