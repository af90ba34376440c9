/*
 * Stands in for com.umeng.update.UmengUpdateAgent of the Umeng auto-update SDK (not to be had
 * here). No update server is asked: the newest version is a setting of the stand-in
 * (setNewestVersion), by default the app's own. update() answers on the main looper after it
 * returns, to the listener registered then: 0 ("update") when that version's code is above the
 * app's versionCode, else 1 ("no update"); 2 when only Wi-Fi is allowed and the host is not on
 * Wi-Fi. startDownload reports progress to the download listener; nothing is downloaded or
 * installed (the file named at the end is where the package would be stored).
 */
package com.umeng.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class UmengUpdateAgent {

	/** OnDownloadEnd result: the download finished. */
	public static final int DOWNLOAD_COMPLETE_SUCCESS = 1;

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private static volatile boolean updateOnlyWifi = true;
	private static volatile boolean updateAutoPopup = true;
	private static volatile boolean updateCheckConfig = true;
	private static volatile UmengUpdateListener updateListener;
	private static volatile UmengDownloadListener downloadListener;

	private static volatile Integer newestVersionCode;
	private static volatile String newestVersionName;
	private static volatile String newestUpdateLog = "";

	private UmengUpdateAgent() {
	}

	/** The newest version the stand-in holds; null code: the app's own (the default). */
	public static void setNewestVersion(Integer versionCode, String versionName, String updateLog) {
		newestVersionCode = versionCode;
		newestVersionName = versionName;
		newestUpdateLog = updateLog == null ? "" : updateLog;
	}

	/** Back to the SDK's defaults: Wi-Fi only, auto popup, config check, no listeners. */
	public static void setDefault() {
		updateOnlyWifi = true;
		updateAutoPopup = true;
		updateCheckConfig = true;
		updateListener = null;
		downloadListener = null;
	}

	/**
	 * Stored but never read, so no setup check is made; the SDK checks the app's update setup when
	 * this is on.
	 */
	public static void setUpdateCheckConfig(boolean check) {
		updateCheckConfig = check;
	}

	/** Kept; the stand-in shows no popup of its own. */
	public static void setUpdateAutoPopup(boolean autoPopup) {
		updateAutoPopup = autoPopup;
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void setDownloadListener(UmengDownloadListener listener) {
		downloadListener = listener;
	}

	public static void update(Context context) {
		final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		final boolean wifiOnly = updateOnlyWifi;
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				int status;
				UpdateResponse response = null;
				// The SDK's status 3 (timed out) never comes from here, since no server is asked
				// and nothing can time out.
				if (wifiOnly && !onWifi(app)) {
					status = 2;
				} else {
					PackageInfo own = ownPackage(app);
					int ownCode = own != null ? own.versionCode : 0;
					String ownName = own != null ? own.versionName : null;
					int code = newestVersionCode != null ? newestVersionCode : ownCode;
					String name = newestVersionCode != null ? newestVersionName : ownName;
					boolean newer = code > ownCode;
					response = new UpdateResponse(newer, name, code, newer ? newestUpdateLog : "");
					status = newer ? 0 : 1;
				}
				UmengUpdateListener l = updateListener;
				if (l != null) {
					l.onUpdateReturned(status, response);
				}
			}
		});
	}

	/** Reports the download of response's version: start, progress 0..100 by tens, end. */
	public static void startDownload(Context context, final UpdateResponse response) {
		final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				UmengDownloadListener l = downloadListener;
				// With no download listener set, nothing happens at all, while the SDK downloads
				// the package with or without a listener.
				if (l == null) {
					return;
				}
				l.OnDownloadStart();
				// Every step is reported in this one main-thread run, with no time between steps,
				// unlike a real download.
				for (int p = 0; p <= 100; p += 10) {
					l.OnDownloadUpdate(p);
				}
				String name = response != null && response.version != null ? response.version : "update";
				File file = new File(app.getCacheDir(), app.getPackageName() + "_" + name + ".apk");
				l.OnDownloadEnd(DOWNLOAD_COMPLETE_SUCCESS, file.getAbsolutePath());
			}
		});
	}

	private static PackageInfo ownPackage(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	private static boolean onWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
