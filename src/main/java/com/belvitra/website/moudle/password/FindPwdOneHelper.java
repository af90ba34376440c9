/*
 * Sends the password-reset request through RequestClient and reports the outcome to the caller's
 * Handler as a single Message. onStart shows a non-cancellable loading dialog and obtains the
 * message. onSuccess or onFailure then fill in what (1 accepted, 0 rejected, -1 failed) and, on
 * success, obj. onFinish dismisses the dialog and delivers the message, so the callbacks rely on
 * onStart running first, since dialog and message are set only there.
 */
package com.belvitra.website.moudle.password;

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

public class FindPwdOneHelper {
	
	public static void httpForFindPwd(final Context context,RequestParams params,final Handler handler) {
		
		RequestClient.request(context, HttpAddressStatic.FORGOTTENINDEX,
				params, new ITextResponseCallback() {
					Dialog dialog;
					Message message;

					@Override
					public void onStart() {
						MyLog.d("chenming", "找回密码" + HttpAddressStatic.FORGOTTENINDEX);
						dialog = DialogManager.showLoadingDialog(context, "",
								"正在修改密码...", false);
						message = handler.obtainMessage();
					}

					@Override
					public void onSuccess(String responseString) {
						BaseObj baseObj = CommonUtil.strToBean(
								responseString, BaseObj.class);

						// BaseObj.isOk separates accepted from rejected; either way the parsed
						// object is attached so the caller can show getDetail().
						if (baseObj.isOk()) {
							message.what = 1;
						} else {
							message.what = 0;
						}
						message.obj = baseObj;

					}

					@Override
					public void onFailure(int statusCode, Throwable throwable,
							Header[] headers, String responseString) {
						// obj stays unset here, so the receiving handler must not read it for -1.
						message.what = -1;
					}

					@Override
					public void onFinish() {
						dialog.dismiss();
						// Sent once, from onFinish, whichever of onSuccess or onFailure ran.
						message.sendToTarget();
					}
				});
		
	}
	
}
