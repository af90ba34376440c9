/*
 * Lets the user pay for a coupon from the wallet or by online banking, then sends the purchase and
 * opens the payment page the server returns. The two checkboxes act as a radio pair, and flag
 * records the one checked last. Online banking calls buyCoupon at once. The wallet path first asks
 * the server whether a withdrawal password exists and opens the verify or set-password screen. The
 * purchase then runs later from onResume, once WithdrawCashPasswordProvingActivity.isPass is true.
 * The purchase result comes back through a Handler, whose msg.what selects the outcome.
 */
package com.belvitra.website.moudle.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.constant.HttpAddressStatic;
import com.belvitra.website.implment.request.RequestHelper;
import com.belvitra.website.implment.request.callback.ITextResponseCallback;
import com.belvitra.website.moudle.base.BaseFragment;
import com.belvitra.website.moudle.base.BaseResponse;
import com.belvitra.website.moudle.buy.newhouse.bean.CouponDetailBean;
import com.belvitra.website.moudle.buy.newhouse.view.CouponMyWebViewActivity;
import com.belvitra.website.moudle.wallet.WithdrawCashPasswordProvingActivity;
import com.belvitra.website.moudle.wallet.WithdrawCashPasswordSetting1Activity;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.PsPushUserData;
import com.belvitra.website.tools.RequestClient;
import com.belvitra.website.tools.ToastUser;
import com.belvitra.website.widget.DialogManager;
import com.loopj.android.http.RequestParams;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

/**
 * 支付方式
 */
public class PayWayFragment extends BaseFragment {

	private View root;

	private CheckBox pay_qianbao;// 钱包支付

	private TextView pay_balance;// 钱包余额

	private CheckBox pay_wangyin;// 网银支付

	private Button pay_buy;// 购买

	/** 支付标识,钱包:wallet支付 */
	private String payType;
	/** 标识记录 0.钱包 1.网银 */
	private int flag = 0;

