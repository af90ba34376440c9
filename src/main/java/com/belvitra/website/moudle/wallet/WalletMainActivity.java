/*
 * Runs the wallet screen. It hosts a list fragment and a drop-down filter that reloads that list
 * by record type, and its top-right menu leads to bank cards, the withdrawal password and
 * withdrawal. Withdrawal is a chain of requests: a bank-card check decides whether to prompt
 * binding a card, prompt setting a password, or open the withdrawal screen. Binding in turn runs a
 * password check that picks the next screen. The fragment owns the list params and page number
 * that this activity changes; dialog holds the menu alert and dialog2 holds whichever confirm
 * prompt is open.
 */
package com.belvitra.website.moudle.wallet;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.implment.cache.preference.SharedPreferenceGenerator;
import com.belvitra.website.implment.request.callback.ITextResponseCallback;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.moudle.base.BaseResponse;
import com.belvitra.website.moudle.wallet.bean.IsBindBankCardBean;
import com.belvitra.website.moudle.wallet.view.PopMenu;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.RequestClient;
import com.belvitra.website.tools.ToastUser;
import com.belvitra.website.widget.DialogManager;
import com.loopj.android.http.RequestParams;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

/**
 * @description 钱包主入口
 */
public class WalletMainActivity extends BaseFragmentActivity implements OnClickListener {

