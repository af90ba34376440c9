/*
 * Hosts the bank-card list screen: onCreate builds a MyBankCardFragment and swaps it into
 * R.id.ll_pull. refreshList lets the add and detail activities make that fragment reload the list.
 */
package com.belvitra.website.moudle.wallet;

import android.os.Bundle;

import com.belvitra.website.R;
import com.belvitra.website.moudle.base.BaseFragmentActivity;

public class MyBankCardActivity extends BaseFragmentActivity {
	private MyBankCardFragment fragment;
	private MyBankCardActivity instance;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_bank_card);
		setTitle("我的银行卡");
		instance = this;
		fragment = MyBankCardFragment.newInstance();
		initView();
	}
	
	private void initView(){
		getSupportFragmentManager().beginTransaction().replace(R.id.ll_pull, fragment).commitAllowingStateLoss();
	}
	
	/**
	 * Called by the add and detail screens after they change a card; it only works once onCreate
	 * has assigned the fragment.
	 */
	public void  refreshList(){
		fragment.requestForBankList();
	}
}
