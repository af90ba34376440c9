/*
 * Collects the new withdrawal password and passes it to step 3 in the "alltext" extra without
 * contacting the server.
 */
package com.belvitra.website.moudle.wallet;

import android.content.Intent;
import android.os.Bundle;

import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.moudle.wallet.view.PayEditorView;

/**
 * 类说明：修改提现密码_第2步
 *
 */
public class WithdrawCashPasswordUpdate2Activity extends BaseFragmentActivity implements PayEditorView.IPayListener{
	private PayEditorView payEditorView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		payEditorView=new PayEditorView(this);
		setContentView(payEditorView);
		payEditorView.setIPayListener(this);
		
		setTitle("修改提现密码");
		payEditorView.setHintText("请输入新提现密码");
	}
	
	@Override
	public void onPayEdiSubmit() {
		Intent intent = new Intent(this,WithdrawCashPasswordUpdate3Activity.class);
		intent.putExtra("alltext", payEditorView.getAllText());
		startActivity(intent);
		// The field is cleared and this screen stays open, so going back from step 3 shows an
		// empty input, and step 3 finishes this screen on success.
		payEditorView.clearText();
	}
}
