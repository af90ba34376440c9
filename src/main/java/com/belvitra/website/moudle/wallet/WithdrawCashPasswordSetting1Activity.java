/*
 * First step of setting a withdrawal or payment password. The user proves identity with the login
 * password, which is sent as "passwd" for server validation. On success the activity opens
 * WithdrawCashPasswordSetting2Activity and finishes itself. Of the caller's routing extras, only
 * the first non-empty one in the order fromPassword, addBankCard, fromExtract, fromBindBank, type
 * is passed on. MyTextWatcher enables the next button only while the field holds text.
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

public class WithdrawCashPasswordSetting1Activity extends
		BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Lets the anonymous callback use this activity as the context for the dialog, toasts and the
	 * next intent.
	 */
	private WithdrawCashPasswordSetting1Activity instance;
	private EditText passwd;
	private Button nextBtn;
	private String fromPassword; // 判断是否主动跳转或者验证密码
	private String addBankCard; // 用于标记传值到下一个页面
	private String fromExtract;
	private String fromBindBank;// 判断是否绑定银行卡
	private String type;
	private ImageView remove_pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawcash_pwd_setting);
		// A non-null "type" selects the payment-password title. The same extra can later be
		// forwarded to step two.
		type = this.getIntent().getStringExtra("type");
		if (type != null) {
			setTitle("设置支付密码");
		} else {
			setTitle("设置提现密码");
		}
		instance = this;
		fromPassword = this.getIntent().getStringExtra("fromPassword");
		addBankCard = this.getIntent().getStringExtra("addBankCard");
		fromExtract = this.getIntent().getStringExtra("fromExtract");
		fromBindBank = this.getIntent().getStringExtra("fromBindBank");
		initView();
	}

	private void initView() {
		passwd = (EditText) findViewById(R.id.et_withdrawcash_pwd);
		remove_pwd = (ImageView) findViewById(R.id.remove_pwd);
		CheckUtil.addlistenerForEditText(passwd, remove_pwd, 20, false);
		// Keeps nextBtn enabled and coloured in step with whether the field has text.
		passwd.addTextChangedListener(new MyTextWatcher());
		nextBtn = (Button) findViewById(R.id.nextBtn);
		nextBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nextBtn:
			// When the check reports an empty field, the remove icon is hidden and no request is
			// sent; otherwise validation starts.
			if (CheckUtil.checkEditTextEmpty(this, passwd, "密码不能为空")) {
				remove_pwd.setVisibility(View.GONE);
			} else {
				httpForWithdrawCash();
			}
			break;
		}
	}

	private void httpForWithdrawCash() {
		RequestParams requestParams = getRequestParams();
		RequestClient.request(instance, "https://api.example/customer-app-web/withdraw/validateLoginPasswd.do",
				requestParams, new ITextResponseCallback() {
					DialogFragment dialog;

					@Override
					public void onStart() {
						dialog = DialogManager.showLoadingDialog(instance,
								"验证密码中...", true);
					}

					@Override
					public void onSuccess(String responseString) {
						BaseResponse obj = CommonUtil.strToBean(
								responseString, BaseResponse.class);
						// A null parse result is reported as a network error, the same as a failed
						// request.
						if (null != obj) {
							if (obj.isOk()) {
								Intent intent = new Intent(instance,
										WithdrawCashPasswordSetting2Activity.class);
								//若该页面是由主动跳转，则不传值到下一页面
								if (!CheckUtil.isEmpty(fromPassword)) {
									// This is an else-if chain, so only one extra moves forward.
									// If both addBankCard and fromExtract are set, step two
									// receives only addBankCard.
									intent.putExtra("fromPassword", fromPassword);
								} else if (!CheckUtil.isEmpty(addBankCard)) {
									intent.putExtra("addBankCard", addBankCard);
								} else if (!CheckUtil.isEmpty(fromExtract)) {
									intent.putExtra("fromExtract", fromExtract);
								} else if (!CheckUtil.isEmpty(fromBindBank)) {
									intent.putExtra("fromBindBank", fromBindBank);
								} else if (!CheckUtil.isEmpty(type)) {
									intent.putExtra("type", type);
								}
								startActivity(intent);
								// Finishing here means going back from step two skips this
								// login-password screen.
								finish();
							} else {
								// A rejected password shows the server's detail, and the field
								// keeps what was typed so it can be corrected.
								ToastUser.showToastShort(instance,
										obj.getDetail());
							}
						} else {
							ToastUser.showToastNetError(instance);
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
							Header[] headers, String responseString) {
						// Transport failures only show the network-error toast; the typed text
						// stays in the field.
						ToastUser.showToastNetError(instance);
					}
				});
	}

	private RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		// The field text is sent exactly as typed.
		params.put("passwd", passwd.getText().toString());
		return params;
	}

	class MyTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// For example, deleting the last character brings the length to 0, which disables the
			// button and dims it to white_60_color.
			if (s.length() > 0) {
				nextBtn.setTextColor(getResources().getColor(
						R.color.white));
				nextBtn.setEnabled(true);
			} else {
				nextBtn.setTextColor(getResources().getColor(
						R.color.white_60_color));
				nextBtn.setEnabled(false);
			}
		}

	}
}
