/*
 * Hosts the group-buy payment screen. onCreate reads the serialized PurchaseConfirmationBean from
 * the intent's "bean" extra and places a PurchasePayWayFragment built from it into ll_content,
 * using a replace committed with commitAllowingStateLoss.
 */
package com.belvitra.website.moudle.pay;

import android.os.Bundle;

import com.belvitra.website.R;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.moudle.buy.newhouse.bean.PurchaseConfirmationBean;

/**
 * 支付选择(团购)
 */
public class PurchasePayWayActivity extends BaseFragmentActivity {

	private PurchaseConfirmationBean confirmationBean;
	private PurchasePayWayFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_belvitra);
		setTitle("选择支付方式");

		confirmationBean = (PurchaseConfirmationBean) getIntent().getSerializableExtra("bean");

		initView();

	}

	private void initView() {

		fragment = PurchasePayWayFragment.newInstance(confirmationBean);

		getSupportFragmentManager().beginTransaction()
				.replace(R.id.ll_content, fragment).commitAllowingStateLoss();

	}
}
