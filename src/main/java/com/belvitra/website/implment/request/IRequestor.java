package com.belvitra.website.implment.request;

import android.content.Context;

import com.belvitra.website.implment.request.callback.IBaseResponseCallback;

import java.io.Serializable;

/**
 * Sends params to url and reports progress and the result through requestCallback.
 */
public interface IRequestor {

	/**
	 * 发起请求
	 * @param context 上下文
	 * @param url 请求url
	 * @param params 请求传递给服务器的参数
	 * @param requestCallback 请求回调
	 */
	public void request(Context context,String url,Serializable params,IBaseResponseCallback requestCallback);
	
}
