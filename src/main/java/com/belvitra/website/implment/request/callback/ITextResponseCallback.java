/*
 * Adapts the byte callbacks to text: onSuccess and onFailure decode the body as UTF-8 and pass the
 * string to the matching abstract String overload. Subclasses implement those overloads along with
 * onStart and onFinish.
 */
package com.belvitra.website.implment.request.callback;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public abstract class ITextResponseCallback extends IBaseResponseCallback {
	
	@Override
	public abstract void onStart();

	/**
	 * 把byte[]转成String后回调该函数
	 */
	@Override
	public void onSuccess(byte[] bytes) {
		String strResult = "";
		try {
			// A null body, like an encoding failure, leaves strResult as an empty string rather
			// than null.
			if(bytes!=null){
				strResult = new String(bytes,"UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		onSuccess(strResult);
	}
	
	/**
	 * 从网络拿到数据后回调该函数
	 * @param strResult
	 */
	public abstract void onSuccess(String strResult);
	
	
	/**
	 * 把byte[]转成String后回调该函数
	 */
	@Override
	public void onFailure(int statusCode, Throwable error,Header[] headers, byte[] bytes){
		String strResult = "";
		try {
			if(bytes!=null){
				strResult = new String(bytes,"UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		onFailure(statusCode, error, headers, strResult);
	}
	
	/**
	 * 从网络请求返回失败后回调该函数
	 * @param statusCode 状态码
	 * @param error 异常
	 * @param headers 请求头
	 * @param strResult 内容
	 */
	public abstract void onFailure(int statusCode, Throwable error,Header[] headers, String strResult);
	
	@Override
	public abstract void onFinish();

}
