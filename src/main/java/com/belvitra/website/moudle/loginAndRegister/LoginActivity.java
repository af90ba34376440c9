/*
 * Login screen that fills in the phone number, checks both fields and sends the phone and an MD5
 * of the password through LoginHelper.httpForLogin. The result comes back on a Handler made for
 * each attempt, keyed by msg.what: -1 for no network or a failed request, 0 for a rejected login,
 * 1 for success. On success the returned User is saved with the city carried over from the stored
 * user, the login flag is set and the activity finishes. A rejected login whose detail contains
 * "登录失败,请注册" opens a dialog that offers registration instead of a toast.
 */
package com.belvitra.website.moudle.loginAndRegister;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.belvitra.website.R;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.moudle.base.BaseObj;
import com.belvitra.website.moudle.loginAndRegister.bean.User;
import com.belvitra.website.moudle.password.FindPwdOneActivity;
import com.belvitra.website.moudle.real.RealFragmentContent;
import com.belvitra.website.tools.AppManager;
import com.belvitra.website.tools.AppPreference;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.ToastUser;
import com.belvitra.website.tools.UserBiz;
import com.belvitra.website.widget.DialogManager;
import com.loopj.android.http.RequestParams;

/**
 * 登录模块
 */
public class LoginActivity extends BaseFragmentActivity implements View.OnClickListener{

	//最大密码长度
	private final int MAXPASSWORDLENGTH = 16;
	/**
	 * Phone field length limit, passed to CheckUtil with the phone field.
	 */
	private final int NUMBERLENGTH = 11;
	private EditText et_name;
	private EditText et_passwd;
	private ImageView remove_name,remove_pwd;
	private Button button_login;
	
