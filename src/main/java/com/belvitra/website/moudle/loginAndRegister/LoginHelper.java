/*
 * Sends the login request and reports the outcome as one Message to the caller's Handler. With no
 * network, what=-1 is sent at once and obj stays null. Otherwise RequestClient runs the callbacks:
 * onStart shows a loading dialog, onSuccess parses the reply into a BaseObj and sets what to 1 or
 * 0 from isOk(), onFailure sets -1, and onFinish closes the dialog and sends the message. The
 * message is filled in by whichever of success or failure fires and is sent only from onFinish.
 */
package com.belvitra.website.moudle.loginAndRegister;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belvitra.website.constant.HttpAddressStatic;
import com.belvitra.website.implment.request.callback.ITextResponseCallback;
import com.belvitra.website.moudle.base.BaseObj;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.MyLog;
import com.belvitra.website.tools.RequestClient;
import com.belvitra.website.widget.DialogManager;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 登陆模块
 */
public class LoginHelper {

	/**
	 * 经纪人登录请求
	 * 
	 * @param context
	 * @param params
	 * @param handler
	 */
	public static void httpForLogin(final Context context,
			RequestParams params, final Handler handler) {
		// One Message shared by all the callbacks; what starts at 0 until a callback sets it.
		final Message message = handler.obtainMessage();
		MyLog.d("login_dev", "登录" + HttpAddressStatic.LOGINURL);
		if (!CheckUtil.isNetworkAvailable(context, false)) {
			message.what = -1;
			message.sendToTarget();
		} else {
			RequestClient.request(
					context,
					HttpAddressStatic.LOGINURL,
					params,
					new ITextResponseCallback() {
                       // Kept so onFinish can close the dialog that onStart opened.
                       Dialog dialog;
						@Override
						public void onStart() {
							dialog = DialogManager
									.showLoadingDialog(context, "", "登录中...",
											false);
						}

						@Override
						public void onSuccess(String content) {
							MyLog.d("登录返回的结果" + content);
							BaseObj baseObj = CommonUtil.strToBean(content,
									BaseObj.class);
							if (baseObj.isOk()) {
								message.what = 1;
							} else {
								message.what = 0;
							}
							message.obj = baseObj;
						}

						/* 访问网络失败 */
						@Override
						public void onFailure(int statusCode,
								Throwable throwable, Header[] headers,
								String responseString) {
							// obj is left unset here, so the Handler gets what=-1 with a null obj.
							message.what = -1;// 网络访问失败
						}

						@Override
						public void onFinish() {
							if(dialog!=null){
								if(dialog.isShowing()){
									dialog.dismiss();
								}
								
							}
							// Sending happens only here, so what and obj must be set before
							// onFinish runs.
							message.sendToTarget();
						}
					});
		}
	}

	
}
