/*
 * Static helpers for fastjson parsing, the app version, password checks and date text. The JSON
 * helpers never throw: bad input is logged and turned into null or an empty list. The date helpers
 * convert between the booking label format LABEL_TIME and the server format SERVER_TIME by way of
 * epoch milliseconds, using the Chinese locale. getlongTime returns 0 for text it cannot parse,
 * and each call creates its own SimpleDateFormat.
 */
package com.belvitra.website.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvitra.website.implment.encrypt.Md5Encrypt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 通用工具：JSON 解析（fastjson）、版本号、MD5、时间格式。
 */
public class CommonUtil {

	/**
	 * 预约时间的显示格式，e.g. "2015年6月18日 15:30"
	 */
	private static final String LABEL_TIME = "yyyy年M月d日 H:mm";

	/**
	 * 发给服务器的时间格式
	 */
	private static final String SERVER_TIME = "yyyy-MM-dd HH:mm:ss";

	/**
	 * JSON 对象文本 → bean; null when the text is empty or not valid.
	 */
	public static <T> T strToBean(String str, Class<T> clazz) {
		if (CheckUtil.isEmpty(str)) {
			return null;
		}
		try {
			// Malformed text or fields that don't fit the class raise inside fastjson and come
			// back here as null.
			return JSON.parseObject(str, clazz);
		} catch (Exception e) {
			MyLog.e("CommonUtil", "strToBean " + clazz.getSimpleName() + ": " + e);
			return null;
		}
	}

	/**
	 * JSON 数组文本 → list; an empty list (never null) when the text is empty or not valid.
	 */
	public static <T> ArrayList<T> strToList(String str, Class<T> clazz) {
		ArrayList<T> list = new ArrayList<T>();
		if (CheckUtil.isEmpty(str)) {
			return list;
		}
		try {
			// Text that is not an array throws and leaves list empty, so callers cannot tell bad
			// text from an empty array.
			List<T> parsed = JSON.parseArray(str, clazz);
			if (parsed != null) {
				list.addAll(parsed);
			}
		} catch (Exception e) {
			MyLog.e("CommonUtil", "strToList " + clazz.getSimpleName() + ": " + e);
		}
		return list;
	}

	/**
	 * JSON 对象文本 → HashMap of its top-level fields (strings stay strings, nested objects and
	 * arrays stay fastjson objects); null when the text is not a JSON object.
	 */
	public static Map<String, Object> parseJSON2Map(String jsonStr) {
		try {
			JSONObject object = JSON.parseObject(jsonStr);
			if (object == null) {
				return null;
			}
			// Copied into a new HashMap, so changing the result does not change the parsed object.
			return new HashMap<String, Object>(object);
		} catch (Exception e) {
			MyLog.e("CommonUtil", "parseJSON2Map " + e);
			return null;
		}
	}

	/**
	 * 当前应用的版本号（manifest versionCode），0 if unknown
	 */
	public static int getVersionCode(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			// versionCode of the installed package; any lookup failure returns 0.
			return info.versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 密码加密，与 Md5Encrypt.MD5 相同
	 */
	public static String Md5(String str) {
		return Md5Encrypt.MD5(str);
	}

	/**
	 * 密码是否过于简单：all one character, or one run of consecutive digits/letters (123456,
	 * 654321, abcdef).
	 * @return true 过于简单
	 */
	public static boolean verifyPwdFormat(String pwd) {
		// Null and single-character passwords count as too simple.
		if (pwd == null || pwd.length() < 2) {
			return true;
		}
		boolean same = true, up = true, down = true;
		for (int i = 1; i < pwd.length(); i++) {
			char prev = pwd.charAt(i - 1), c = pwd.charAt(i);
			// Each flag stays true only while every neighbouring pair fits: "aaaa" keeps same,
			// "1234" keeps up, "4321" keeps down, while "1243" clears all three and is accepted.
			same &= c == prev;
			up &= c == prev + 1;
			down &= c == prev - 1;
		}
		return same || up || down;
	}

	public static int getScreenHight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	public static int dip2px(Context context, float dpValue) {
		return CheckUtil.dip2px(context, dpValue);
	}

	/**
	 * 毫秒时间 → 按 pattern 格式化的文本; null → ""
	 */
	public static String getTimeFormat(String pattern, Long millis) {
		if (millis == null) {
			return "";
		}
		// Uses the device's default time zone.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}

	/**
	 * 当前时间，预约时间的显示格式 "yyyy年M月d日 H:mm"
	 */
	public static String getNowTime() {
		return new SimpleDateFormat(LABEL_TIME, Locale.CHINA).format(new Date());
	}

	/**
	 * 预约时间的显示文本 → "yyyy-MM-dd HH:mm:ss"; text that can't be read is returned as it is.
	 */
	public static String getTime(String label) {
		long millis = getlongTime(label);
		// 0 from getlongTime means the text could not be parsed, e.g. "明天" comes back unchanged; a
		// readable label comes back with zero-padded fields and ":00" seconds.
		if (millis == 0) {
			return label;
		}
		return new SimpleDateFormat(SERVER_TIME, Locale.CHINA).format(new Date(millis));
	}

	/**
	 * 预约时间的显示文本 → 毫秒; 0 when it can't be read.
	 */
	public static long getlongTime(String label) {
		if (CheckUtil.isEmpty(label)) {
			return 0;
		}
		try {
			// SimpleDateFormat is lenient by default and ignores text after a match, so only text
			// that fails at the start gives 0.
			return new SimpleDateFormat(LABEL_TIME, Locale.CHINA).parse(label.trim()).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * 毫秒文本 → "yyyy-MM-dd HH:mm:ss"; "" when it is not a number.
	 */
	public static String getLastModifiedFomat(String millis) {
		try {
			// Null or non-numeric text throws inside the try and gives "".
			return new SimpleDateFormat(SERVER_TIME, Locale.CHINA).format(new Date(Long
					.parseLong(millis.trim())));
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 字符个数（一个汉字算一个）
	 */
	public static int getCount(String str) {
		// Counts code points, so a character outside the Basic Multilingual Plane counts once
		// rather than as two chars.
		return str == null ? 0 : str.codePointCount(0, str.length());
	}

	/**
	 * 是否有可用的SIM卡（能打电话）；没有时提示
	 */
	public static boolean getSIMSTATE(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Only SIM_STATE_READY counts; an absent, locked or unknown SIM toasts and returns false.
		if (tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
			return true;
		}
		ToastUser.showToastShort(context, "未检测到SIM卡，无法拨打电话");
		return false;
	}
}
