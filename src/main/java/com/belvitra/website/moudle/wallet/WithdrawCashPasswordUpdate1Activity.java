/*
 * Runs the first step of changing the withdrawal password by posting the old password for server
 * validation. On success it opens step 2 and finishes itself. On rejection it shows the server's
 * message in a dialog offering cancel or a forgot-password flow.
 */
package com.belvitra.website.moudle.wallet;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvitra.website.R;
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
 * 类说明：修改提现密码_第1步
 *
 */
public class WithdrawCashPasswordUpdate1Activity extends BaseFragmentActivity implements PayEditorView.IPayListener{
	private PayEditorView payEditorView;
	/**
	 * This reference is used as the Context inside the request callback and the dialog click
	 * listeners, where a bare this would mean the anonymous object.
	 */
	private WithdrawCashPasswordUpdate1Activity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		payEditorView=new PayEditorView(this);
		setContentView(payEditorView);
		payEditorView.setIPayListener(this);
		
		setTitle("修改提现密码");
		payEditorView.setHintText("请输入旧提现密码以验证身份");
		
		instance = this;
	}
	
	@Override
	public void onPayEdiSubmit() {
		requestWithdrawPasswd();
	}

	private void requestWithdrawPasswd() {
		String url =  "https://app-server.example/customer-app-web/withdraw/validateWithdrawPasswd.do";
		RequestClient.request(this, url, getRequestParams(), new ITextResponseCallback() {
			
			DialogFragment dialog ;
			@Override
			public void onStart() {
				// The loading dialog is not cancelable and is dismissed in onFinish.
				dialog = DialogManager.showLoadingDialog(instance, "密码验证中...", false);
			}
			
			@Override
			public void onSuccess(String responseString) {
				BaseResponse obj = CommonUtil.strToBean(responseString, BaseResponse.class);
				if(obj != null){
					if(obj.isOk()){
						startActivity(new Intent(instance, WithdrawCashPasswordUpdate2Activity.class));
						// Finishing here means that pressing back from step 2 skips the
						// old-password check.
						finish();
					}else{
						String detail = obj.getDetail();
						// The rejected entry is cleared so the user can retry, and the server's
						// detail text is used as the dialog title.
						showForgetDialog(detail);
						payEditorView.clearText();
					}
				}else{
					// An unparseable response only shows a toast, and the entered digits are left
					// in place.
					ToastUser.showToastNetError(instance);
				}
			}
			
			@Override
			public void onFinish() {
				dialog.dismiss();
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
	 * This field holds the open dialog so that either button can dismiss it and reset it to null.
	 */
	private Dialog dialog2 = null;//忘记密码提示
	/**
	 * 弹框_密码错误，提示忘记密码
	 */
	 private void showForgetDialog(String detail){
		 // The update_dialog layout supplies the title and two buttons, and their labels are
		 // replaced here with cancel and forgot-password text.
		 View inflate = LayoutInflater.from(instance).inflate(R.layout.update_dialog, null);
		 dialog2 = DialogManager.showCustomAlert_map(instance, inflate);
		 dialog2.show();
		 Button cancel = (Button) inflate.findViewById(R.id.cancel);
		 Button btn_sub2 = (Button) inflate.findViewById(R.id.btn_sub2);
		 TextView tv_title = (TextView) inflate.findViewById(R.id.tv_title);
		 tv_title.setText(detail);
		 cancel.setText("取消");
		 btn_sub2.setText("忘记密码");
		 cancel.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 if(dialog2 != null){
					 dialog2.dismiss();
					 dialog2 = null;
				 }
			 }
		 });
		 
		 btn_sub2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the forgot-password screen opens, and this screen
				// is then finished so that flow takes its place.
				if(dialog2 != null){
					 dialog2.dismiss();
					 dialog2 = null;
				}
				startActivity(new Intent(instance, WithdrawCashPasswordForget1Activity.class));
				
				if(AppManager.getInstance() != null){
					 AppManager.getInstance().finishActivity(instance);
				}
			}
		 });
	}
}
