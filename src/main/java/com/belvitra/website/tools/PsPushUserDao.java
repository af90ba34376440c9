/*
 * Reads and writes values in the private SharedPreferences file "preferences", with a HashMap in
 * front so a key is read from storage at most once per process. One instance is created lazily and
 * always opens the file through WebsiteApplication's instance. Typed getters and putters are
 * chosen from the runtime type of the default or of the value.
 */
package com.belvitra.website.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvitra.website.WebsiteApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences 读写，带内存缓存
 */
public class PsPushUserDao {
	private Map<String, Object> cache = new HashMap<String, Object>();
	private SharedPreferences.Editor mEdit;
	private SharedPreferences mSharedPreferences;
	private static PsPushUserDao mAppStoreSetting;
	private Context mContext;

	/**
	 * The context argument is not used, so the singleton never holds a caller's context.
	 */
	private PsPushUserDao(Context context) {
		mContext = WebsiteApplication.getInstance();
		initSetting();
	}

	private void initSetting() {
		mSharedPreferences = mContext.getSharedPreferences("preferences",
				Context.MODE_PRIVATE);
		mEdit = mSharedPreferences.edit();
	}

	protected static PsPushUserDao getInstance(Context context) {
		if (mAppStoreSetting == null) {
			mAppStoreSetting = new PsPushUserDao(context);
			return mAppStoreSetting;
		}
		return mAppStoreSetting;
	}

	/**
	 * 获取 value
	 * 
	 * @param key
	 * @param defData
	 * @return
	 */
	protected Object getData(String key, Object defData) {
		Object obj = defData;
		// A null key or default returns the default straight away, which is null when defData is
		// null.
		if (defData == null || key == null) {
			return obj;
		}
		// A cached value is returned as is, even when its type differs from defData. Callers that
		// cast the result rely on storing and reading one type per key.
		obj = cache.get(key);
		if (obj == null) {
			if (defData instanceof Integer) {
				obj = mSharedPreferences.getInt(key, (Integer) defData);
			} else if (defData instanceof String) {
				obj = mSharedPreferences.getString(key, (String) defData);
			} else if (defData instanceof Long) {
				obj = mSharedPreferences.getLong(key, (Long) defData);
			} else if (defData instanceof Float) {
				obj = mSharedPreferences.getFloat(key, (Float) defData);
			} else if (defData instanceof Boolean) {
				obj = mSharedPreferences.getBoolean(key, (Boolean) defData);
			}
			// For the five supported types the result is cached. An unsupported default type
			// leaves obj null, and the default is returned without being cached.
			if (obj != null) {
				cache.put(key, obj);
			} else {
				obj = defData;
			}
		}
		return obj;
	}

	/**
	 * 保存 value
	 * 
	 * @param key
	 * @param value
	 */
	protected void setData(String key, Object value) {
		if (value == null || key == null) {
			return;
		}

		// Values of other types skip the editor but are still cached below. getData then returns
		// them for the rest of the process, although they never reach the file.
		if (value instanceof Integer) {
			mEdit.putInt(key, (Integer) value);
		} else if (value instanceof String) {
			mEdit.putString(key, (String) value);
		} else if (value instanceof Long) {
			mEdit.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			mEdit.putFloat(key, (Float) value);
		} else if (value instanceof Boolean) {
			mEdit.putBoolean(key, (Boolean) value);
		}
		cache.put(key, value);
		// commit writes synchronously and its boolean result is ignored. The cache already holds
		// the new value at this point.
		mEdit.commit();
	}
}
