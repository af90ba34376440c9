package com.belvitra.website.moudle.wallet;

import android.content.Intent;
import android.os.Bundle;

import com.belvitra.website.R;
import com.belvitra.website.implment.cache.preference.SharedPreferenceGenerator;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.tools.CheckUtil;

public class MyBankCardActivity extends BaseFragmentActivity {
	private MyBankCardFragment fragment;
	private MyBankCardActivity instance;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_bank_card);
		setTitle("我的银行卡", "添加");
		instance = this;
		fragment = MyBankCardFragment.newInstance();
		initView();
	}
	
	private void initView(){
		getSupportFragmentManager().beginTransaction().replace(R.id.ll_pull, fragment).commitAllowingStateLoss();
	}
	
	/** 添加银行卡: as from the wallet, the first card is bound after the withdrawal password is proved. */
	@Override
	public void setRightOnclick() {
		boolean first = CheckUtil.isEmpty(SharedPreferenceGenerator.getValueInSharedPreferences(this, "isFirst"));
		Intent intent = new Intent(this, first ? WithdrawCashPasswordProvingActivity.class : MyBankCardAddActivity.class);
		intent.putExtra("fromFirstBindCard", "fromFirstBindCard");
		startActivity(intent);
	}

	/**
	 * Called by the add and detail screens after binding, unbinding or changing the default, so
	 * the list reloads. Assumes onCreate has already created the fragment.
	 */
	public void  refreshList(){
		fragment.requestForBankList();
	}
}
