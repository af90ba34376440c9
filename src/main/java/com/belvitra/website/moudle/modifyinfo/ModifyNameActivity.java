/*
 * Lets the user edit the name passed in through the brokerName intent extra, checks it on submit,
 * and posts it to the name-change address. The submitted text is kept in nameed, so
 * getRequestParams and the success callback use the same value that passed the checks. When the
 * server replies ok, the locally stored User gets the new name, the caller receives result code 66
 * and the activity closes. mDialog is shown while the request runs and is dismissed from either
 * onFinish or onDestroy.
 */
package com.belvitra.website.moudle.modifyinfo;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belvitra.website.R;
import com.belvitra.website.constant.HttpAddressStatic;
import com.belvitra.website.implment.request.callback.ITextResponseCallback;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.moudle.base.BaseResponse;
import com.belvitra.website.moudle.loginAndRegister.bean.User;
import com.belvitra.website.tools.AppManager;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.RequestClient;
import com.belvitra.website.tools.ToastUser;
import com.belvitra.website.tools.UserBiz;
import com.belvitra.website.widget.DialogManager;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 修改姓名
 * 
 */
public class ModifyNameActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private EditText et_name;
	private Button bt_submit;
	private ModifyNameActivity instance;
	private String name;
	private String nameed;
	private DialogFragment mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_modify_name);
		setTitle("修改姓名");
		name = getIntent().getStringExtra("brokerName");
		initView();
	}

	private void initView() {
		et_name = (EditText) findViewById(R.id.et_name);
		et_name.setText(name);
		// The brokerName extra must be present, since length() is called on it here; the cursor is
		// placed after the last character.
		et_name.setSelection(name.length());
		bt_submit = (Button) findViewById(R.id.bt_submit);
		bt_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_submit://保存
			nameed = et_name.getText().toString();
			if(CheckUtil.isEmpty(nameed)){
				ToastUser.showToastShort(this, "姓名不能为空");
				return;
			}
			// length() counts characters of any kind, so 10 letters or digits pass and an 11th is
			// refused, just as an 11th Chinese character would be.
			if(et_name.length()>10){
				ToastUser.showToastShort(this, "姓名不能超过10个汉字");
				return;
			}
			requestForModifyName();
			break;
		default:
			break;
		}
	}

	private void requestForModifyName() {
		RequestClient.request(instance,HttpAddressStatic.MODIFYUSERNAME,getRequestParams(),new ITextResponseCallback(){

			@Override
			public void onSuccess(String responseString) {
				BaseResponse b = CommonUtil.strToBean(responseString,
						BaseResponse.class);
				// A null bean or a reply that is not ok leaves the screen open; only the not-ok
				// reply shows the server's detail text.
				if (b != null&&b.isOk()) {
					ToastUser.showToastShort(instance, "保存成功");
					User u = UserBiz.getUser(instance);
					u.setBrokerName(nameed);
					UserBiz.saveUser(instance, u);
					// This is set before finishing so the calling activity receives code 66 in
					// onActivityResult.
					setResult(66);
					AppManager.getInstance().finishActivity(instance);
				}else if (b != null){
					ToastUser.showToastShort(instance, b.getDetail());
				}

			}

			@Override
			public void onStart() {
				mDialog = DialogManager.showLoadingDialog(instance,
						"正在修改姓名...", true);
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
		params.put("name", nameed);
		return params;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mDialog!=null)mDialog.dismiss();
	}
}