	private TextView tv_register;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		setTitle("登录");
		initView();
		// A "userName" extra wins over the saved number, and focus moves to the password because
		// the phone is already known.
		String userName = getIntent().getStringExtra("userName");
		if(userName!=null){
			et_name.setText(userName);
			et_passwd.requestFocus();
		}else{
			et_name.setText(AppPreference.getLastPhoneNo(this));
			// Puts the cursor after the prefilled number, so typing appends to it.
			et_name.setSelection(AppPreference.getLastPhoneNo(this).length());
		}	
		
	}

	/**
	 * 初始化控件监听
	 */
	private void initView(){
		et_name = (EditText) findViewById(R.id.et_name);
		et_passwd = (EditText) findViewById(R.id.et_passwd);
		remove_name = (ImageView) findViewById(R.id.remove_name);
		remove_pwd = (ImageView) findViewById(R.id.remove_pwd);
		button_login = (Button) findViewById(R.id.button_login);
		button_login.setOnClickListener(this);
		tv_register  = (TextView) findViewById(R.id.tv_register);
		tv_register.setOnClickListener(this);
		TextView tv_forget_passwd = (TextView) findViewById(R.id.tv_forget_passwd);
		tv_forget_passwd.setOnClickListener(this);
		TextView tv_register = (TextView) findViewById(R.id.tv_register);
		tv_register.setOnClickListener(this);
		checkTextChange();
	}
	
	/**
	 * 文本框内容改变
	 */
	private void checkTextChange(){
		// Pairs each field with its ImageView and a limit: 11 for the phone, 16 for the password.
		CheckUtil.addlistenerForEditText(et_name, remove_name, NUMBERLENGTH, false);
		CheckUtil.addlistenerForEditText(et_passwd, remove_pwd, MAXPASSWORDLENGTH, false);
		//登陆文本框变化
		et_passwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Only the password decides the button state, so an empty phone field still leaves
				// the button enabled and is caught later in login().
				if (s.length()>0) {		//密码框输入长度大于0时按钮颜色变色			
					button_login.setEnabled(true);
					button_login.setBackgroundResource(R.drawable.btn_orange_normal);
				}else {
					button_login.setEnabled(false);
					button_login.setBackgroundResource(R.drawable.btn_orange_click);
				}
			}
		});
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {//登录
		case R.id.button_login:
				login();
			break;
		case R.id.tv_register://注册
			startActivity(new Intent(this, RegisterActivity.class));
			// Going to register closes this screen through AppManager, while forgot-password
			// leaves it on the stack to come back to.
			AppManager.getInstance().finishActivity(this);
			break;
		case R.id.tv_forget_passwd://忘记密码
			startActivity(new Intent(this,FindPwdOneActivity.class));
			break;
		
		default:
			break;
		}
	}
	
	/**
	 * 登录
	 */
	private void login(){
		// Created on the UI thread inside onClick, so handleMessage runs on that thread and may
		// touch views and show toasts.
		Handler login = new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				final int what = msg.what;
				// On the offline path LoginHelper sends the message without setting obj, so this
				// is null for -1; case -1 never reads it.
				BaseObj baseObj = (BaseObj) msg.obj;
				switch (what) {
				case -1://访问网络失败或服务器异常
					ToastUser.showToastNetError(LoginActivity.this);
					break;
				case 0:// 登录失败
					// A rejected login with a null detail shows nothing at all.
					if(baseObj.getDetail() != null){
						if (baseObj.getDetail().contains("登录失败,请注册")) {
							showErrorDialog();
						}else {
							ToastUser.showToastShort(LoginActivity.this, baseObj.getDetail());
						}
					}
					
					break;
				case 1://登录成功！
					
					ToastUser.showToastShort(LoginActivity.this, "登录成功,欢迎回到好屋中国");
					// 保存用户信息
					String dataStr = baseObj.data;

					// The server's data string holds the user fields; key and login flag are added
					// below because they come from outside it.
					User user = CommonUtil.strToBean(dataStr, User.class);
					//将经纪人手机号设为推送别名
					JPushInterface.setAliasAndTags(LoginActivity.this, user.getBrokerPhone(), null, null);
					
					// City id and number come from the user already stored, so logging in keeps
					// the city chosen before.
					user.setCityId(UserBiz.getUser(mActivity).getCityId());
					user.setCityNum(UserBiz.getUser(mActivity).getCityNum());
					user.setKey(baseObj.getKey());
					user.setLoginFlag(true);
					UserBiz.saveUser(LoginActivity.this, user);
					// Sets the static refresh flag in RealFragmentContent before this screen
					// closes.
					RealFragmentContent.RealRefresh = true;
					AppManager.getInstance().finishActivity(LoginActivity.this);
					break;
				default:
					break;
				}		
			};
		};
		String name = et_name.getText().toString();
		String passwd = et_passwd.getText().toString();
		
		// Checks run in order and the first failure stops: phone format, empty password, then a
		// password under 6 characters, e.g. "12345" gets the length toast. Only when all pass is
		// the request sent.
		if(!CheckUtil.checkPhoneStyle(LoginActivity.this, et_name, true)){
			remove_name.setVisibility(View.GONE);
			ToastUser.showToastShort(LoginActivity.this, "请输入正确的手机号码");
		}else if(CheckUtil.checkEditTextEmpty(LoginActivity.this, et_passwd, "密码不能为空")){
			remove_pwd.setVisibility(View.GONE);
		}else if(CheckUtil.checkEditTextLength(LoginActivity.this, et_passwd, 6, "密码长度不能少于6位", true)){
			ToastUser.showToastShort(LoginActivity.this, "密码长度不能少于6位");
			remove_pwd.setVisibility(View.GONE);
		}else{
			RequestParams params = new RequestParams();
			params.put("phone", name);
			// Only the MD5 of the password goes into the request, never the typed text.
			params.put("userPass", CommonUtil.Md5(passwd));
			LoginHelper.httpForLogin(this, params, login);//手机登录
		}
	}
	/**
	 * Held in a field so both buttons can dismiss the same dialog; setting it to null makes a
	 * second tap do nothing.
	 */
	private Dialog dialog2 = null;
	private void showErrorDialog(){
		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(R.layout.update_dialog, null);
		dialog2 = DialogManager.showCustomAlert_map(this, textEntryView);
		dialog2.show();
		Button cancel = (Button) textEntryView.findViewById(R.id.cancel);
		Button btn_sub2 = (Button) textEntryView.findViewById(R.id.btn_sub2);
		TextView tv_title = (TextView)textEntryView.findViewById(R.id.tv_title);
		tv_title.setText("登录失败,您输入的账号不存在");
		cancel.setText("取消");
		btn_sub2.setText("注册");
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(dialog2 != null){
					dialog2.dismiss();
					dialog2 = null;
				}
			}
		});
		btn_sub2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(dialog2 != null){
					dialog2.dismiss();
					dialog2 = null;
				}
				// Unlike the tv_register path, this leaves LoginActivity open behind the register
				// screen.
				startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
			}
		});
	}
}
