/*
 * Runs the final step of changing the withdrawal password by comparing the re-entered value with
 * the "alltext" extra from step 2. Only when they are equal does it post the value to the server.
 * On success it closes step 2, the withdrawal-password screen and itself.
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
 * 类说明：修改提现密码_第3步
 *
 */
public class WithdrawCashPasswordUpdate3Activity extends BaseFragmentActivity implements PayEditorView.IPayListener{
	private PayEditorView payEditorView;
	private WithdrawCashPasswordUpdate3Activity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		payEditorView=new PayEditorView(this);
		setContentView(payEditorView);
		payEditorView.setIPayListener(this);
		
		setTitle("修改提现密码");
		payEditorView.setHintText("请再次输入新提现密码");
	}
	
	@Override
	public void onPayEdiSubmit() {
		String oldtext = getIntent().getStringExtra("alltext");
		String newtext = payEditorView.getAllText();
		// Exact string equality is required, and any difference blocks the request.
		if(oldtext.equals(newtext)){
			requestSetWithdrawPasswd();
		}else{
			// After a mismatch the user can type again here or go back to step 2 to choose another
			// value.
			payEditorView.clearText();
			ToastUser.showToastLong(getApplicationContext(), "两次密码不一致，请重新设置");
		}
	}

	
	private void requestSetWithdrawPasswd() {
		String url =  "https://app-server.example/customer-app-web/withdraw/setWithdrawPasswd.do";
		RequestClient.request(this, url, getRequestParams(), new ITextResponseCallback() {
			DialogFragment dialog ;
			@Override
			public void onStart() {
				dialog = DialogManager.showLoadingDialog(instance, "密码设置中...", false);
			}
			
			@Override
			public void onSuccess(String responseString) {
				BaseResponse obj = CommonUtil.strToBean(responseString, BaseResponse.class);
				if(obj != null){
					if(obj.isOk()){
						ToastUser.showToastLong(instance,"设置成功");
						
						AppManager mAppManager = AppManager.getInstance();
						// Step 1 already finished itself, so only step 2, the withdrawal-password
						// screen and this screen remain to be closed.
						mAppManager.finishActivity(WithdrawCashPasswordUpdate2Activity.class);
						mAppManager.finishActivity(WithdrawCashPasswordActivity.class);
						mAppManager.finishActivity(instance);
					}else{
						ToastUser.showToastLong(instance, obj.getDetail());
						payEditorView.clearText();
					}
				}else{
					// Unlike onFailure, a parse failure leaves the entered text in the field.
					ToastUser.showToastNetError(instance);
				}
			}
			
			@Override
			public void onFinish() {
				if(dialog != null){
					dialog.dismiss();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Throwable throwable,Header[] headers, String responseString) {
				payEditorView.clearText();
				ToastUser.showToastNetError(instance);
			}
		});
	}

	private RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		String alltext = payEditorView.getAllText();
		// This value is only sent after it has matched the step 2 entry, so it equals the new
		// password chosen there.
		params.put("withdrawPasswd",alltext);//提现密码
		return params;
	}
	
	
}
