/*
 * Drives a password-reset screen: the user enters a phone number, requests an SMS code, then types
 * a new password twice and submits. Typing exactly 11 characters into the number field enables the
 * code button. A successful code request starts a one-second Timer whose ticks are posted to
 * validateHandler on the UI thread to count down the resend label. checkParamAndSubmit runs the
 * field checks in order and only then builds the request that FindPwdOneHelper sends. Its Handler
 * result codes (-1 network failure, 0 server rejection, 1 success) decide which toast is shown and
 * whether the screen closes.
 */
package com.belvitra.website.moudle.password;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.belvitra.website.R;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.moudle.base.BaseObj;
import com.belvitra.website.moudle.loginAndRegister.RegisterHelper;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.ToastUser;
import com.loopj.android.http.RequestParams;

import java.util.Timer;
import java.util.TimerTask;

public class FindPwdOneActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	/**
	 * Alias of the activity, used as the Context inside anonymous Handler subclasses, where this
	 * would refer to the handler.
	 */
	private FindPwdOneActivity instance;

	/**
	 * Current countdown task and its timer; both are replaced on each successful code request and
	 * cancelled when the countdown ends or the activity is destroyed.
	 */
	private TimerTask task;
	private Timer timer;

	private ImageView check_pwd_hint, check_repwd_hint;
	private Button bt_register, bt_validate_code;
	private EditText et_number, et_validate_code, et_pwd, et_repwd;

	/**
	 * Length limits passed to the CheckUtil listeners and checks; NUMBERLENGTH also decides when
	 * the code button is enabled in checkTextChange.
	 */
	private final int NUMBERLENGTH = 11;
	private final int MAXPASSWORDLENGTH = 16;
	private final int MINPASSWORDLENGTH = 6;
	private final int VALIDATECODELENGTH = 6;
	private final int NAMELENGTH = 8;
	private ImageView remove_number,remove_code,remove_passwd, remove_name;

	/**
	 * Whether the password or confirm field currently shows plain text; each flag flips on every
	 * tap of its eye icon.
	 */
	private boolean checkPasswordHideOrShow = false;
	private boolean checkRePasswordHideOrShow = false;

	/**
	 * Seconds left before the code can be requested again; reset to 60 on each successful send and
	 * decremented by validateHandler.
	 */
	private int resendSecond = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.instance = FindPwdOneActivity.this;
		setContentView(R.layout.activity_findpwd_one);
		setTitle("忘记密码");

		initView();
	}

	private void initView() {
		check_pwd_hint = (ImageView) findViewById(R.id.check_pwd_hint);
		check_repwd_hint = (ImageView) findViewById(R.id.check_repwd_hint);
		bt_register = (Button) findViewById(R.id.bt_register);
		bt_validate_code = (Button) findViewById(R.id.bt_validate_code);
		et_number = (EditText) findViewById(R.id.et_number);
		et_validate_code = (EditText) findViewById(R.id.et_validate_code);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_repwd = (EditText) findViewById(R.id.et_repwd);
		remove_number = (ImageView) findViewById(R.id.remove_number);
		remove_code = (ImageView) findViewById(R.id.remove_code);
		remove_passwd = (ImageView) findViewById(R.id.remove_passwd);
		remove_name = (ImageView) findViewById(R.id.remove_name);

		check_pwd_hint.setOnClickListener(this);
		check_repwd_hint.setOnClickListener(this);
		bt_register.setOnClickListener(this);
		bt_validate_code.setOnClickListener(this);


		// Each field is paired with its clear icon and a maximum length; the confirm-password
		// field uses remove_name as its clear icon, and checkParamAndSubmit hides that same icon.
		CheckUtil.addlistenerForEditText(et_number, remove_number, NUMBERLENGTH, false);
		CheckUtil.addlistenerForEditText(et_pwd, remove_passwd, MAXPASSWORDLENGTH, false);
		CheckUtil.addlistenerForEditText(et_repwd, remove_name, MAXPASSWORDLENGTH, false);
		CheckUtil.addlistenerForEditText(et_validate_code, remove_code, VALIDATECODELENGTH, false);
		checkTextChange();
	}

	private void checkTextChange() {
		et_number.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// The button is enabled only at exactly 11 characters, so 10 or 12 keeps it
				// disabled with the 60% white text.
				if (s.length() == NUMBERLENGTH) {
					bt_validate_code.setEnabled(true);
					bt_validate_code.setTextColor(getResources().getColor(R.color.white));
				} else {
					bt_validate_code.setEnabled(false);
					bt_validate_code.setTextColor(getResources().getColor(R.color.white_60_color));
				}
			}

		});
	}

	@SuppressWarnings("unused")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_validate_code:
			String check = bt_validate_code.getText().toString();
			if ("获取手机验证码".equals(check)) {
			}

			// Requests a code for whatever is in the number field; no format check runs on this
			// path.
			getValidateCode();

			break;
		case R.id.check_pwd_hint:
			showAndhidePassword();
			break;
		case R.id.check_repwd_hint:
			showAndhideRePassword();
			break;
		case R.id.bt_register:
			checkParamAndSubmit();
			break;
		default:
			break;
		}
	}

	/**
	 * Stops at the first failing check, showing its message and hiding that field's clear icon.
	 * The order is: all four fields non-empty, number length and format, code length, password
	 * length and strength, and finally that both passwords match after trimming.
	 */
	private void checkParamAndSubmit() {
		//check phone number
		if (CheckUtil.checkEditTextEmpty(this, et_number, "手机号码不能为空")) {
			remove_number.setVisibility(View.GONE);
			return;
		}

		//check validate code
		if (CheckUtil.checkEditTextEmpty(this, et_validate_code, "验证码不能为空")) {
			remove_code.setVisibility(View.GONE);
			return;
		}

		//check password
		if (CheckUtil.checkEditTextEmpty(this, et_pwd, "密码不能为空")) {
			remove_passwd.setVisibility(View.GONE);
			return;
		}

		//check repassword
		if (CheckUtil.checkEditTextEmpty(this, et_repwd, "确认密码不能为空")) {
			remove_name.setVisibility(View.GONE);
			return;
		}

		//check phone number
		if (CheckUtil.checkEditTextLength(instance, et_number, NUMBERLENGTH, "请输入正确的手机号码", true)) {
			remove_number.setVisibility(View.GONE);
			ToastUser.showToastShort(this, "请输入正确的手机号码");
			return;
		}

		// verify phone number
		if (!CheckUtil.checkPhoneStyle(instance, et_number, true)) {
			remove_number.setVisibility(View.GONE);
			return;
		}

		//check validate code
		if (CheckUtil.checkEditTextLength(instance, et_validate_code, VALIDATECODELENGTH, "请输入正确的验证码",true)) {
			remove_code.setVisibility(View.GONE);
			ToastUser.showToastShort(this, "请输入正确的验证码");
			return;
		}

		//check password length
		if (CheckUtil.checkEditTextLength(instance, et_pwd, MINPASSWORDLENGTH,"密码长度必须为6~20位，字母或数字",true)) {
			remove_passwd.setVisibility(View.GONE);
			ToastUser.showToastShort(this, "密码长度必须为6~20位，字母或数字");
			return;
		}
		// A true result from CommonUtil.verifyPwdFormat blocks submission as too simple, and the
		// clear icon is left unchanged.
		if(CommonUtil.verifyPwdFormat(et_pwd.getText().toString().trim())){
			ToastUser.showToastShort(this, "密码过于简单，可能存在安全风险，请重新输入");
			return;
		}

		//check that both passwords match
		if (!et_pwd.getText().toString().trim().equals(et_repwd.getText().toString().trim())) {
			ToastUser.showToastShort(this, "两次密码输入不一致,请重新输入");
			return;
		}

		submit();
	}

	/**
	 * A one-off Handler for this request, created on the UI thread, so the toasts and finish() run
	 * there.
	 */
	private void submit() {
		Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// For this request obj is unset on -1, so baseObj is read only for codes 0 and 1.
				BaseObj baseObj = (BaseObj) msg.obj;
				switch (msg.what) {
				case -1:
					ToastUser.showToastNetError(instance);
					break;
				case 0:
					// error
					ToastUser.showToastShort(instance, baseObj.getDetail());
					break;
				case 1:
					// success
					ToastUser.showToastShort(instance, "修改密码成功");
					// On success the screen closes.
					finish();
					break;
				default:
					break;
				}
			}

		};

		FindPwdOneHelper.httpForFindPwd(instance, getRequestSubmitParams(), mHandler);
	}

	/**
	 * Handles the same result codes as submit. On success it greys and disables the button,
	 * cancels any previous timer, and starts a new one that fires every 1000 ms after a 1000 ms
	 * delay.
	 */
	private void getValidateCode() {
		Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				BaseObj baseObj = (BaseObj) msg.obj;
				switch (msg.what) {
				case -1:
					ToastUser.showToastNetError(instance);
					break;
				case 0:
					// error
					ToastUser.showToastShort(instance, baseObj.getDetail());
					break;
				case 1:
					// success
					ToastUser.showToastShort(instance, "发送成功");

					// 发送成功
					resendSecond = 60;
					bt_validate_code.setBackgroundResource(R.color.button_normal_gray);
					bt_validate_code.setEnabled(false);

					// Cancelling first means a second successful send never leaves two timers
					// ticking on the same counter.
					if (timer != null) {
						timer.cancel();
					}
					task = new TimerTask() {
						@Override
						public void run() {
							// TimerTask.run executes on the Timer's background thread, so the tick
							// is forwarded as a message instead of touching the button here.
							Message message = new Message();
							message.what = 1;
							validateHandler.sendMessage(message);
						}
					};
					// The true argument makes this a daemon timer, so it does not keep the process
					// alive.
					timer = new Timer(true);
					timer.schedule(task, 1000, 1000);

					break;
				default:
					break;
				}
			}

		};

		RegisterHelper.httpForGetValidateCode(instance, getRequestGetValidateCodeParams(), mHandler);
	}

	/**
	 * Created as a field on the UI thread, so its ticks update views there. Trace: resendSecond 60
	 * makes the first tick show "59秒重发验证码"; the tick that starts at 2 shows 1; the next tick sees
	 * 1, cancels the task and timer, and restores the button, about 60 s in all.
	 */
	private final Handler validateHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			if (resendSecond > 1) {
				bt_validate_code.setText(String.valueOf(--resendSecond)
						+ "秒重发验证码");
				bt_validate_code.setEnabled(false);
			} else {
				task.cancel();
				timer.cancel();
				bt_validate_code.setText("重发验证码");
				bt_validate_code.setBackgroundResource(R.color.button_click_blue);
				bt_validate_code.setEnabled(true);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops further ticks from reaching validateHandler after the screen is gone.
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * PasswordTransformationMethod masks the text and HideReturnsTransformationMethod shows it;
	 * the cursor is moved back to the end after each switch.
	 */
	private void showAndhidePassword() {
		if (this.checkPasswordHideOrShow) {
			check_pwd_hint.setImageResource(R.drawable.pwd_showorhide_n);
			et_pwd.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			this.checkPasswordHideOrShow = false;
			et_pwd.setSelection(et_pwd.getText().toString().length());
		} else {
			check_pwd_hint.setImageResource(R.drawable.pwd_showorhide_s);
			et_pwd.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			this.checkPasswordHideOrShow = true;
			et_pwd.setSelection(et_pwd.getText().toString().length());
		}
	}
	private void showAndhideRePassword() {
		if (this.checkRePasswordHideOrShow) {
			check_repwd_hint.setImageResource(R.drawable.pwd_showorhide_n);
			et_repwd.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			this.checkRePasswordHideOrShow = false;
			et_repwd.setSelection(et_repwd.getText().toString().length());
		} else {
			check_repwd_hint.setImageResource(R.drawable.pwd_showorhide_s);
			et_repwd.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			this.checkRePasswordHideOrShow = true;
			et_repwd.setSelection(et_repwd.getText().toString().length());
		}
	}

	/**
	 * The trimmed password is passed through CommonUtil.Md5 before it goes into the request; the
	 * phone number and code are sent as trimmed text.
	 */
	private RequestParams getRequestSubmitParams() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("password",CommonUtil.Md5(et_pwd.getText().toString().trim()));
		requestParams.put("accountPhone", et_number.getText().toString().trim());
		requestParams.put("verifyCode", et_validate_code.getText().toString().trim());
		return requestParams;
	}

	private RequestParams getRequestGetValidateCodeParams() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("accountPhone", et_number.getText().toString().trim());
		// The fixed type value is sent with the phone number in RegisterHelper's code request.
		requestParams.put("type", "forgetPasswd");
		return requestParams;
	}
}
