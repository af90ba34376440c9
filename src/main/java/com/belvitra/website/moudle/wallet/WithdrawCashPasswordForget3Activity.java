/*
 * Final step of resetting the withdrawal password. The user types the new password again in a
 * PayEditorView, and onPayEdiSubmit compares it with the "alltext" extra passed from the previous
 * step. On a match, requestSetWithdrawPasswd sends the entry as "withdrawPasswd" through
 * RequestClient. The callback shows a loading dialog from onStart until onFinish, and on success
 * uses AppManager to close the earlier forget-password screen, WithdrawCashPasswordActivity and
 * this screen. A mismatch, a server rejection or a network failure clears the entry so the user
 * can type it again.
 */
package com.belvitra.website.moudle.wallet;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.belvitra.website.implment.request.callback.ITextResponseCallback;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.moudle.base.BaseResponse;
import com.belvitra.website.moudle.wallet.view.PayEditorView;
import com.belvitra.website.tools.AppManager;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.RequestClient;
import com.belvitra.website.tools.ToastUser;
import com.belvitra.website.widget.DialogManager;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 忘记密码第三步：再次输入新提现密码
 */
public class WithdrawCashPasswordForget3Activity extends BaseFragmentActivity implements  PayEditorView.IPayListener{
	/**
	 * Holds this activity so the anonymous request callback can use it both as the context for
	 * toasts and dialogs and as the activity to finish.
	 */
	private WithdrawCashPasswordForget3Activity instance;
	private PayEditorView payEditorView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		payEditorView = new PayEditorView(this);
		setContentView(payEditorView);
		payEditorView.setIPayListener(this);
		setTitle("忘记提现密码");
		payEditorView.setHintText("请再次输入新提现密码");
	}

	@Override
	public void onPayEdiSubmit() {
		// The comparison is exact string equality, so "123456" against "123465" takes the else
		// branch and no request is sent.
		String alltextold = getIntent().getStringExtra("alltext");
		String alltextnew = payEditorView.getAllText();
		if (alltextold.equals(alltextnew)) {
			requestSetWithdrawPasswd();
		} else{
			payEditorView.clearText();
			ToastUser.showToastLong(getApplicationContext(), "两次密码不一致，请重新设置");
		}
	}

	private void requestSetWithdrawPasswd() {

		RequestClient.request(this, "https://api.example/customer-app-web/withdraw/setWithdrawPasswd.do",
				getRequestParams(), new ITextResponseCallback() {
					DialogFragment dialog;

					@Override
					public void onStart() {
						// The dialog reference is kept on the callback object so onFinish can
						// dismiss it after either success or failure.
						dialog = DialogManager.showLoadingDialog(instance,
								"密码设置中...", false);
					}

					@Override
					public void onSuccess(String str) {
						// A null result means the response text did not map to a BaseResponse, and
						// it is handled the same way as a network error.
						BaseResponse obj = CommonUtil.strToBean(str,
								BaseResponse.class);
						if (null != obj) {
							if (obj.isOk()) {
								ToastUser.showToastLong(instance, "设置成功");

								// The two earlier flow screens are closed before this one, so the
								// whole reset flow leaves the back stack together.
								AppManager mAppManager = AppManager.getInstance();
								mAppManager.finishActivity(WithdrawCashPasswordForget2Activity.class);
								mAppManager.finishActivity(WithdrawCashPasswordActivity.class);
								mAppManager.finishActivity(instance);
							} else {
								// A rejected request shows the server's detail text and clears the
								// editor for a new entry.
								ToastUser.showToastShort(instance,
										obj.getDetail());
								payEditorView.clearText();
							}
						} else {
							ToastUser.showToastNetError(instance);
							payEditorView.clearText();
						}
					}

					@Override
					public void onFinish() {
						if (null != dialog) {
							dialog.dismiss();
						}
					}

					@Override
					public void onFailure(int statusCode, Throwable error,
							Header[] headers, String str) {
						payEditorView.clearText();
						ToastUser.showToastNetError(instance);
					}
				});

	}

	private RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		// The editor is read again when the request is built; since the request only follows a
		// match, this is the confirmed value.
		params.put("withdrawPasswd", payEditorView.getAllText());
		return params;
	}

}
