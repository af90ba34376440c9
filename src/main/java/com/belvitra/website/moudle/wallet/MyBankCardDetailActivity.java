/*
 * Shows one bound card from Intent extras and offers to unbind it or make it the default. Holder,
 * bank name, masked number and bank image are filled once in initView. The "BankDefault" extra
 * decides whether the default label or the set-default button is shown. Unbinding first opens
 * WithdrawCashPasswordProvingActivity, while the unbind request itself is started only through
 * deleteBankCard. Both requests refresh MyBankCardActivity when they succeed.
 */
package com.belvitra.website.moudle.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.constant.HttpAddressStatic;
import com.belvitra.website.implment.request.callback.ITextResponseCallback;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.moudle.base.BaseResponse;
import com.belvitra.website.tools.AppManager;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.ImageDisplayer;
import com.belvitra.website.tools.RequestClient;
import com.belvitra.website.tools.ToastUser;
import com.belvitra.website.widget.DialogManager;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class MyBankCardDetailActivity extends BaseFragmentActivity implements android.view.View.OnClickListener{
	private MyBankCardDetailActivity instance;
	private ImageView iv_detail_card;//卡的图片
	private TextView tv_detail_user_name;//持卡人
	private TextView tv_detail_bankcard_name;//银行名字
	private TextView tv_detail_bankcard_no;//卡号
	private TextView tv_detail_default;//默认标识
	private Button delete_bankcard_submit;//解绑按钮
	private Button default_bankcard_submit;//设为默认按钮
	/**
	 * Extras copied in onCreate: BankCardId is the key for unbinding and BankCardNo the key for
	 * setting the default.
	 */
	private String BankCardId;
	private String BankUrl;
	private String BankDefault;
	private String BankCardNo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_bank_card_detail);
		setTitle("银行卡页面详情");
		instance = this;
		BankCardId = getIntent().getStringExtra("BankId");
		BankUrl = getIntent().getStringExtra("BankUrl");
		BankDefault = getIntent().getStringExtra("BankDefault");
		BankCardNo = getIntent().getStringExtra("BankCardNo");
		initView();
	}
	private void initView(){
		iv_detail_card = (ImageView) findViewById(R.id.iv_detail_card);
		tv_detail_user_name = (TextView) findViewById(R.id.tv_detail_user_name);
		tv_detail_bankcard_name = (TextView) findViewById(R.id.tv_detail_bankcard_name);
		tv_detail_bankcard_no = (TextView) findViewById(R.id.tv_detail_bankcard_no);
		tv_detail_default = (TextView) findViewById(R.id.tv_detail_default);
		delete_bankcard_submit = (Button) findViewById(R.id.delete_bankcard_submit);
		default_bankcard_submit = (Button) findViewById(R.id.default_bankcard_submit);
		tv_detail_user_name.setText(getIntent().getStringExtra("User_name"));
		tv_detail_bankcard_name.setText(getIntent().getStringExtra("BankName"));
		String cardNo = getIntent().getStringExtra("BankCardNo");
		// Numbers longer than 14 characters keep only their first and last four digits, so
		// "1234567890123456" shows as "1234 **** **** 3456". Shorter numbers are shown unchanged.
		if(cardNo.length()>14){
			cardNo = cardNo.substring(0, 4)+" **** **** "+cardNo.substring(cardNo.length()-4);
		}
		tv_detail_bankcard_no.setText(cardNo);
		ImageDisplayer img = new ImageDisplayer();
		// BankUrl passes through HttpAddressStatic.getImagePrefix before loading, with
		// R.drawable.ic_launcher given as the image resource.
		img.normalLoad(this, iv_detail_card, HttpAddressStatic.getImagePrefix(BankUrl), 0, R.drawable.ic_launcher);
		setListener();
	}
	private void setListener(){
		delete_bankcard_submit.setOnClickListener(this);
		// A card that is already the default shows the label and never gets a click listener on
		// the set-default button.
		if("on".equals(BankDefault)){
			tv_detail_default.setVisibility(View.VISIBLE);
		}else{
			default_bankcard_submit.setVisibility(View.VISIBLE);
			default_bankcard_submit.setOnClickListener(this);
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.delete_bankcard_submit:
			// The delete button does not unbind directly. It opens
			// WithdrawCashPasswordProvingActivity with the "delete" extra.
			Intent intent = new Intent(this,WithdrawCashPasswordProvingActivity.class);
			intent.putExtra("delete", "delete");
			startActivity(intent);
			break;
		case R.id.default_bankcard_submit:
			requestForSetBankCardDefault();
			break;
		}
	}
	
	/**
	 * Public entry point that starts the unbind request. Nothing in this class calls it.
	 */
	public void deleteBankCard(){
		requestForDeleteBankCard();
	}
	
	/**
	 * 请求解绑银行卡
	 */
	private void requestForDeleteBankCard(){
		RequestParams requestParams = new RequestParams();
		// The card is identified to the server as "brokerBankId", using the "BankId" extra.
		requestParams.put("brokerBankId", BankCardId);
		RequestClient.request(instance,"https://app-server.example/customer-app-web/bank/unBindCreditCard.do", requestParams, new ITextResponseCallback() {
			DialogFragment dialog;
			public void onStart() {
				dialog = DialogManager.showLoadingDialog(MyBankCardDetailActivity.this, "正在解绑...", true);
			}
			
			public void onSuccess(String responseString) {
				BaseResponse obj = CommonUtil.strToBean(responseString, BaseResponse.class);
				if(obj!=null){
					// A successful unbind refreshes the list screen and finishes this screen,
					// because the card no longer exists.
					if(obj.isOk()){
						ToastUser.showToastLong(instance, "解绑成功");
						AppManager mAppManager = AppManager.getInstance();
						if(mAppManager != null){
							MyBankCardActivity activity = (MyBankCardActivity) mAppManager.getActivityByClass(MyBankCardActivity.class);
							if(activity!=null){
								activity.refreshList();
							}
							mAppManager.finishActivity(instance);
						}
					}
					else{
						ToastUser.showToastShort(instance,obj.getDetail());
					}
				}
				else{
					ToastUser.showToastNetError(instance);
				}
			}
			
			public void onFinish() {
				if(dialog!=null){
					dialog.dismiss();
				}
			}
			public void onFailure(int statusCode,Throwable throwable, Header[] headers,String responseString){
				ToastUser.showToastNetError(instance);
			}
		});
	}
	
	
	/**
	 * 请求设置默认银行卡
	 */
	private void requestForSetBankCardDefault(){
		RequestParams requestParams = new RequestParams();
		// The default is set by card number, not by id; BankCardNo is the unmasked extra.
		requestParams.put("bankCardNo", BankCardNo);
		RequestClient.request(this,"https://app-server.example/customer-app-web/bank/setDefaultCreditCard.do", requestParams, new ITextResponseCallback() {
			DialogFragment dialog;
			public void onStart() {
				dialog = DialogManager.showLoadingDialog(instance, "正在设置中...", true);
			}
			
			public void onSuccess(String responseString) {
				BaseResponse obj = CommonUtil.strToBean(responseString, BaseResponse.class);
				if(obj!=null){
					if(obj.isOk()){
						// Success swaps the button for the default label in place, so a second tap
						// cannot repeat the request. This screen stays open, unlike after an
						// unbind.
						tv_detail_default.setVisibility(View.VISIBLE);
						default_bankcard_submit.setVisibility(View.GONE);
						ToastUser.showToastLong(instance, "设置成功");
						AppManager mAppManager = AppManager.getInstance();
						if(mAppManager != null){
							MyBankCardActivity activity = (MyBankCardActivity) mAppManager.getActivityByClass(MyBankCardActivity.class);
							if(activity!=null){
								activity.refreshList();
							}
						}
					}
					else{
						ToastUser.showToastShort(instance,obj.getDetail());
					}
				}
				else{
					ToastUser.showToastNetError(instance);
				}
			}
			
			public void onFinish() {
				if(dialog!=null){
					dialog.dismiss();
				}
			}
			public void onFailure(int statusCode,Throwable throwable, Header[] headers,String responseString){
				ToastUser.showToastNetError(instance);
			}
		});
	}
	
}
