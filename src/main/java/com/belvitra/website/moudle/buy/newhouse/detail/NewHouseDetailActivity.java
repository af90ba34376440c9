/*
 * Hosts a NewHouseDetailFragment built for the "houseId" extra, placed in R.id.ll_content. It also
 * keeps a detail bean that other code hands in through setBean.
 */
package com.belvitra.website.moudle.buy.newhouse.detail;

import android.os.Bundle;

import com.belvitra.website.R;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.moudle.buy.newhouse.bean.NewHouseDetailBean;

public class NewHouseDetailActivity extends BaseFragmentActivity {
	private NewHouseDetailFragment detailFragment;
	private String  houseId;
	/**
	 * Set only through setBean; it is not read here.
	 */
	private NewHouseDetailBean.NewHouseDetailDetailBean mNewHouseDetailBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newhouse_detail);
		// After a rotation or a process restore the system has handed back the detail fragment
		// and its picture pages.
		if (savedInstanceState == null) {
			initView();
		}
	}
	
	@Override
	public void setRightOnclick() {
		super.setRightOnclick();

	}

	private void initView() {
		houseId=getIntent().getStringExtra("houseId");
		detailFragment = NewHouseDetailFragment.newInstance(houseId);
		// commitAllowingStateLoss lets the replace go ahead even after the state has been saved,
		// at the risk of the transaction being lost on a later restore.
		getSupportFragmentManager().beginTransaction().replace(R.id.ll_content, detailFragment)
				.commitAllowingStateLoss();
	}
	
	public void setBean(NewHouseDetailBean.NewHouseDetailDetailBean bean) {
		this.mNewHouseDetailBean = bean;
	}
	
}
