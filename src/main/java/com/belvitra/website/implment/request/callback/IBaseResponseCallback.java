/*
 * Abstract callbacks for a request's start, success with body bytes, failure with status and body
 * bytes, and finish.
 */
package com.belvitra.website.implment.request.callback;

import org.apache.http.Header;

public abstract class IBaseResponseCallback {
	public abstract void onStart() ;
	public abstract void onSuccess(byte[] response);
	public abstract void onFailure(int statusCode, Throwable error,Header[] headers, byte[] bytes);
	public abstract void onFinish();
}
