/*
 * Stands in for com.umeng.socialize.controller.UMSocialService of the Umeng social share SDK 4.x
 * (not to be had here): the share panel. openShare shows a plain chooser of the configured
 * platforms and hands the one picked to the listener, which does the sharing (through that
 * platform's SDK).
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMSocialService {

	public interface OnPlatformChosenListener {
		void onPlatformChosen(SHARE_MEDIA platform);
	}

	private final SocializeConfig config = new SocializeConfig();

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	/** Shows the share panel over activity; a pick closes it and goes to listener. */
	public void openShare(Activity activity, final OnPlatformChosenListener listener) {
		final SHARE_MEDIA[] platforms = config.getPlatforms();
		String[] labels = new String[platforms.length];
		for (int i = 0; i < platforms.length; i++) {
			labels[i] = platforms[i].getLabel();
		}
		new AlertDialog.Builder(activity)
				.setTitle("分享到")
				.setItems(labels, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (listener != null) {
							listener.onPlatformChosen(platforms[which]);
						}
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
