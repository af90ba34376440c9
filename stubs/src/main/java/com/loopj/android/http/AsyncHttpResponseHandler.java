/*
 * Stands in for com.loopj.android.http.AsyncHttpResponseHandler of android-async-http: the
 * callbacks of one request. AsyncHttpClient calls them on the looper of the thread that made the
 * request, in the order onStart, then onSuccess or onFailure, then onFinish.
 */
package com.loopj.android.http;

import org.apache.http.Header;

public abstract class AsyncHttpResponseHandler {

	public AsyncHttpResponseHandler() {
	}

	/** The request is about to be sent. */
	public void onStart() {
	}

	/** A 2xx answer; responseBody is never null (empty for an empty body). */
	public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

	/**
	 * Any other answer (statusCode and body as sent), or no answer: statusCode 0 and null headers
	 * and body when the connection failed or timed out.
	 */
	public abstract void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

	/** After onSuccess or onFailure. */
	public void onFinish() {
	}
}
