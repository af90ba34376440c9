/*
 * Stands in for com.tencent.mm.sdk.openapi.IWXAPIEventHandler of the WeChat (Tencent open) SDK
 * (not to be had here): told by IWXAPI.handleIntent of a request from WeChat or of WeChat's
 * answer to the app's request.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
