/*
 * Second step in resetting a forgotten withdrawal password. A PayEditorView built in code collects
 * the new password. On submit, the entered text is passed as "alltext" to
 * WithdrawCashPasswordForget3Activity.
 */
package com.belvitra.website.moudle.wallet;

import android.content.Intent;
import android.os.Bundle;

import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.moudle.wallet.view.PayEditorView;

/**
 * Description : 设置提现密码界面
 */
public class WithdrawCashPasswordForget2Activity extends BaseFragmentActivity implements PayEditorView.IPayListener{
	
	private PayEditorView payEditorView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		payEditorView = new PayEditorView(this);
		setContentView(payEditorView);
		payEditorView.setIPayListener(this);
		setTitle("忘记提现密码");
		payEditorView.setHintText("请输入新提现密码");
	}

	@Override
	public void onPayEdiSubmit() {
		Intent intent = new Intent(this,WithdrawCashPasswordForget3Activity.class);
		intent.putExtra("alltext", payEditorView.getAllText());
		startActivity(intent);
		// Cleared after the next screen starts, so returning here shows an empty editor.
		payEditorView.clearText();
		
	}
	
}
