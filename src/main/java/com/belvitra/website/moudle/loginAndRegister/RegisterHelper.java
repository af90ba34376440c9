/*
 * Sends the code and registration requests through RequestClient and reports each outcome to the
 * caller's Handler. Each callback shows a loading dialog and obtains a Message in onStart, sets
 * what to 1 when the parsed BaseObj is ok, 0 when not, or -1 on failure, then in onFinish
 * dismisses the dialog and sends the message. onStart must run before the other callbacks, since
 * they use the dialog and message it creates.
 */
package com.belvitra.website.moudle.loginAndRegister;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belvitra.website.constant.HttpAddressStatic;
import com.belvitra.website.implment.request.callback.ITextResponseCallback;
import com.belvitra.website.moudle.base.BaseObj;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.MyLog;
import com.belvitra.website.tools.RequestClient;
import com.belvitra.website.widget.DialogManager;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class RegisterHelper {
	/**
	 * 获取验证码
	 * 
	 * @param context
	 * @param params
	 * @param handler
	 */
	public static void httpForGetValidateCode(final Context context, final RequestParams params, final Handler handler) {
		RequestClient.request(context, HttpAddressStatic.GETVALIDATECODE, params, new ITextResponseCallback() {
			// Held as fields of this callback so onStart, the result callbacks and onFinish share
			// them for this one request.
			Dialog dialog;
			Message message;

			@Override
			public void onStart() {
				MyLog.d("devlog", "用户注册" + HttpAddressStatic.GETVALIDATECODE + String.valueOf(params));
				dialog = DialogManager.showLoadingDialog(context,"", "正在获取验证码", false);
				// obtainMessage ties the message to handler, so sendToTarget in onFinish delivers
				// it there.
				message = handler.obtainMessage();
			}

			@Override
			public void onSuccess(String responseString) {
				BaseObj result = CommonUtil.strToBean(responseString, BaseObj.class);
				if (result.isOk()) {
					message.what = 1;
				} else {
					message.what = 0;
				}
				// The result is attached for both 1 and 0 so the receiver can read its detail on
				// refusal.
				message.obj = result;
			}

			@Override
			public void onFailure(int statusCode, Throwable error, Header[] headers, String responseString) {
				// No obj is set here, so the receiver gets what -1 with a null obj.
				message.what = -1;
			}

			@Override
			public void onFinish() {
				dialog.dismiss();
				// The message goes out only after the dialog is dismissed, whichever result
				// callback ran.
				message.sendToTarget();
			}
		});
	}
	/**
	 * 用户注册
	 * @param context
	 * @param params
	 * @param handler
	 */
	public static void httpForRegister(final Context context, RequestParams params, final Handler handler) {
		RequestClient.request(context, HttpAddressStatic.REGISTER, params, new ITextResponseCallback() {
			Dialog dialog;
			Message message;

			@Override
			public void onStart() {
				dialog = DialogManager.showLoadingDialog(context, "","注册中...", false);
				message = handler.obtainMessage();
			}

			@Override
			public void onSuccess(String responseString) {
				// 响应中含有登录凭证，只记录长度
				MyLog.d("devlog", "注册结果" + (responseString == null ? 0 : responseString.length()));
				// Parsing and what codes match the code request above.
				BaseObj result = CommonUtil.strToBean(responseString, BaseObj.class);
				if (result.isOk()) {
					message.what = 1;
				} else {
					message.what = 0;
				}
				message.obj = result;
			}

			@Override
			public void onFailure(int statusCode, Throwable error, Header[] headers, String responseString) {
				message.what = -1;
			}

			@Override
			public void onFinish() {
				dialog.dismiss();
				message.sendToTarget();
			}
		});
	}
}