	/**
	 * List fragment whose public params and pageNumber are written here before it is asked to
	 * reload.
	 */
	private WalletMainFragment fragment;
	/**
	 * Same object as this; anonymous listeners use it as the Context, where this would mean the
	 * listener.
	 */
	private WalletMainActivity instance;
	public TextView tv_money;//总钱数
	private TextView menuTv;
	private ImageView arrow;
	private RelativeLayout rl_menu;
	/**
	 * Filter labels in menu order. The popup position indexes this array, and the item handler
	 * maps each label by its text to a type value, so a label changed here must also change there.
	 */
	private String[] conditions={"所有","分享返现","推荐返现","提现","红包返现","邀约返现"};
	private PopMenu popMenu;
	/**
	 * Set to the fragment's own params object, not a copy, so the type and page written through it
	 * stay in the fragment for later paging and for refreshList.
	 */
	private RequestParams params;
	private RelativeLayout menuRl;
	private Dialog dialog;
	/**
	 * The confirm prompt currently open. Each of its buttons dismisses it and sets it to null, so
	 * a second tap on a stale button does nothing.
	 */
	private Dialog dialog2 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_main);
		setTitle("我的钱包", R.drawable.top_more);
		instance = this;
		initView();
	}

	private void initView() {
		tv_money = (TextView) findViewById(R.id.moneyall);
		menuTv=(TextView) findViewById(R.id.tv_wallet_screening);
		arrow=(ImageView) findViewById(R.id.arrow);
		rl_menu=(RelativeLayout) findViewById(R.id.rl_menu);
		menuRl=(RelativeLayout) findViewById(R.id.menuRl);
		menuRl.setOnClickListener(this);
		fragment = WalletMainFragment.newInstance();
		// commitAllowingStateLoss does not throw if the activity state is already saved; the
		// replace is simply not kept in that state.
		getSupportFragmentManager().beginTransaction().replace(R.id.ll_pull, fragment).commitAllowingStateLoss();
		
		initmenu();
	}
	
	private void initmenu() {
		popMenu = new PopMenu(this,"center");
		popMenu.addItems(conditions);
		popMenu.setOnItemClickListener(popmenuItemClickListener);
		// Given the arrow view, which onClick switches to its open image just before showing the
		// popup.
		popMenu.setOnDismissListener(arrow);
	}
	
	/**
	 * @功能描述 下拉框点击事件
	 */
	AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Records the chosen row before closing the popup.
			popMenu.setClickPosition(position);
			popMenu.dismiss();
			params=fragment.params;
			// Matching is by label, because type values differ from positions. For example, "提现"
			// sits at position 3 but sends type 4. A label with no branch leaves the previous type
			// in params.
			if(conditions[position].equals("推荐返现")){
				params.put("type",2);
			}else if(conditions[position].equals("分享返现")){
				params.put("type",1);
			}else if(conditions[position].equals("所有")){
				params.put("type",0);
			}else if(conditions[position].equals("提现")){
				params.put("type",4);
			}else if(conditions[position].equals("红包返现")){
				params.put("type",5);
			}else if(conditions[position].equals("邀约返现")){
				params.put("type",6);
			}
			menuTv.setText(conditions[position]);
			// A new filter restarts at page 1; without this, the request would ask for whatever
			// page the fragment had paged to.
			fragment.pageNumber=1;
			params.put("pageNumber", fragment.pageNumber);
			fragment.requestForWalletList(params);
		}
	};
	
	public void refreshList(RequestParams rp){
		// Always asks for the first page with the fragment's own params, so the page size and the
		// active filter stay; rp is not used.
		fragment.pageNumber = 1;
		fragment.params.put("pageNumber", 1);
		fragment.requestForWalletList(fragment.params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menuRl:
			arrow.setBackgroundResource(R.drawable.arrow9_2);
			// Anchored to rl_menu, not to menuRl, which received the tap.
			popMenu.showAsDropDown(rl_menu);
			break;
		default:
			break;
		}
	}

	@Override
	public void setRightOnclick() {
		super.setRightOnclick();
		showAlert();
	}

	private void showAlert() {
		View contentView = getLayoutInflater().inflate(R.layout.dialog_alert, null);
		// Kept in a field so onClickListener can close it after any choice.
		dialog = DialogManager.showAlert(instance, contentView);
		LinearLayout tx_linear = (LinearLayout) contentView.findViewById(R.id.tx_linear);
		TextView tv_first = (TextView) contentView.findViewById(R.id.tv_first);
		TextView tv_second = (TextView) contentView.findViewById(R.id.tv_second);
		TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
		tx_linear.setVisibility(View.VISIBLE);
		tv_first.setText("我的银行卡");
		tv_second.setText("提现密码");
		tv_first.setOnClickListener(onClickListener);
		tv_second.setOnClickListener(onClickListener);
		tv_cancel.setOnClickListener(onClickListener);
		// The whole withdrawal row is clickable and starts the bank-card check.
		tx_linear.setOnClickListener(onClickListener);
	}

	OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tx_linear:
				requestForIsBindBankCard();
				MobclickAgent.onEvent(instance, "haowuapp_qianbao_yuetiaixn");
				TCAgent.onEvent(instance, "haowuapp_qianbao_yuetiaixn");
				break;
			case R.id.tv_first://银行卡
				startIntentToBankCardList();
				break;
			case R.id.tv_second://提现密码
				requestForIsWithDrawCashPwd(false);
				MobclickAgent.onEvent(instance, "haowuapp_qianbao_tixianmima");
				TCAgent.onEvent(instance, "haowuapp_qianbao_tixianmima");
				break;
			}
			// Runs for every view, including tv_cancel, which has no case of its own, so any tap
			// closes the alert.
			dialog.dismiss();
		}
	};

	/**
	 * 当前用户是否设置了提现密码
	 */
	private void requestForIsWithDrawCashPwd(final boolean isBank) {
		// isBank is true when called from the bind-card prompt and false from the menu. Password
		// set: add a card (true) or open the password screen (false). Not set: open password setup
		// with type 2 (true) or type 1 (false).
		RequestClient.request(this, "https://api.example/customer-app-web/withdraw/hasWithdrawPasswd.do", new RequestParams(), new ITextResponseCallback() {
			DialogFragment dialog;
			@Override public void onStart() {
				// The loading dialog lives in the callback's own field and is closed in onFinish,
				// after either success or failure.
				dialog = DialogManager.showLoadingDialog(instance, "正在校验是否设置提现密码", true);
			}
			@Override public void onSuccess(String responseString) {
				BaseResponse obj = CommonUtil.strToBean(responseString, BaseResponse.class);
				if (obj != null) {
					if (obj.isOk()) {//已设置提现密码
						if (isBank) {
							startIntentToAddBankCard();
						} else {
							startIntentToWithDrawCashPwd();
						}
					} else {//未设置提现密码
						if (isBank) {
							startIntentToSetWithDrawCashPwd(2);
						} else {
							startIntentToSetWithDrawCashPwd(1);
						}
					}
				} else {
					// A body that cannot be parsed is reported like a network error.
					ToastUser.showToastNetError(instance);
				}
			}

			@Override public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
				ToastUser.showToastNetError(instance);
			}

			@Override public void onFinish() {
				if (dialog != null) dialog.dismiss();
			}
		});
	}

	/**
	 * @功能描述 判断是否绑定了银行
	 */
	private void requestForIsBindBankCard() {
		RequestClient.request(instance, "https://api.example/customer-app-web/bank/bindCreditCardValidate.do", new RequestParams(), new ITextResponseCallback() {
			DialogFragment dialog;

			@Override
			public void onStart() {
				dialog = DialogManager.showLoadingDialog(instance, "正在校验是否有银行卡", true);
			}

			@Override
			public void onSuccess(String responseString) {
				IsBindBankCardBean obj = CommonUtil.strToBean(responseString, IsBindBankCardBean.class);
				if (obj != null) {
					if (obj.isOk()) {
						IsBindBankCardBean.IsBindBankCardMode mode = obj.getData();
						if (mode != null) {
							// The state arrives as a string and is parsed to int. 103 opens the
							// bind-card prompt, 101 opens the password prompt, and any other value
							// opens withdrawal.
							int state = Integer.parseInt(mode.getState());
							if (state == 103) {//没有绑定银行卡
								showBindBankCardDialog();
							} else if (state == 101) {//没有设置提现密码
								showSetWithDrawCashPwdDialog();
							} else {//不需要处理(可进入我要提现)
								startIntentToExtract();
							}
						} else {
							// Missing data is treated like a passing state and goes straight to
							// withdrawal.
							startIntentToExtract();
						}
					} else {
						// A parsed but not-ok response shows the server's detail text instead of
						// the network error.
						ToastUser.showToastShort(instance, obj.getDetail());
					}
				} else {
					ToastUser.showToastNetError(instance);
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
				ToastUser.showToastNetError(instance);
			}

			@Override
			public void onFinish() {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
	}


	//提现
	public void promptWithDrawCash(){
		// Shows the prompt that assets have reached 100 yuan. Its confirm button runs the same
		// bank-card check as the menu's withdrawal row.
		View inflate = LayoutInflater.from(instance).inflate(R.layout.update_dialog, null);
		dialog2 = DialogManager.showCustomAlert_map(instance, inflate);
		dialog2.show();
		Button cancel = (Button) inflate.findViewById(R.id.cancel);
		Button btn_sub2 = (Button) inflate.findViewById(R.id.btn_sub2);
		TextView tv_title = (TextView) inflate.findViewById(R.id.tv_title);
		tv_title.setText("您的资产已经满100元了,可以提现了");
		cancel.setText("知道了");
		btn_sub2.setText("立即提现");
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (dialog2 != null) {
					dialog2.dismiss();
					dialog2 = null;
				}
			}
		});
		btn_sub2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (dialog2 != null) {
					dialog2.dismiss();
					// Cleared so the other button and later prompts see no open dialog.
					dialog2 = null;
				}
				requestForIsBindBankCard();
			}
		});
	}
	
	/**
	 * 设置提现密码弹框
	 */
	private void showSetWithDrawCashPwdDialog() {
		View inflate = LayoutInflater.from(instance).inflate(R.layout.update_dialog, null);
		dialog2 = DialogManager.showCustomAlert_map(instance, inflate);
		dialog2.show();
		Button cancel = (Button) inflate.findViewById(R.id.cancel);
		Button btn_sub2 = (Button) inflate.findViewById(R.id.btn_sub2);
		TextView tv_title = (TextView) inflate.findViewById(R.id.tv_title);
		tv_title.setText("您需要设置提现密码才能提现,是否现在设置?");
		cancel.setText("暂不设置");
		btn_sub2.setText("现在设置");
		cancel.setOnClickListener(new OnClickListener() {

			@Override public void onClick(View v) {
				if (dialog2 != null) {
					dialog2.dismiss();
					dialog2 = null;
				}
			}
		});
		btn_sub2.setOnClickListener(new OnClickListener() {

			@Override public void onClick(View v) {
				if (dialog2 != null) {
					dialog2.dismiss();
					dialog2 = null;
				}
				// Type 0 marks the setup screen as opened from withdrawal with the fromExtract
				// extra.
				startIntentToSetWithDrawCashPwd(0);
			}
		});
	}

	/**
	 * 绑定银行卡弹框
	 */
	private void showBindBankCardDialog() {
		View inflate = LayoutInflater.from(instance).inflate(R.layout.update_dialog, null);
		dialog2 = DialogManager.showCustomAlert_map(instance, inflate);
		dialog2.show();
		Button cancel = (Button) inflate.findViewById(R.id.cancel);
		Button btn_sub2 = (Button) inflate.findViewById(R.id.btn_sub2);
		TextView tv_title = (TextView) inflate.findViewById(R.id.tv_title);
		tv_title.setText("绑定银行卡才能提现，是否选择绑定？");
		cancel.setText("暂不绑定");
		btn_sub2.setText("现在绑定");
		cancel.setOnClickListener(new OnClickListener() {

			@Override public void onClick(View v) {
				if (dialog2 != null) {
					dialog2.dismiss();
					dialog2 = null;
				}
			}
		});
		btn_sub2.setOnClickListener(new OnClickListener() {

			@Override public void onClick(View v) {
				if (dialog2 != null) {
					dialog2.dismiss();
					dialog2 = null;
				}
				// Passing true makes the password check lead to adding a card, or to setup with
				// type 2.
				requestForIsWithDrawCashPwd(true);
			}
		});
	}


	/**
	 * 进入银行卡列表
	 */
	private void startIntentToBankCardList() {
		Intent intent = new Intent(this, MyBankCardActivity.class);
		startActivity(intent);
	}

	/**
	 * 进入申请提现界面
	 */
	private void startIntentToExtract() {
		Intent intent = new Intent();
		intent.setClass(instance, WalletExtractActivity.class);
		startActivity(intent);
	}

	/**
	 * 进入提现密码界面
	 */
	private void startIntentToWithDrawCashPwd() {
		Intent intent = new Intent(instance, WithdrawCashPasswordActivity.class);
		startActivity(intent);
	}

	/**
	 * Maps type to one extra whose key equals its value: 0 to fromExtract, 1 to fromPassword, 2 to
	 * fromBindBank. Any other type starts the screen with no extra.
	 */
	private void startIntentToSetWithDrawCashPwd(int type) {
		Intent intent = new Intent();
		intent.setClass(instance, WithdrawCashPasswordSetting1Activity.class);
		if (type == 0) {
			intent.putExtra("fromExtract", "fromExtract");
		} else if (type == 1) {
			intent.putExtra("fromPassword", "fromPassword");
		} else if (type == 2) {
			intent.putExtra("fromBindBank", "fromBindBank");
		}
		startActivity(intent);
	}
	
	/**
	 * 添加银行卡
	 */
	private void startIntentToAddBankCard() {
		// When the stored isFirst value is empty, the user goes through the password proving
		// screen with fromExtract and fromFirstBindCard. Otherwise the add-card screen opens
		// directly with fromExtract only.
		String isFirst=SharedPreferenceGenerator.getValueInSharedPreferences(instance, "isFirst");
		Intent intent = new Intent();
		if(CheckUtil.isEmpty(isFirst)){
			intent.putExtra("fromExtract", "fromExtract");
			intent.putExtra("fromFirstBindCard", "fromFirstBindCard");
			intent.setClass(instance, WithdrawCashPasswordProvingActivity.class);
		}
		else
		{
			intent.putExtra("fromExtract", "fromExtract");
			intent.setClass(instance, MyBankCardAddActivity.class);
		}
		startActivity(intent);
	}

}
