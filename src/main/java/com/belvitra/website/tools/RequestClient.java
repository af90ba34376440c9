/*
 * Sends every request through one static IRequestor. It is built by RequestorFactory from
 * LoopjHttpRequestor when the class loads, and setRequestor replaces it for all later calls.
 */
package com.belvitra.website.tools;

import android.content.Context;

import com.belvitra.website.implment.request.IRequestor;
import com.belvitra.website.implment.request.RequestorFactory;
import com.belvitra.website.implment.request.callback.IBaseResponseCallback;
import com.belvitra.website.implment.request.http.LoopjHttpRequestor;

import java.io.Serializable;

public class RequestClient {
	
	private static IRequestor requestor;
	static {
		requestor = makeARequestor(LoopjHttpRequestor.class);
	}
	
	public static void request(Context ctx, String url, Serializable params, IBaseResponseCallback callback) {
		requestor.request(ctx, url, params, callback);
	}
	
	public static void setRequestor(Class<? extends IRequestor> requestor2Set) {
		requestor = makeARequestor(requestor2Set);
	}
	
	/**
	 * If the factory throws either reflection exception, the stack trace is printed and null is
	 * returned. That null then replaces the current requestor.
	 */
	private static IRequestor makeARequestor(Class<? extends IRequestor> requestor2Set) {
		IRequestor requestor = null;
		try {
			requestor = RequestorFactory.getRequestor(requestor2Set);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return requestor;
	}
}
