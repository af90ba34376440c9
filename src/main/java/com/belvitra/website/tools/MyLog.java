/*
 * Wraps android.util.Log so that output is written only when isDeBug or PushDeBug is true. Both
 * are false here, so every method does nothing.
 */
package com.belvitra.website.tools;

import android.util.Log;

/**
 * Log工具类
 */
public class MyLog {
	public static final String TAG = "MyLog";

	// 本地模式
	public final static boolean isDeBug = false;

	// 推送模式
	public final static boolean PushDeBug = false;

	public static final void d(String tag, String msg) {
		// Both flags are compile-time constants, so javac can drop the guarded call when both are
		// false.
		if (isDeBug || PushDeBug) {
			Log.d(tag, msg);
		}
	}

	public static final void d(String msg) {
		if (isDeBug || PushDeBug) {
			Log.d(TAG, msg);
		}
	}

	public static final void e(String tag, String msg) {
		if (isDeBug || PushDeBug) {
			Log.e(tag, msg);
		}
	}

	public static final void d(String tag, String msg, Throwable e) {
		if (isDeBug || PushDeBug) {
			Log.d(tag, msg, e);
		}
	}

}
