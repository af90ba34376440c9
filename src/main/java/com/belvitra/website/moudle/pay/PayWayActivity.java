/*
 * Hosts the coupon payment screen. onCreate reads the serialized CouponDetailBean from the
 * intent's "bean" extra and hands it to a PayWayFragment placed into ll_content.
 */
package com.belvitra.website.moudle.pay;

import android.os.Bundle;

import com.belvitra.website.R;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.moudle.buy.newhouse.bean.CouponDetailBean;

/**
 * 支付选择(优惠券)
 */
public class PayWayActivity extends BaseFragmentActivity {

	/** 优惠券详情bean */
	private CouponDetailBean bean;
	private PayWayFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_belvitra);
		setTitle("选择支付方式");

		bean = (CouponDetailBean) getIntent().getSerializableExtra("bean");

		initView();

	}

	private void initView() {

		fragment = PayWayFragment.newInstance(bean);

		// commitAllowingStateLoss lets the replace go through even when the activity's state has
		// already been saved, instead of throwing.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.ll_content, fragment).commitAllowingStateLoss();

	}
}
