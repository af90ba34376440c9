/*
 * First step in resetting a forgotten withdrawal password: the user's login password is checked by
 * the server before the next step opens. MyTextWatcher enables the next button only while the
 * field has text. A click checks for an empty field again, then httpForWithdrawCash sends the
 * password and shows a loading dialog from onStart to onFinish. Only an isOk reply opens
 * WithdrawCashPasswordForget2Activity and finishes this screen. Any other reply shows the server's
 * detail or a network-error toast.
 */
package com.belvitra.website.moudle.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.belvitra.website.R;
import com.belvitra.website.implment.request.callback.ITextResponseCallback;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.moudle.base.BaseResponse;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.RequestClient;
import com.belvitra.website.tools.ToastUser;
import com.belvitra.website.widget.DialogManager;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * Description : 忘记提现密码，验证登录密码界面
 */
public class WithdrawCashPasswordForget1Activity extends BaseFragmentActivity implements View.OnClickListener{

	private ImageView remove_pwd;
	private EditText passwd;
	private Button nextBtn;
	private WithdrawCashPasswordForget1Activity instance;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawcash_pwd_forget);
		setTitle("忘记提现密码");
		instance = this;
		initView();
	}
	/**
	 * 视图初始化
	 */
	private void initView() {
		passwd = (EditText)findViewById(R.id.et_withdrawcash_pwd);
		remove_pwd = (ImageView)findViewById(R.id.remove_pwd);
		CheckUtil.addlistenerForEditText(passwd, remove_pwd, 20, false);
		passwd.addTextChangedListener(new MyTextWatcher());
		
		nextBtn = (Button) findViewById(R.id.nextBtn);
		nextBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nextBtn:
			// When the check reports the field empty, no request is sent and the clear icon is
			// hidden.
			if(CheckUtil.checkEditTextEmpty(this, passwd, "密码不能为空")){
				remove_pwd.setVisibility(View.GONE);
			}else {
				httpForWithdrawCash();
			}
			break;
				
		}
	}
	
	/**
	 * 请求验证登录密码
	 */
	private void httpForWithdrawCash() {
		RequestClient.request(instance, "https://api.example/customer-app-web/withdraw/validateLoginPasswd.do", getRequestParams(), new ITextResponseCallback() {
			// Held in the callback object so onFinish dismisses the dialog that this request's
			// onStart showed. The null check covers a dialog that was never created.
			DialogFragment dialog; 
			@Override
			public void onStart() {
				dialog = DialogManager.showLoadingDialog(WithdrawCashPasswordForget1Activity.this, "验证密码中...", false);
			}
			
			@Override
			public void onSuccess(String responseString) {
				BaseResponse obj = CommonUtil.strToBean(responseString, BaseResponse.class);
				// A reply that cannot be parsed into a bean is reported as a network error.
				if(obj != null){
					if(obj.isOk()){
						Intent intent = new Intent(instance,WithdrawCashPasswordForget2Activity.class);
						startActivity(intent);
						// Finishing removes this step, so going back from the next screen does not
						// return to the login-password check.
						finish();
					}else {
						ToastUser.showToastShort(instance, obj.getDetail());
					}
				}else{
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
			public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
				ToastUser.showToastNetError(instance);
			}
		});
	
		
	}
	/**
	 * 获取请求参数
	 * @return RequestParams
	 */
	private RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		// The password is sent as typed, with no trimming.
		params.put("passwd", passwd.getText().toString());
		return params;
	}
	
	
	class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Runs only after the text changes, so before the first edit the button keeps the
            // state set by the layout.
            if (s.length() > 0) {
            	nextBtn.setTextColor(getResources().getColor(R.color.white));
            	nextBtn.setEnabled(true);
            } else {
            	nextBtn.setTextColor(getResources().getColor(R.color.white_60_color));
            	nextBtn.setEnabled(false);
            }
        }
    }
	
	

}
