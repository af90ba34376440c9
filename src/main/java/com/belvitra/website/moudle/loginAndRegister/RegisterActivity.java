/*
 * Runs the registration screen: the user enters phone, SMS code, password and name, picks a
 * salutation in a dialog, and submits. Every view click is routed through onClick. Code requests
 * and registration go through RegisterHelper, whose Handler messages come back with what 1 (server
 * ok), 0 (server refusal, detail shown) or -1 (network failure). A successful code request starts
 * a Timer whose ticks drive validateHandler's countdown on the button. A successful registration
 * stores the returned user as logged in and closes the screen.
 */
package com.belvitra.website.moudle.loginAndRegister;

import android.app.Dialog;
import android.content.Intent;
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
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.belvitra.website.R;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.moudle.base.BaseObj;
import com.belvitra.website.moudle.buy.newhouse.view.MyWebViewActivity;
import com.belvitra.website.moudle.loginAndRegister.bean.User;
import com.belvitra.website.tools.AppManager;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.ToastUser;
import com.belvitra.website.tools.UserBiz;
import com.belvitra.website.widget.DialogManager;
import com.loopj.android.http.RequestParams;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 用户注册
 * 
 */
public class RegisterActivity extends BaseFragmentActivity implements View.OnClickListener {
	
	/**
	 * Set in onCreate and used as the Context inside the anonymous Handlers and listeners, where
	 * this would not refer to the activity.
	 */
	private RegisterActivity instance;
	/**
	 * 设置密码是否明文显示的选择框
	 */
	private ImageView check_pwd_hint;
	/**
	 * 注册按钮
	 */
	private Button bt_register;
	/**
	 * 重发验证码按钮
	 */
	private Button bt_validate_code;
	/**
	 * 手机号码输入框
	 */
	private EditText et_number;
	/**
	 * 验证码输入框
	 */
	private EditText et_validate_code;
	/**
	 * 密码输入框
	 */
	private EditText et_pwd;
	/**
	 * 姓名输入框
	 */
	private EditText et_name;
	/**
	 * 清空输入框的按钮
	 */
	private ImageView remove_number,remove_passwd,remove_code,remove_name;
	
	/**
	 * 性别选择按钮
	 */
	private TextView tv_sex;
	/**
	 * 协议显示按钮
	 */
	private TextView tv_protocol;
	
	/**
	 * 是否明文显示密码
	 */
	private boolean checkPasswordHideOrShow = false; 
	
