/*
 * Hosts four tab fragments in one content frame and switches between them as the bottom RadioGroup
 * changes. A tab check fires onCheckedChanged, which logs an analytics event and calls
 * switchFragment. switchFragment reuses the fragment attached under tag "1" to "4" or creates one,
 * then hides lastFragment and shows the new one. lastFragment is the state read by setCurrentItem,
 * the back key and onActivityResult.
 */
package com.belvitra.website.moudle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.belvitra.website.R;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.moudle.buy.BuyFragment;
import com.belvitra.website.moudle.home.HomeFragment;
import com.belvitra.website.moudle.loginAndRegister.LoginActivity;
import com.belvitra.website.moudle.me.MeFragment;
import com.belvitra.website.moudle.real.RealFragment;
import com.belvitra.website.tools.AppManager;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.ToastUser;
import com.belvitra.website.tools.UserBiz;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {
	/**
	 * Holds the most recently created MainActivity; it is assigned after initView, so during
	 * initView it is still null or the previous instance.
	 */
	public static MainActivity newInstance;
	public RadioGroup mTabMenu;
	/**
	 * Fragment now shown; switchFragment hides it before showing the next one and then replaces
	 * it.
	 */
	Fragment lastFragment;
	/**
	 * Time of the last back press on home that showed the exit hint; starting at 0 makes the first
	 * press always show the hint.
	 */
	private long exitTime = 0;
	private String houseSign;

	public String getHouseSign() {
		return CheckUtil.isEmpty(houseSign) ? "" : houseSign;
	}

	public void setHouseSign(String houseSign) {
		this.houseSign = houseSign;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initView();
		newInstance = this;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// fragment state is deliberately not saved
	}

	private void initView() {
		mTabMenu = (RadioGroup) findViewById(R.id.tab_menu);
		mTabMenu.setOnCheckedChangeListener(this);
		// Buy is added first and home second, so home ends up shown while buy stays attached but
		// hidden.
		switchFragment(1);
		switchFragment(0);
		if ("mianSearchActivity".equals(getIntent().getAction())||"AppointSuccessActivity".equals(getIntent().getAction())) {
			// The adds above are only queued; run them so the buy tab finds its fragment by tag.
			getSupportFragmentManager().executePendingTransactions();
			setCurrentItem(1);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Clamps position to 0..4; only 1 to 3 check a tab, which runs onCheckedChanged at once, so
	 * the result is lastFragment after any switch, e.g. 1 returns the BuyFragment.
	 */
	public Fragment setCurrentItem(int position) {
		if (position > 4) {
			position = 4;
		} else if (position < 0) {
			position = 0;
		}
		switch (position) {
		case 0:
			break;
		case 1:
			mTabMenu.check(R.id.tab02);
			break;
		case 2:
			mTabMenu.check(R.id.tab03);
			break;
		case 3:
			mTabMenu.check(R.id.tab04);
			break;
		}
		return lastFragment;
	}

	public void setItem() {
		mTabMenu.check(R.id.tab01);
	}

	/**
	 * 
	 * 方法描述：fragment更新界面
	 */
	private void switchFragment(int num) {
		// num maps to tag num+1, e.g. 2 looks up tag "3" and yields RealFragment. The add uses
		// that same tag, which is how later calls find the existing instance. Add, hide and show
		// are separate commits that allow state loss.
		Fragment currentFragment = null;
		switch (num) {
		case 0:
			currentFragment = generateFragmetWithTag("1", num);
			break;
		case 1:
			currentFragment = generateFragmetWithTag("2", num);
			break;
		case 2:
			currentFragment = generateFragmetWithTag("3", num);
			break;
		case 3:
			currentFragment = generateFragmetWithTag("4", num);
			break;
		}
		if (!currentFragment.isAdded()) {
			FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
			tran.add(R.id.content_frame, currentFragment, num + 1 + "");
			tran.commitAllowingStateLoss();
		}

		if (lastFragment != null) {
			getSupportFragmentManager().beginTransaction().hide(lastFragment).commitAllowingStateLoss();
		}
		getSupportFragmentManager().beginTransaction().show(currentFragment).commitAllowingStateLoss();
		lastFragment = currentFragment;

	}

	private Fragment generateFragmetWithTag(String tag, int num) {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
		if (fragment == null) {
			switch (num) {

			case 0:
				fragment = new HomeFragment();
				break;
			case 1:
				fragment = new BuyFragment();
				break;
			case 2:
				fragment = new RealFragment();
				break;
			case 3:
				fragment = new MeFragment();
				break;
			}
		}
		return fragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.tab01:
			MobclickAgent.onEvent(this, "shouye");
			TCAgent.onEvent(this, "shouye");
			switchFragment(0);
			break;
		case R.id.tab02:
			MobclickAgent.onEvent(this, "buy");
			TCAgent.onEvent(this, "buy");
			switchFragment(1);
			break;
		case R.id.tab03:
			MobclickAgent.onEvent(this, "sell");
			TCAgent.onEvent(this, "sell");
			// When not logged in, opens login and checks the home tab, which re-enters this method
			// and shows home instead of the sell fragment.
			if (UserBiz.getUser(this).isLoginFlag() == false) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
					mTabMenu.check(R.id.tab01);
				break;
			}
			switchFragment(2);
			break;
		case R.id.tab04:
			MobclickAgent.onEvent(this, "wode");
			TCAgent.onEvent(this, "wode");
			switchFragment(3);
			break;

		}
	}

	@Override
	public void onBackPressed() {
		if(lastFragment instanceof HomeFragment){
			// A press at t shows the hint and stores t; a press at t+1500 calls AppExit, and a
			// press at t+2500 shows the hint again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				ToastUser.showToastShort(this, "再按一次退出程序");
				exitTime = System.currentTimeMillis();
			} else {
				AppManager appManager = AppManager.getInstance();
				appManager.AppExit(this);
		}
		
		}else if(lastFragment instanceof BuyFragment){
			mTabMenu.check(R.id.tab01);
		}else if(lastFragment instanceof RealFragment){
			mTabMenu.check(R.id.tab01);
		}else if(lastFragment instanceof MeFragment){
			mTabMenu.check(R.id.tab01);
		}else{
			mTabMenu.check(R.id.tab01);
			}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super runs first so the base class can hand the result to the SSO handler; a RESULT_OK
		// result then goes to the buy fragment only while it is shown.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (lastFragment instanceof BuyFragment) {
				((BuyFragment) lastFragment).OnRefreshSearch(data);
			}
		}
	}
}