	/** 优惠券详情bean */
	private CouponDetailBean bean;
	/**
	 * Set in initView by casting getActivity(), so this fragment must be hosted by PayWayActivity
	 * or the cast throws ClassCastException.
	 */
	private PayWayActivity activity;
	/**
	 * 提示对话框
	 */
	private DialogFragment dialog2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.activity_pay_ways, null);
		// initView needs root already assigned, because every view lookup and the click listener
		// go through it.
		initView();
		return root;
	}

	public static PayWayFragment newInstance(CouponDetailBean bean) {
		PayWayFragment fragment = new PayWayFragment();
		// The coupon is stored straight in the field, and buyCoupon later reads its project, type,
		// price and coupon ids, so bean must be non-null before any purchase starts.
		fragment.bean = bean;
		return fragment;
	}

	private void initView() {
		activity = (PayWayActivity) getActivity();

		pay_qianbao = (CheckBox) root.findViewById(R.id.pay_qianbao);
		pay_balance = (TextView) root.findViewById(R.id.pay_balance);
		pay_wangyin = (CheckBox) root.findViewById(R.id.pay_wangyin);

		// The balance comes from locally stored user data under the key "balance", not from a
		// request. It is shown with a ¥ prefix after CheckUtil.FormatmoneyTwo formats it.
		String balance = PsPushUserData.getData(getActivity(), "balance");
		pay_balance.setText("¥" + CheckUtil.FormatmoneyTwo(balance));

		paySelect();

		pay_buy = (Button) root.findViewById(R.id.pay_buy);
		pay_buy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This guard is needed because unchecking a box never re-checks the other, so both
				// can be empty. flag cannot tell this case apart, since it keeps its last value,
				// which is 0 by default.
				if (!pay_qianbao.isChecked() && !pay_wangyin.isChecked()) {
					ToastUser.showToastShort(activity, "请选择您的支付方式");
				} else {
					// flag 0 (wallet) sends no payment here: the purchase waits for password
					// verification and is started from onResume. flag 1 (online banking) buys
					// immediately.
					if (flag == 0) {
						// 请求是否设置过提现密码
						requestForIsWithDrawCashPwd();

						// 友盟统计
						MobclickAgent.onEvent(getActivity(), "haowuapp_xuanzezhifufangshi_qianbao");
						// The same event name goes to both MobclickAgent and TCAgent. It fires
						// when the password check is requested, before any payment is made.
						TCAgent.onEvent(getActivity(), "haowuapp_xuanzezhifufangshi_qianbao");
					} else {
						buyCoupon();

						// 友盟统计
						MobclickAgent.onEvent(getActivity(), "haowuapp_xuanzezhifufangshi_wangyin");
						
						TCAgent.onEvent(getActivity(), "haowuapp_xuanzezhifufangshi_wangyin");
						
					}
				}
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// isPass is a static Boolean shared with the password screen. The null test must come
		// first, because == true unboxes it and would throw on null.
		if (WithdrawCashPasswordProvingActivity.isPass!=null&&WithdrawCashPasswordProvingActivity.isPass == true) {
			// The flag is cleared before buying, so later resumes of this fragment do not submit
			// the purchase a second time.
			WithdrawCashPasswordProvingActivity.isPass = false;
			// 交易处理
			buyCoupon();
		}
	}

	private void paySelect() {

		pay_qianbao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Only the checked transition acts. When the other listener calls
				// setChecked(false), this method runs again with isChecked false and does nothing,
				// so the two listeners cannot loop. Example: checking wallet gives flag 0;
				// checking online banking then unchecks wallet and sets flag 1.
				if (isChecked) {
					pay_wangyin.setChecked(false);
					flag = 0;
				}
			}
		});

		pay_wangyin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					pay_qianbao.setChecked(false);
					flag = 1;
				}
			}
		});

	}
	

	
	/**
	 * 请求是否设置过提现密码
	 */
	private void requestForIsWithDrawCashPwd() {
		// The server's answer decides which wallet password screen opens, and both screens receive
		// type=payToWallet.
		RequestClient.request(activity,
				"http://admin-android.shop-app.example/customer-app-web/withdraw/hasWithdrawPasswd.do", new RequestParams(),
				new ITextResponseCallback() {
					DialogFragment dialog;

					@Override
					public void onStart() {
						dialog = DialogManager.showLoadingDialog(activity,
								"正在校验是否设置提现密码", true);
					}

					@Override
					public void onSuccess(String responseString) {
						// isOk() leads to the verification screen and any other parsed reply leads
						// to the set-password screen. A reply that cannot be parsed shows a
						// network error instead.
						BaseResponse obj = CommonUtil.strToBean(
								responseString, BaseResponse.class);
						if (obj != null) {
							if (obj.isOk()) {
								startIntentToProveWithDrawCashPwd();
							} else {
								startIntentToSetWithDrawCashPwd();
							}
						} else {
							ToastUser.showToastNetError(activity);
						}
					}

					@Override
					public void onFinish() {
						// Dismisses the loading dialog shown in onStart. The null test covers a
						// finish that happens without a dialog having been created.
						if (dialog != null) {
							dialog.dismiss();
						}
					}

					@Override
					public void onFailure(int statusCode, Throwable throwable,
							Header[] headers, String responseString) {
						ToastUser.showToastNetError(activity);
					}
				});
	}

	/**
	 * 提现密码校验界面
	 */
	private void startIntentToProveWithDrawCashPwd() {
		Intent intent = new Intent();
		intent.putExtra("type", "payToWallet");
		intent.setClass(activity, WithdrawCashPasswordProvingActivity.class);
		startActivity(intent);
	}

	/**
	 * 设置提现密码界面1
	 */
	private void startIntentToSetWithDrawCashPwd() {
		Intent intent = new Intent();
		intent.setClass(activity, WithdrawCashPasswordSetting1Activity.class);
		intent.putExtra("type", "payToWallet");
		startActivity(intent);
	}
	
	
	/**
	 * 购买优惠券
	 */
	private void buyCoupon() {
		// dialog2 is a field so that the Handler below, which runs after the request completes,
		// can dismiss it.
		dialog2 = DialogManager.showLoadingDialog(activity, "正在支付,请稍候...", true);
		// Created without a Looper argument, so it binds to the calling thread's looper. buyCoupon
		// is called only from the click listener and onResume, both on the main thread, so results
		// are handled there.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int what = msg.what;
				BaseResponse baseObj = (BaseResponse) msg.obj;
				// A missing response object is replaced by an empty one, so the getDetail and data
				// reads below never dereference null.
				if (baseObj == null) {
					baseObj = new BaseResponse();
				}

				if (dialog2 != null) {
					dialog2.dismiss();
				}
				switch (what) {

				case -1:// 请求失败
					pay_buy.setEnabled(true);
					ToastUser.showToastNetError(activity);
					break;
				case 0:// 购买失败
					// A rejection with no detail text shows nothing and leaves the button state as
					// it was.
					if (baseObj.getDetail() != null) {
						pay_buy.setEnabled(true);
						ToastUser.showToastShort(activity, baseObj.getDetail());
					}
					break;
				case 1:// 购买成功
					pay_buy.setEnabled(true);

					// data holds the payment JSON, and its url is opened in
					// CouponMyWebViewActivity. The host activity is then finished, so going back
					// from the payment page does not return here.
					String dataStr = baseObj.data;
					CouponDetailBean.PayBean pay = CommonUtil.strToBean(
							dataStr, CouponDetailBean.PayBean.class);
					Intent i = new Intent(activity, CouponMyWebViewActivity.class);
					i.putExtra("title", "支付");
					i.putExtra("payUrl", pay.getUrl());
					startActivity(i);
					getActivity().finish();
					break;

				}

			}
		};
		RequestParams request = new RequestParams();
		// Every purchase field is taken from the bean passed to newInstance.
		request.put("projectId", bean.getProjectId());
		request.put("productTypeId", bean.getProjectTypeId());
		request.put("payAmount", bean.getHouseVouPrice());
		request.put("belvitraCouponId", bean.getBelvitraCouponId());
		// payType is chosen from the checkbox state at send time, not from flag: wallet sends
		// "wallet", online banking sends "kq". If neither box is checked, the previous value is
		// sent, which starts as null.
		if (pay_qianbao.isChecked()) {
			payType = "wallet";
		} else if (pay_wangyin.isChecked()) {
			payType = "kq";

		}
		request.put("payType", payType);
		// The outcome arrives as a Message on the handler above, not through a callback.
		RequestHelper.request(getActivity(), HttpAddressStatic.BUYHOUSEVOU,
				request, handler);

	}

}