	/**
	 * The salutation dialog last opened by showAlert; it is replaced on every call and dismissed
	 * by onClickListener.
	 */
	private Dialog dialog;
	/**
	 * 从新发送验证码的秒数
	 */
	private int resendSecond = 60;
	/**
	 * 重发验证码计时器
	 */
	private Timer timer;
	/**
	 * 重发验证码具体执行任务
	 */
	private TimerTask task;
	/**
	 * 是否同意注册条约
	 */
	private boolean isAgree = true;
	/**
	 * 是否同意协议
	 */
	private ImageView tv_choose;
	/**
	 * Tracks the agreement checkbox; it starts true to match the icon set in initView, and onClick
	 * enables bt_register only while it is true.
	 */
	private boolean isCheck = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance=this;
		setContentView(R.layout.activity_register);
		setTitle("注册");
		// initView needs the layout set above, since it looks up every view by id.
		initView();
	}

	private void initView() {
		check_pwd_hint=(ImageView) findViewById(R.id.check_pwd_hint);
		bt_register=(Button) findViewById(R.id.bt_register);
		bt_validate_code=(Button) findViewById(R.id.bt_validate_code);
		et_number=(EditText) findViewById(R.id.et_number);
		et_validate_code=(EditText) findViewById(R.id.et_validate_code);
		et_pwd=(EditText) findViewById(R.id.et_pwd);
		et_name=(EditText) findViewById(R.id.et_name);
		
		remove_number=(ImageView) findViewById(R.id.remove_number);
		remove_passwd=(ImageView) findViewById(R.id.remove_passwd);
		remove_code=(ImageView) findViewById(R.id.remove_code);
		remove_name=(ImageView) findViewById(R.id.remove_name);
		tv_sex=(TextView) findViewById(R.id.tv_sex);
		tv_protocol=(TextView) findViewById(R.id.tv_protocol);
		tv_sex.setOnClickListener(this);
		check_pwd_hint.setOnClickListener(this);
		bt_register.setOnClickListener(this);
		bt_validate_code.setOnClickListener(this);
		View tv_clicksex=findViewById(R.id.rl_sex);
		tv_clicksex.setOnClickListener(this);
		View rl_login = findViewById(R.id.rl_login);
		rl_login.setOnClickListener(this);
		tv_choose=(ImageView) findViewById(R.id.tv_choose);
		tv_choose.setOnClickListener(this);
		tv_protocol.setOnClickListener(this);
		tv_choose.setImageResource(R.drawable.orange_icon1);
		
		// Each input gets its clear icon and a length bound from the constants below: 11 for the
		// phone, 16 for the password, 20 for the name and 6 for the code.
		CheckUtil.addlistenerForEditText(et_number, remove_number, NUMBERLENGTH, false);
		CheckUtil.addlistenerForEditText(et_pwd, remove_passwd, MAXPASSWORDLENGTH, false);
		CheckUtil.addlistenerForEditText(et_name, remove_name, NAMELENGTH, false);
		CheckUtil.addlistenerForEditText(et_validate_code, remove_code, VALIDATECODELENGTH, false);
		// Added after the CheckUtil listeners so the phone field also decides whether the code
		// button is enabled.
		checkTextChange();
	}

	/**
	 * 11 is both the phone length checked at submit and the exact length that enables the code
	 * button.
	 */
	private final int NUMBERLENGTH=11;
	private final int MAXPASSWORDLENGTH = 16;
	/**
	 * Used only as the length passed for the password in checkParamAndSubmit; the upper figure in
	 * that toast matches MAXPASSWORDLENGTH.
	 */
	private final int MINPASSWORDLENGTH = 6;
	private final int VALIDATECODELENGTH = 6;
	private final int NAMELENGTH = 20;
	/**
	 * 监听输入框变化
	 */
	private void checkTextChange() {
		et_number.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Enabled only at exactly 11 characters: for example 10 digits keeps the button
				// disabled with dimmed text, and typing the 11th digit turns it on with white
				// text.
				if (s.length() == NUMBERLENGTH) {
					bt_validate_code.setEnabled(true);
					bt_validate_code.setTextColor(getResources().getColor(R.color.white));
				}else {
					bt_validate_code.setEnabled(false);
					bt_validate_code.setTextColor(getResources().getColor(R.color.white_60_color));
				}
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_validate_code://获取验证码
		if("获取手机验证码".equals(bt_validate_code.getText().toString())){
		}
		// A request is sent on every click; the button's enabled state, set by the phone watcher
		// and the countdown, is what limits clicks.
		getValidateCode();
			break;
		case R.id.check_pwd_hint://选择明码显示密码
			showAndhidePassword();
			break;
		case R.id.bt_register://注册，提交
			checkParamAndSubmit();
			break;
			case R.id.tv_choose://同意
				// Unchecking disables bt_register, so checkParamAndSubmit cannot be reached until
				// the box is checked again.
				isCheck=!isCheck;
				if(isCheck){

					tv_choose.setImageResource(R.drawable.orange_icon1);
					bt_register.setEnabled(true);
				}else{
					tv_choose.setImageResource(R.drawable.choose3);
					bt_register.setEnabled(false);
				}
				break;
			case R.id.tv_protocol://协议
				// The web view activity receives the page address through the intent action and
				// the screen title through the title extra.
				Intent protocol=new Intent(this,MyWebViewActivity.class);
				protocol.setAction("http://help.example/app/help/userProtocol");
				protocol.putExtra("title", "用户协议");
				startActivity(protocol);
				break;
			case R.id.rl_sex:
				// Dismissing any open dialog first keeps one salutation dialog on screen, since
				// showAlert overwrites the dialog field.
				if(dialog!=null&&dialog.isShowing()){
					dialog.dismiss();
				}
				// Any tag other than 1 makes showAlert offer the 先生/女士 choices.
				showAlert(2);
				break;

			case R.id.tv_sex:
				if(dialog!=null&&dialog.isShowing()){
					dialog.dismiss();
				}
				
				showAlert(2);
					break;
					case R.id.rl_login:
						// Finishing here means back navigation from login does not return to this
						// form.
						Intent login =new Intent(this,LoginActivity.class);
						startActivity(login);
						finish();
												break;
					
				default:
					break;
		}
	}
	
	@Override
	public void setLeftOnclick() {
		// Going back from the title bar opens LoginActivity before the base class handles the
		// click.
		Intent intent=new Intent(RegisterActivity.this,LoginActivity.class);
		startActivity(intent);
		super.setLeftOnclick();
	}
	/**
	 * 检测标记是否通过，不通过则不会进行第二步的验证
	 */
	private void checkParamAndSubmit() {
		// Each branch runs only if all earlier ones passed, so only the first failing field gets
		// feedback; when a CheckUtil check returns true the field has failed, its clear icon is
		// hidden and nothing is submitted.
		if(CheckUtil.checkEditTextEmpty(this, et_number, "手机号码不允许为空")){
				remove_number.setVisibility(View.GONE);
		}else if(CheckUtil.checkEditTextEmpty(this, et_validate_code, "验证码不允许为空")){
				remove_code.setVisibility(View.GONE);
		}else if(CheckUtil.checkEditTextEmpty(this, et_pwd, "密码不允许为空")){
				remove_passwd.setVisibility(View.GONE);
		}else if(CheckUtil.checkEditTextEmpty(this, et_name, "姓名不允许为空")){
				remove_name.setVisibility(View.GONE);
				/**********************检测输入内容是否符合运格式************************************/
		}else if(CheckUtil.checkEditTextLength(this, et_number, NUMBERLENGTH, "手机号码格式错误,请重新输入",true)){
				remove_number.setVisibility(View.GONE);
				ToastUser.showToastShort(this, "手机号码格式错误,请重新输入");
		}else if(!CheckUtil.checkPhoneStyle(this, et_number, true)){
				remove_number.setVisibility(View.GONE);
				ToastUser.showToastShort(this, "请输入正确的手机号码");
				
		}else if(CheckUtil.checkEditTextLength(this, et_validate_code, VALIDATECODELENGTH, "请输入正确的验证码",true)){
				remove_code.setVisibility(View.GONE);
				ToastUser.showToastShort(this, "请输入正确的验证码");
		}else if(CheckUtil.checkEditTextLength(this, et_pwd, MINPASSWORDLENGTH, "密码长度在6~16位之间",true)){
				remove_passwd.setVisibility(View.GONE);
				ToastUser.showToastShort(this, "密码长度在6~16位之间");
		}else if(CommonUtil.verifyPwdFormat(et_pwd.getText().toString().trim())){
		ToastUser.showToastShort(this, "密码过于简单，请重新输入");
		}else{
		// Reached only when every check above returned its passing value.
		submit();
		}
	
	}
	/**
	 * 提交
	 */
	private void submit() {
		// Created on the main thread, so the UI work below runs there when RegisterHelper delivers
		// its message.
		Handler aHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				BaseObj result = (BaseObj) msg.obj;
				switch (msg.what) {
				case 1:
					ToastUser.showToastShort(instance, "注册成功,欢迎加入示例家园");
					String dataStr=result.data;
					// On success the user record is parsed from the response's data string, not
					// from the wrapper itself.
					User user=CommonUtil.strToBean(dataStr,User.class);
					JPushInterface.setAliasAndTags(RegisterActivity.this, user.getBrokerPhone(), null, null);
					// City fields are read from the user already stored, before saveUser
					// overwrites that record, so the stored city choice survives registration.
					user.setCityId(UserBiz.getUser(instance).getCityId());
					user.setCityNum(UserBiz.getUser(instance).getCityNum());
					// The key comes from the response wrapper rather than from data, and loginFlag
					// marks the saved user as logged in.
					user.setKey(result.getKey());
					user.setLoginFlag(true);
					UserBiz.saveUser(instance, user);

					AppManager.getInstance().finishActivity(instance);
					break;
				case 0:
					// Server refusal: its detail text is shown and the form is left as it is.
					ToastUser.showToastShort(instance, result.getDetail());
					break;
				case -1:
					// A -1 message carries no result object, so result is not read here.
					ToastUser.showToastNetError(instance);
					break;
				}
			}
		};
		RegisterHelper.httpForRegister(instance, getRequestSubmitParams(),aHandler);
	}
	
	/**
	 * 获取验证码
	 */
	private void getValidateCode() {
		Handler aHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				BaseObj result = (BaseObj) msg.obj;
				switch (msg.what) {
				case 1:
					ToastUser.showToastShort(instance, "发送成功");
					// Restarting at 60 makes the first tick of the new countdown show 60 seconds.
					resendSecond = 60;
					bt_validate_code.setBackgroundResource(R.color.button_normal_gray);
					bt_validate_code.setEnabled(false);
					//修改发送验证码状态话
					if (timer != null) {
						timer.cancel();
					}
					task = new TimerTask() {  
				        @Override  
				        public void run() {  
				            Message message = new Message();  
				            message.what = 1;  
				            validateHandler.sendMessage(message);  
				        }  
				    };
					// A daemon Timer that ticks every 1000 ms after a first 1000 ms delay; each
					// tick only posts a message, because the button must be changed on the main
					// thread where validateHandler runs.
					timer = new Timer(true);
					timer.schedule(task, 1000L, 1000L);
					break;
				case 0:
					ToastUser.showToastShort(instance, result.getDetail());
					break;
				case -1:
					ToastUser.showToastNetError(instance);
					break;
				}
			}
		};
		RegisterHelper.httpForGetValidateCode(instance, getRequestGetValidateCodeParams(),aHandler);
		
	}
	/**
	 * 显示明码或隐藏密码
	 */
	private void showAndhidePassword() {
		// In both directions the cursor is then put at the end of the text so typing continues
		// after the last character.
		if(checkPasswordHideOrShow){
			check_pwd_hint.setImageResource(R.drawable.pwd_showorhide_n);
			et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
			checkPasswordHideOrShow=false;
			et_pwd.setSelection(et_pwd.getText().toString().length());
			
		}else{
			check_pwd_hint.setImageResource(R.drawable.pwd_showorhide_s);
			et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			checkPasswordHideOrShow=true;
			et_pwd.setSelection(et_pwd.getText().toString().length());
		}
	}
	/**
	 * 重发验证码的Handler
	 */	
	private final Handler validateHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The first tick after a send shows 60 and steps to 59 without reaching the branches
			// below; later ticks show 59 down to 1, post-decrementing each time; the tick that
			// finds 0 stops task and timer and re-enables the button, so 61 ticks pass in all.
			if (resendSecond == 60) {
				bt_validate_code.setText(resendSecond + "秒重发验证码");
				bt_validate_code.setEnabled(false);
				resendSecond--;
				return;
			}
			if (resendSecond > 0) {
				bt_validate_code.setText(resendSecond-- + "秒重发验证码");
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
		// Stops further ticks from being scheduled once the views are gone.
		if (timer != null) {
			timer.cancel();
		}
	}
	/**
	 * 提交的请求参数
	 * @return
	 */
	private RequestParams getRequestSubmitParams() {
		RequestParams params=new RequestParams();
		params.put("accountName", et_name.getText().toString().trim());
		// Every text field is trimmed; the password is also passed through CommonUtil.Md5 before
		// it goes into the request.
		params.put("accountPassword",CommonUtil.Md5(et_pwd.getText().toString().trim()));
		params.put("accountPhone", et_number.getText().toString().trim());
		params.put("verify", et_validate_code.getText().toString().trim());
		// sex is "0" for 先生 and "1" for 女士; if tv_sex shows neither, the parameter is left out.
		if("先生".equals(tv_sex.getText())){
				params.put("sex", "0");
		}else if("女士".equals(tv_sex.getText())){
				params.put("sex", "1");
		}
		return params;
	}
	/**
	 * 获取验证码的请求参数
	 * @return
	 */
	private RequestParams getRequestGetValidateCodeParams() {
		RequestParams params=new RequestParams();
		params.put("accountPhone", et_number.getText().toString().trim());
		// A fixed type of brokerRegister is sent alongside the phone number.
		params.put("type", "brokerRegister");
		return params;
	}
	
	/**
	 * 弹出对话框
	 */
	private  void showAlert(final int typeTag) {
		View contentView= getLayoutInflater().inflate(R.layout.dialog_alert,null);
		dialog=DialogManager.showAlert(instance,contentView);
		TextView tv_first=(TextView) contentView.findViewById(R.id.tv_first);
		TextView tv_second=(TextView) contentView.findViewById(R.id.tv_second);
		TextView tv_cancel=(TextView) contentView.findViewById(R.id.tv_cancel);
		// Tag 1 fills the two items with photo choices; any other tag, the only kind passed here,
		// fills them with the two salutations.
		if(typeTag==1){
			tv_first.setText("拍照");
			tv_second.setText("从相册选取");
		}else{
			tv_first.setText("先生");
			tv_second.setText("女士");
		}
		// All three items share onClickListener, which dismisses the dialog after any of them.
		tv_first.setOnClickListener(onClickListener);
		tv_second.setOnClickListener(onClickListener);
		tv_cancel.setOnClickListener(onClickListener);
	}
	private android.view.View.OnClickListener onClickListener = new android.view.View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The chosen text goes into tv_sex, which getRequestSubmitParams reads back; tv_cancel
			// matches no case and only dismisses.
			switch (v.getId()) {
			case R.id.tv_first:
			
				tv_sex.setText("先生");
				break;
			case R.id.tv_second:
				tv_sex.setText("女士");
				break;
			}
			dialog.dismiss();
		}
	};
}
