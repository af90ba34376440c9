/*
 * Stands in for com.umeng.socialize.sso.UMSsoHandler of the Umeng social share SDK 4.x (not to be
 * had here): a platform's single sign-on, which takes the result of the platform's login screen.
 * The stand-in's share platforms (WeChat) need no sign-on, so none is ever configured.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

	public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
