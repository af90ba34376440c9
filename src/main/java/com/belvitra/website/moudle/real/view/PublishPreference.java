/*
 * Saves and reads four JSON tag lists in the shared preferences from
 * SharedPreferenceGenerator.getCityListDataSharedPreferences, one key per list, and builds a
 * dialog pinned to the top of the screen. Each save method writes with commit and returns whether
 * the write succeeded. The matching get method returns the saved string, or the HttpHouseStatic
 * constant when the key is absent. A save and its get must use the same key string, since nothing
 * else ties them together.
 */
package com.belvitra.website.moudle.real.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.belvitra.website.R;
import com.belvitra.website.implment.cache.preference.SharedPreferenceGenerator;

public class PublishPreference {
	public static boolean saveHouseType(Context mContext, String json) {
		SharedPreferences defaultSharedPreferrence = SharedPreferenceGenerator
				.getCityListDataSharedPreferences(mContext);
		SharedPreferences.Editor editor = defaultSharedPreferrence.edit();
		editor.putString("houseTypelist", json);
		// commit writes on the calling thread and returns false when the write fails.
		return editor.commit();
	}

	public static String gethouseTypeListDateVersion(Context mContext) {
		SharedPreferences defaultSharedPreferrence = SharedPreferenceGenerator
				.getCityListDataSharedPreferences(mContext);
		// A saved empty string is returned as it is; the built-in default applies only while the
		// key is missing.
		String houseTypelistDateVersion = defaultSharedPreferrence.getString(
				"houseTypelist", HttpHouseStatic.HOUSETYPE);
		return houseTypelistDateVersion;
	}

	public static boolean saveToward(Context mContext, String json) {
		SharedPreferences defaultSharedPreferrence = SharedPreferenceGenerator
				.getCityListDataSharedPreferences(mContext);
		SharedPreferences.Editor editor = defaultSharedPreferrence.edit();
		editor.putString("towardlist", json);
		return editor.commit();
	}

	public static String getTowardList(
			Context mContext) {
		SharedPreferences defaultSharedPreferrence = SharedPreferenceGenerator
				.getCityListDataSharedPreferences(mContext);
		String towardlistDateVersion = defaultSharedPreferrence.getString(
				"towardlist", HttpHouseStatic.TOWARD);
		return towardlistDateVersion;
	}

	public static boolean saveDecorate(Context mContext, String json) {
		SharedPreferences defaultSharedPreferrence = SharedPreferenceGenerator
				.getCityListDataSharedPreferences(mContext);
		SharedPreferences.Editor editor = defaultSharedPreferrence.edit();
		editor.putString("decoratelist", json);
		return editor.commit();
	}

	public static String getDecorateList(
			Context mContext) {
		SharedPreferences defaultSharedPreferrence = SharedPreferenceGenerator
				.getCityListDataSharedPreferences(mContext);
		String decoratelistDateVersion = defaultSharedPreferrence.getString(
				"decoratelist", HttpHouseStatic.DECORATE);
		return decoratelistDateVersion;
	}

	public static boolean saveSign(Context mContext, String json) {
		SharedPreferences defaultSharedPreferrence = SharedPreferenceGenerator
				.getCityListDataSharedPreferences(mContext);
		SharedPreferences.Editor editor = defaultSharedPreferrence.edit();
		editor.putString("signlist", json);
		return editor.commit();
	}

	public static String getSignList(Context mContext) {
		SharedPreferences defaultSharedPreferrence = SharedPreferenceGenerator
				.getCityListDataSharedPreferences(mContext);
		// HouseTagView parses this string with CommonUtil.strToList when its own request yields no
		// tags.
		String signlistDateVersion = defaultSharedPreferrence.getString(
				"signlist", HttpHouseStatic.SIGN);
		return signlistDateVersion;
	}

	/**
	 * Wraps layout in a dialog pinned to the top of the screen that closes on a touch outside; the
	 * caller must still call show.
	 */
	public static Dialog showReportGuestSearchDialog(Context context,
			View layout) {
		Dialog dlg = new Dialog(context, R.style.search_dialog);
		// The layout asks for far more width than a screen gives, leaving the window to cap it at
		// its widest.
		layout.setMinimumWidth(10000);

		Window w = dlg.getWindow();
		w.setContentView(layout);
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		lp.y = 0;
		lp.gravity = Gravity.TOP;
		lp.alpha = 1.0f;
		// Applies the changed x, y, gravity and alpha to the window.
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);
		return dlg;
	}
}
