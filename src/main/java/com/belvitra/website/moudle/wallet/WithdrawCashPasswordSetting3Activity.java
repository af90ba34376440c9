/*
 * Confirms a new password by comparing the second entry with the first, which arrives in the
 * "alltext" extra, and then posts it to the server under "withdrawPasswd". On success it opens a
 * follow-up screen picked by whichever origin extra was set. It then closes the previous setting
 * step and itself through AppManager. The "type" extra only switches the title and hint wording
 * between the payment and withdrawal variants.
 */
package com.belvitra.website.moudle.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.belvitra.website.implment.cache.preference.SharedPreferenceGenerator;
import com.belvitra.website.implment.request.callback.ITextResponseCallback;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.moudle.base.BaseResponse;
import com.belvitra.website.moudle.wallet.view.PayEditorView;
import com.belvitra.website.tools.AppManager;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.RequestClient;
import com.belvitra.website.tools.ToastUser;
import com.belvitra.website.widget.DialogManager;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 类说明：设置提现密码_输入再次输入密码_界面
 *
 */
public class WithdrawCashPasswordSetting3Activity extends BaseFragmentActivity implements PayEditorView.IPayListener{
	private PayEditorView payEditorView;
	private WithdrawCashPasswordSetting3Activity instance;
	/**
	 * These four origin extras are checked after success in the order fromPassword, addBankCard,
	 * fromExtract, fromBindBank, and only the first non-empty one picks the next screen.
	 */
	private String fromPassword;//提现密码来源
	private String addBankCard;
	private String fromExtract;
	private String fromBindBank;
	private String type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The anonymous request callback uses this reference as its Context and passes it to
		// AppManager to finish this screen.
		instance = this;
		payEditorView=new PayEditorView(this);
		setContentView(payEditorView);
		payEditorView.setIPayListener(this);
		
		type = getIntent().getStringExtra("type");
		// Any non-null value, including an empty string, selects the payment-password wording.
		if(type != null){
			setTitle("设置支付密码");
			payEditorView.setHintText("请输入新支付密码");
		}else{
			setTitle("设置提现密码");
			payEditorView.setHintText("请输入新提现密码");
		}
		
		
		//提现密码来源
		fromPassword = getIntent().getStringExtra("fromPassword");
		addBankCard = getIntent().getStringExtra("addBankCard");
		fromExtract = getIntent().getStringExtra("fromExtract");
		fromBindBank = getIntent().getStringExtra("fromBindBank");
	}
	
	@Override
	public void onPayEdiSubmit() {
		// The first entry is compared by exact string equality, so "123456" matches only "123456".
		String oldalltext = getIntent().getStringExtra("alltext");
		String newalltext = payEditorView.getAllText();
		if(oldalltext.equals(newalltext)){
			requestSetWithdrawPasswd();
		}else{
			// On a mismatch only this second entry is cleared, and the screen stays open so the
			// user can type it again against the same first entry.
			payEditorView.clearText();
			payEditorView.setHintText("两次密码不一致，请重新设置");
			ToastUser.showToastLong(getApplicationContext(), "两次密码不一致，请重新设置");
		}
	}

	private void requestSetWithdrawPasswd() {
		String url =  "https://app-server.example/customer-app-web/withdraw/setWithdrawPasswd.do";
		RequestClient.request(this, url, getRequestParams(), new ITextResponseCallback() {
			// The dialog is created in onStart and dismissed in onFinish, and the null check there
			// covers a finish without a start.
			DialogFragment dialog ;
			@Override
			public void onStart() {
				dialog = DialogManager.showLoadingDialog(instance, "密码设置中...", false);
			}
			
			@Override
			public void onSuccess(String responseString) {
				// A null result means the response could not be parsed, and it is handled like a
				// network error.
				BaseResponse obj = CommonUtil.strToBean(responseString, BaseResponse.class);
				if(obj != null){
					if(obj.isOk()){
						ToastUser.showToastLong(instance,"设置成功");
						Intent intent = new Intent();
						// If no origin extra is set, no screen is started, but the two setting
						// screens below are still finished.
						if(!CheckUtil.isEmpty(fromPassword)){
							intent.setClass(instance, WithdrawCashPasswordActivity.class);
							startActivity(intent);
						}else if(!CheckUtil.isEmpty(addBankCard)){
							intent.setClass(instance, MyBankCardAddActivity.class);
							startActivity(intent);
						}else if(!CheckUtil.isEmpty(fromExtract)){
							intent.setClass(instance, WalletExtractActivity.class);
							startActivity(intent);
						}else if(!CheckUtil.isEmpty(fromBindBank)){
							// The helper fills in the target class and extras on this same intent,
							// so it must run before startActivity.
							startIntentToAddBankCard(intent);
							startActivity(intent);
						}
						
						AppManager mAppManager = AppManager.getInstance();
						// The setting step before this one is closed before this screen, so the
						// user returns to whatever screen opened the flow.
						mAppManager.finishActivity(WithdrawCashPasswordSetting2Activity.class);
						mAppManager.finishActivity(instance);
					}else{
						ToastUser.showToastShort(instance, obj.getDetail());
						payEditorView.clearText();
					}
				}else{
					ToastUser.showToastNetError(instance);
					payEditorView.clearText();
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
		params.put("withdrawPasswd",alltext);//提现密码
		return params;
	}
	
	/**
	 * 初次绑卡时，转跳流程
	 * @param intent
	 */
	private void startIntentToAddBankCard(Intent intent){
		// An empty "isFirst" preference means no card has been bound yet, so the flow goes to
		// identity verification with an extra first-bind flag. Otherwise it goes straight to
		// adding a card, and both branches carry "fromExtract".
		String isFirst  = SharedPreferenceGenerator.getValueInSharedPreferences(instance, "isFirst");
		if(CheckUtil.isEmpty(isFirst)){//未绑过卡，身份验证
			intent.putExtra("fromExtract", "fromExtract");
			intent.putExtra("fromFirstBindCard", "fromFirstBindCard");
			intent.setClass(instance, WithdrawCashPasswordProvingActivity.class);
		}else{//绑过卡
			intent.putExtra("fromExtract", "fromExtract");
			intent.setClass(instance, MyBankCardAddActivity.class);
		}
	}
}
