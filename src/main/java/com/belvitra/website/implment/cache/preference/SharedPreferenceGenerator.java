/*
 * Hands out named SharedPreferences files opened in private mode: the default file, and files for
 * user data, cached list data and the city list. It also offers a string put and get pair on a
 * separate NORMAL file. Each name is its own store, so a key must be read back through the same
 * getter that wrote it.
 */
package com.belvitra.website.implment.cache.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 *获取相应的SharedPreferences
 *
 */
public class SharedPreferenceGenerator {
	
	/**
	 * 用户配置文件
	 */
	public static final String USER_SHARED_PREFERRENCE = "USER";
	
	/**
	 * 列表的缓存配置文件
	 */
	public static final String CACHED_DATA_SHARED_PREFERRENCE = "CACHE_DATA";
	
	/**
	 * 一般的信息存储
	 * 
	 */
	public static final String NORMAL = "NORMAL";
	
	/**
	 * 城市列表的信息存取
	 */
	public static final String CITYLIST = "CITYLIST";
	
	
	/**
	 * 
	 * 获取系统默认的配置文件
	 * 
	 * @param mContext
	 * @return
	 */
	public static SharedPreferences getDefaltSharedPreferences(Context mContext){
		SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		return defaultSharedPreferences;
	}
	
	/**
	 * 
	 * 获取用户配置文件
	 * 
	 * @param mContext
	 * @return
	 */
	public static SharedPreferences getUserSharedPreferences(Context mContext){
		SharedPreferences userSharedPreferences = mContext.getSharedPreferences(USER_SHARED_PREFERRENCE, mContext.MODE_PRIVATE);
		return userSharedPreferences;
	}
	
	/**
	 * 获取缓存列表的配置文件
	 *
	 * @param mContext
	 * @return
	 */
	public static SharedPreferences getCachedListDataSharedPreferences(Context mContext){
		SharedPreferences cachedSharedPreferences = mContext.getSharedPreferences(CACHED_DATA_SHARED_PREFERRENCE, mContext.MODE_PRIVATE);
		return cachedSharedPreferences;
	}
	
	/**
	 * 获取城市列表的配置文件
	 *
	 * @param mContext
	 * @return
	 */
	public static SharedPreferences getCityListDataSharedPreferences(Context mContext){
		SharedPreferences cachedSharedPreferences = mContext.getSharedPreferences(CITYLIST, mContext.MODE_PRIVATE);
		return cachedSharedPreferences;
	}
	
	public static void setValueInSharedPreferences(Context context,String key,String value){
		// Writes always go to the NORMAL file, and commit stores the value synchronously before
		// returning, so a read straight after sees it.
		SharedPreferences sp = context.getSharedPreferences(SharedPreferenceGenerator.NORMAL, context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(key, value);
		edit.commit();
	}
	
	public static String getValueInSharedPreferences(Context context,String key){
		SharedPreferences sp = context.getSharedPreferences(SharedPreferenceGenerator.NORMAL, context.MODE_PRIVATE);
		// A key that was never stored yields an empty string, the same result as a key stored with
		// an empty value.
		return sp.getString(key, "");
	}
}
