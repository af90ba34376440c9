/*
 * Shows a finished withdrawal. The card label, amount and starting balance arrive as intent extras
 * from the withdrawal screen, and the remaining balance is computed as balance minus amount. On
 * creation it also asks an open wallet main screen, if AppManager returns one, to reload its list.
 * The details button opens the particulars screen for the new record as an outgoing entry.
 */
package com.belvitra.website.moudle.wallet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.tools.AppManager;
import com.belvitra.website.tools.CheckUtil;
import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 用户提现成功界面
 */
public class WalletExtractSuccessActivity extends BaseFragmentActivity implements View.OnClickListener {

	private Button beak, details;
	private String bankName;
	private Double balance, amount;
	private TextView breakno_name, tv_money, tv_customer;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_extract_success);
		setTitle("提现成功");
		bankName = getIntent().getStringExtra("break");
		// Missing extras default to 0.00.
		balance = getIntent().getDoubleExtra("balance", 0.00);
		amount = getIntent().getDoubleExtra("amount", 0.00);
		initView();
		refreshWalletList();
	}

	private void initView() {
		beak = (Button) findViewById(R.id.beak);
		details = (Button) findViewById(R.id.details);
		beak.setOnClickListener(this);
		details.setOnClickListener(this);

		breakno_name = (TextView) findViewById(R.id.breakno_name);// 银行卡名称
		tv_money = (TextView) findViewById(R.id.tv_money);// 提现金额
		tv_customer = (TextView) findViewById(R.id.tv_customer);// 用户余额
		breakno_name.setText(bankName);
		
		// US symbols keep '.' as the decimal separator so parseDouble can read the result, e.g.
		// balance 350 and amount 300 give "300.00" and "50.00".
		DecimalFormat df2 = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
		String amount1 = df2.format(amount);
		String balance1 = df2.format(balance-amount);
		tv_money.setText("￥" + CheckUtil.getDouble(Double.parseDouble(amount1), true));
		tv_customer.setText("￥" + CheckUtil.getDouble(Double.parseDouble(balance1), true));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.beak:// 返回钱包
			finish();
			break;
		case R.id.details:// 查看详情
			Intent intent = new Intent(this, WalletParticularsActivity.class);
			// Sent as a negative string, e.g. amount 300.0 becomes "-300.0".
			intent.putExtra("money", "-"+amount);
			// With no "recordid" extra, null + "" yields the string "null".
			intent.putExtra("recordid", getIntent().getStringExtra("recordid")+"");
			// A withdrawal is an outgoing record.
			intent.putExtra("direct", "out");
			startActivity(intent);
			break;
		}
	}

	/** 刷新钱包的列表 */
	private void refreshWalletList() {
		AppManager appManager = AppManager.getInstance();
		if (appManager != null) {
			// Reloads the open wallet list with empty parameters so it reflects the withdrawal; if
			// AppManager returns no instance, nothing is refreshed.
			WalletMainActivity instance = (WalletMainActivity) appManager.getActivityByClass(WalletMainActivity.class);
			if (instance != null) {
				instance.refreshList(new RequestParams());
			}
		}
	}

}
