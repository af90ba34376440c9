/*
 * Reports a completed share to the share-record endpoint and only logs whether the server accepted
 * it. The constructor stores itself in the static field, so getInstance returns null until one is
 * created and afterwards returns the most recently created one.
 */
package com.belvitra.website.moudle.home;

import android.content.Context;

import com.belvitra.website.constant.HttpAddressStatic;
import com.belvitra.website.implment.request.callback.ITextResponseCallback;
import com.belvitra.website.moudle.base.BaseResponse;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.MyLog;
import com.belvitra.website.tools.RequestClient;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 统计分享记录工具类
 */
public class NewShareSuccess {

	private static NewShareSuccess instance;

	public NewShareSuccess() {
		super();
		instance = this;
	}

	public static NewShareSuccess getInstance() {
		return instance;
	}

	/**
	 * 上传分享记录
	 * @param context
	 * @param shareChannel 分享渠道
	 * @param businessType 业务类型
	 * @param businessId 业务id
	 */
	public void requestShareSuccess(Context context, String shareChannel, String businessType,
			String businessId) {
		// Sent as request parameters under these names; the outcome is only logged, never returned
		// to the caller.
		RequestParams params = new RequestParams();
		params.put("shareChannel", shareChannel);
		params.put("businessType", businessType);
		params.put("businessId", businessId);	
		MyLog.d("MyLog", "发送成功1：" + params);
		RequestClient.request(context, HttpAddressStatic.SHARE_RECORD, params,
				new ITextResponseCallback() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(String responseString) {

						BaseResponse baseObj = CommonUtil.strToBean(responseString, BaseResponse.class);
						if (baseObj.isOk()) {
							MyLog.d("MyLog", "发送成功：" + baseObj.getDetail());
						} else {
							MyLog.d("MyLog", "发送失败：" + baseObj.getDetail());
						}

					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onFailure(int statusCode, Throwable throwable, Header[] headers,
							String responseString) {
					}
				});

	}
}
