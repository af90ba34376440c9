/*
 * Second step of setting a withdrawal or payment password. The user types the new password in a
 * PayEditorView, and on submit it is sent as "alltext" to WithdrawCashPasswordSetting3Activity
 * along with every non-empty routing extra. Unlike step one's else-if chain, these checks are
 * independent, so several extras can travel together. This screen stays open and clears its entry
 * after starting the next step.
 */
package com.belvitra.website.moudle.wallet;

import android.content.Intent;
import android.os.Bundle;

import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.moudle.wallet.view.PayEditorView;
import com.belvitra.website.tools.CheckUtil;

/**
 * 第二步设置提现密码页面
 */
public class WithdrawCashPasswordSetting2Activity extends
		BaseFragmentActivity implements PayEditorView.IPayListener {
	private PayEditorView payEditorView;
	private String fromPassword; // 判断是否主动跳转或者验证密码
	private String addBankCard; // 用于标记传值到下一个页面
	private String fromExtract; // 判断是否是提现页面跳转
	private String fromBindBank;// 判断是否绑定银行卡
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		payEditorView = new PayEditorView(this);
		setContentView(payEditorView);
		payEditorView.setIPayListener(this);
		// A non-null "type" selects the payment-password title and hint, and it is forwarded below
		// when non-empty.
		type = this.getIntent().getStringExtra("type");
		if (type != null) {
			setTitle("设置支付密码");
			payEditorView.setHintText("请输入新支付密码");
		} else {
		setTitle("设置提现密码");
		payEditorView.setHintText("请输入新提现密码");
		}

		fromPassword = this.getIntent().getStringExtra("fromPassword");
		addBankCard = this.getIntent().getStringExtra("addBankCard");
		fromExtract = this.getIntent().getStringExtra("fromExtract");
		fromBindBank = this.getIntent().getStringExtra("fromBindBank");
	}

	@Override
	public void onPayEdiSubmit() {
		Intent intent = new Intent(this,
				WithdrawCashPasswordSetting3Activity.class);
		// Carries this first entry of the new password to the next step.
		intent.putExtra("alltext", payEditorView.getAllText());
		//传递上一页面跳转信息
		if (!CheckUtil.isEmpty(fromPassword)) {
			intent.putExtra("fromPassword", fromPassword);
		}
		if (!CheckUtil.isEmpty(addBankCard)) {
			intent.putExtra("addBankCard", addBankCard);
		}
		if (!CheckUtil.isEmpty(fromExtract)) {
			intent.putExtra("fromExtract", fromExtract);
		}
		if (!CheckUtil.isEmpty(fromBindBank)) {
			intent.putExtra("fromBindBank", fromBindBank);
		}
		if (!CheckUtil.isEmpty(type)) {
			intent.putExtra("type", type);
		}
		startActivity(intent);
		// The activity is not finished, so going back from step three shows this screen with an
		// empty editor.
		payEditorView.clearText();
	}

}
