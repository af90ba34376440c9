/*
 * Stands in for com.umeng.socialize.bean.SocializeConfig of the Umeng social share SDK 4.x (not
 * to be had here; the app never names the class): the platforms the share panel offers and the
 * single sign-on handlers by request code.
 */
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	private SHARE_MEDIA[] platforms = SHARE_MEDIA.values();

	SocializeConfig() {
	}

	public void setPlatforms(SHARE_MEDIA... platforms) {
		this.platforms = platforms.clone();
	}

	public SHARE_MEDIA[] getPlatforms() {
		return platforms.clone();
	}

	/** The sign-on handler of the platform that uses requestCode; null: no platform needs one. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
