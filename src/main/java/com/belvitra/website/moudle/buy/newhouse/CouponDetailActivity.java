/*
 * Hosts CouponDetailFragment in R.id.ll_content and passes it the projectId from the launching
 * intent.
 */
package com.belvitra.website.moudle.buy.newhouse;

import android.os.Bundle;

import com.belvitra.website.R;
import com.belvitra.website.moudle.base.BaseFragmentActivity;

/**
 * 好屋券详情
 */
public class CouponDetailActivity extends BaseFragmentActivity {
	private CouponDetailFragment fragment;
	private String projectId;
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_buy_belvitra);
		setTitle("购买好屋券");
		initView();
	}
	private void initView() {
		// Null when the launching intent has no projectId extra; the value is passed to the
		// fragment as it is.
		projectId = getIntent().getStringExtra("projectId");
		fragment= CouponDetailFragment.newInstance(projectId);
		// commitAllowingStateLoss lets the transaction run even after the activity state has been
		// saved, though it may then be lost on restore.
		getSupportFragmentManager().beginTransaction().replace(R.id.ll_content, fragment).commitAllowingStateLoss();
	}
}
