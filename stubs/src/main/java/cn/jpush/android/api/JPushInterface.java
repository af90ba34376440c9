/*
 * Stands in for cn.jpush.android.api.JPushInterface of the JPush Android SDK (not to be had
 * here): no push server is reached. The alias and tags set are kept (and handed to the callback
 * as accepted); a message pushed to the app is the broadcast ACTION_MESSAGE_RECEIVED with category
 * the app's package and the EXTRA_* values below, which the app's receiver reads.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

	private static final String TAG = "JPushInterface";

	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";

	private static volatile String alias;
	private static volatile Set<String> tags = Collections.emptySet();
	private static volatile boolean debugMode;

	private JPushInterface() {
	}

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		// Only logs, and only in debug mode. The JPush SDK's init starts its push service and
		// registers the device, and none of that happens here.
		log("init");
	}

	public static void onResume(Context context) {
		log("onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		log("onPause " + context.getClass().getSimpleName());
	}

	/** Keeps alias (unless null: unchanged; "" clears it) and tags (unless null: unchanged). */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
		setAliasAndTags(context, alias, tags, null);
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags, final TagAliasCallback callback) {
		// No check of the alias or tags is made here. The SDK rejects invalid characters, lengths
		// or counts with a nonzero code in the callback, but this stub keeps any value and always
		// reports 0.
		if (alias != null) {
			JPushInterface.alias = alias;
		}
		if (tags != null) {
			JPushInterface.tags = Collections.unmodifiableSet(new LinkedHashSet<String>(tags));
		}
		final String a = JPushInterface.alias;
		final Set<String> t = JPushInterface.tags;
		log("alias=" + a + " tags=" + t);
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.gotResult(0, a, t);
				}
			});
		}
	}

	/** The alias kept ("" or null when none). */
	public static String getAlias() {
		return alias;
	}

	public static Set<String> getTags() {
		return tags;
	}

	private static void log(String msg) {
		if (debugMode) {
			Log.d(TAG, msg);
		}
	}
}
