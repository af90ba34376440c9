/*
 * Runs one request through RequestClient and reports the outcome to a Handler as one Message. Its
 * what is -1 for no network or a failed request, 1 when the parsed BaseResponse is ok, and 0
 * otherwise. With a network, the message is sent from onFinish after onSuccess or onFailure has
 * filled it in, so it is not sent twice.
 */
package com.belvitra.website.implment.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belvitra.website.implment.request.callback.ITextResponseCallback;
import com.belvitra.website.moudle.base.BaseResponse;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.RequestClient;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestHelper {

	public static void request(Context context,String url,final RequestParams params,final Handler handler){
		final Message message = handler.obtainMessage();
		if(!CheckUtil.isNetworkAvailable(context,false)){ 
			message.what = -1;
			message.sendToTarget();
		}else{
			RequestClient.request(context, url, params, new ITextResponseCallback() {
				@Override
				public void onStart() {
				}
				@Override
				public void onSuccess(String strResult) {
					BaseResponse response = CommonUtil.strToBean(strResult, BaseResponse.class);
					if (response.isOk()) {
						message.what=1;
					}else{
						message.what=0;
					}
					JSONObject json;
					try {
						json = new JSONObject(strResult);
						// The data field is replaced with the raw text of the JSON data member,
						// and if that member is missing the field keeps what strToBean set.
						response.data = json.getString("data").toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					message.obj=response;
				}
				@Override
				public void onFailure(int statusCode, Throwable error,Header[] headers, String strResult) {
					message.what=-1;
				}
				@Override
				public void onFinish() {
					message.sendToTarget();
				}
			});
		}
	}
}
