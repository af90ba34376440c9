/*
 * Shows a fixed purchase-success screen titled 购买成功 with two buttons. Both buttons send their
 * clicks to this activity's onClick.
 */
package com.belvitra.website.moudle.buy.newhouse;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belvitra.website.R;
import com.belvitra.website.moudle.base.BaseFragmentActivity;

public class BuySuccessActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private Button btn_see_my_coupon;// 查看我的优惠券
	private Button btn_continue;// 继续购买好屋券
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_buy_success);
		setTitle("购买成功");
		initView();
	}

	/**
	 * The buttons are looked up after setContentView, so they are found in activity_buy_success.
	 */
	private void initView() {
		btn_see_my_coupon = (Button) findViewById(R.id.btn_see_my_coupon);
		btn_see_my_coupon.setOnClickListener(this);
		
		btn_continue = (Button) findViewById(R.id.btn_continue);
		btn_continue.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
}
