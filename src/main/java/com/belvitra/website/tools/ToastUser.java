package com.belvitra.website.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belvitra.website.R;

/**
 * 弹出吐司
 */
public class ToastUser {
	/**
	 * One Toast is shared by every call, so a new message replaces the text of the one on screen
	 * instead of queuing behind it.
	 */
	public static Toast toast = null;

	/**
	 * 短TOAST显示
	 * 
	 * @param context
	 * @param infoString
	 */
	public static void showToastShort(Context context, String infoString) {
		// A null context shows nothing.
		if (context != null) {
			showToastText(context, infoString, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 短TOAST显示
	 * 
	 * @param context
	 * @param infoStringResId
	 */
	public static void showToastShort(Context context, int infoStringResId) {
		if (context != null) {
			showToastText(context, context.getString(infoStringResId),
					Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 长TOAST显示
	 * 
	 * @param context
	 * @param infoString
	 */
	public static void showToastLong(Context context, String infoString) {
		if (context != null) {
			showToastText(context, infoString, Toast.LENGTH_LONG);
		}
	}

	/**
	 * 长TOAST显示
	 * 
	 * @param context
	 * @param infoStringResId
	 */
	public static void showToastLong(Context context, int infoStringResId) {
		if (context != null) {
			showToastText(context, context.getString(infoStringResId),
					Toast.LENGTH_LONG);
		}
	}

	/**
	 * 网络连接异常，通用显示
	 * 
	 * @param context
	 */
	public static void showToastNetError(Context context) {
		if (context != null) {
			showToastText(context, "网络异常", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 取消Toast
	 */
	public static void cancel() {
		if (toast != null) {
			toast.cancel();
		}
	}

	@SuppressLint("ShowToast")
	private static void setToast(Toast toast2Set) {
		toast = toast2Set;
	}

	private static Toast getToast(Context context) {
		if (toast == null) {
			// Built and inflated on the application context so the cached Toast does not keep an
			// Activity alive. The inflated layout must contain R.id.tv_toast.
			toast = new Toast(context.getApplicationContext());
			LayoutInflater inflate = (LayoutInflater) context.getApplicationContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflate.inflate(R.layout.item_toast_bg, null);
			toast.setView(v);
			setToast(toast);
		}
		// The duration is reset here, and showToastText then applies the requested length.
		toast.setDuration(Toast.LENGTH_SHORT);
		return toast;
	}

	private static void showToastText(Context context, String infoStr,
			int TOAST_LENGTH) {
		toast = getToast(context);
		TextView textView = (TextView) toast.getView().findViewById(
				R.id.tv_toast);
		textView.setText(infoStr);
		toast.setDuration(TOAST_LENGTH);
		toast.show();
	}
}
