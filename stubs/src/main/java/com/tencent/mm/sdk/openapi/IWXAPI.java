/*
 * Stands in for com.tencent.mm.sdk.openapi.IWXAPI of the WeChat (Tencent open) SDK (not to be had
 * here): the app's link to WeChat, made by WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	/** Sends a request to WeChat; its answer comes back to the app's wxapi.WXEntryActivity. */
	boolean sendReq(BaseReq req);

	/** Reads WeChat's answer (or request) from intent and hands it to handler. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
