/*
 * Changes the account password: three fields are checked on submit, then the current and new
 * passwords are sent as MD5 hashes to the password-change address. Each check shows its own toast
 * and stops at the first failure, so the request goes out only when every check passes. An ok
 * reply logs the user out locally, closes activities through AppManager and opens LoginActivity
 * with the stored phone filled in. A reply that is not ok shows the server's detail text and keeps
 * the screen open.
 */
package com.belvitra.website.moudle.modifyinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.belvitra.website.R;
import com.belvitra.website.constant.HttpAddressStatic;
import com.belvitra.website.implment.encrypt.Md5Encrypt;
import com.belvitra.website.implment.request.callback.ITextResponseCallback;
import com.belvitra.website.moudle.MainActivity;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.moudle.base.BaseResponse;
import com.belvitra.website.moudle.loginAndRegister.LoginActivity;
import com.belvitra.website.tools.AppManager;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.RequestClient;
import com.belvitra.website.tools.ToastUser;
import com.belvitra.website.tools.UserBiz;
import com.belvitra.website.widget.DialogManager;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class ModifyPwdActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private EditText old_pwd, new_pwd, re_pwd;
	private Button bt_submit;
	private ModifyPwdActivity instance;
	private DialogFragment mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_modify_pwd);
		setTitle("修改密码");
		initView();
	}

	private void initView() {
		old_pwd = (EditText) findViewById(R.id.old_pwd);
		new_pwd = (EditText) findViewById(R.id.new_pwd);
		re_pwd = (EditText) findViewById(R.id.re_pwd);
		bt_submit = (Button) findViewById(R.id.bt_submit);
		bt_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_submit:
			// The empty checks trim first, so a field of only spaces counts as empty. The length
			// checks below do not trim: for example "abc12" (5 characters) is refused as too short
			// before the confirm field is looked at.
			if ("".equals(old_pwd.getText().toString().trim())) {
				ToastUser.showToastShort(instance, "当前密码不能为空");
				return;
			}

			if ("".equals(new_pwd.getText().toString().trim())) {
				ToastUser.showToastShort(instance, "新密码不能为空");
				return;
			}
			if (new_pwd.getText().toString().length()<6) {
				ToastUser.showToastShort(instance, "密码为长度6-16位字母，数字或符号");
				return;
			}
			if ("".equals(re_pwd.getText().toString().trim())) {
				ToastUser.showToastShort(instance, "确认密码不能为空");
				return;
			}
			if (re_pwd.getText().toString().length()<6) {
				ToastUser.showToastShort(instance, "密码为长度6-16位字母，数字或符号");
				return;
			}
			if (!new_pwd.getText().toString().trim()
					.equals(re_pwd.getText().toString().trim())) {
				ToastUser.showToastShort(instance, "新密码与确认密码不一致，请重新输入");
				return;
			}
			// When verifyPwdFormat returns true, the new password is refused as too simple.
			if(CommonUtil.verifyPwdFormat(new_pwd.getText().toString().trim())){
				ToastUser.showToastShort(this, "密码过于简单，可能存在安全风险，请重新输入");
				return;
			}
			// This comparison comes after all the format checks, so reuse of the current password
			// is reported only once the new one is otherwise acceptable.
			if (new_pwd.getText().toString().trim()
					.equals(old_pwd.getText().toString().trim())) {
				ToastUser.showToastShort(instance, "新密码与当前密码重复,请重新输入");
				return;
			}
			requestForModifyPwd();
			break;
		default:
			break;
		}
	}

	private void requestForModifyPwd() {
		RequestClient.request(instance,HttpAddressStatic.MODIFYPASSWORD,getRequestParams(),new ITextResponseCallback(){

			@Override
			public void onSuccess(String responseString) {
				BaseResponse b = CommonUtil.strToBean(responseString,
						BaseResponse.class);
				
				if (b != null&&b.isOk()) {
					JPushInterface.setAliasAndTags(instance, "", null);
					ToastUser.showToastShort(instance,"密码重置成功，请重新登录");
					// The login flag is cleared and saved before the other activities are closed
					// and the login screen is started.
					UserBiz.getUser(instance).setLoginFlag(false);
					UserBiz.saveUser(instance, UserBiz.getUser(instance));
					AppManager.getInstance().finishAllActivity(MainActivity.class);
					Intent intent = new Intent(instance,LoginActivity.class);
					// The phone number is read back from the stored User so the login screen can
					// fill it in.
					intent.putExtra("userName", UserBiz.getUser(instance).getBrokerPhone());	
					startActivity(intent);
				}else if (b != null){
					ToastUser.showToastShort(instance, b.getDetail());
				}

			}

			@Override
			public void onStart() {
				mDialog = DialogManager.showLoadingDialog2(instance,
						"正在修改密码...", "", false);
			}

			@Override
			public void onFinish() {
				if(mDialog!=null)mDialog.dismiss();
			}
			@Override
			public void onFailure(int statusCode, Throwable error,
					Header[] headers, String responseString) {
				ToastUser.showToastNetError(instance);
			}
		});

	}
	private RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		// Both values go out as MD5 hashes of the raw field text; the plain passwords are never
		// put into the params.
		params.put("oldPassword", Md5Encrypt.MD5(old_pwd.getText().toString()));
		params.put("newPassword", Md5Encrypt.MD5(new_pwd.getText().toString()));
		return params;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is also dismissed here so it does not outlive the activity when the activity
		// is destroyed before onFinish runs.
		if(mDialog!=null)mDialog.dismiss();
	}
}
