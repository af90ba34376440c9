/*
 * Group-buy version of the payment choice. It keeps the same wallet/online-banking checkbox pair,
 * the withdrawal-password check and the resume-after-verification step. The purchase itself goes
 * through requestTicketDeal, which takes its request parameters from the confirmation bean, adds
 * payType and posts them with a callback rather than a Handler. Online banking calls
 * requestTicketDeal directly. The wallet path calls it from onResume once
 * WithdrawCashPasswordProvingActivity.isPass is true. A successful reply opens the returned
 * payment URL and closes the host activity, and a rejected one may open BuyFailedActivity.
 */
package com.belvitra.website.moudle.pay;

import android.content.Intent;
import android.os.Bundle;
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
import com.belvitra.website.implment.request.callback.ITextResponseCallback;
import com.belvitra.website.moudle.base.BaseFragment;
import com.belvitra.website.moudle.base.BaseResponse;
import com.belvitra.website.moudle.buy.newhouse.BuyFailedActivity;
import com.belvitra.website.moudle.buy.newhouse.bean.CouponDetailBean;
import com.belvitra.website.moudle.buy.newhouse.bean.PurchaseConfirmationBean;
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

import org.apache.http.Header;

/**
 * 支付方式(团购)
 */
public class PurchasePayWayFragment extends BaseFragment {

	private View root;

	private CheckBox pay_qianbao;// 钱包支付

	private TextView pay_balance;// 钱包余额

	private CheckBox pay_wangyin;// 网银支付

	private Button pay_buy;// 购买

	/** 标识记录 0.钱包 1.网银 */
	private int flag = 0;

	/**
	 * Cast from getActivity() in initView, so the host must be PurchasePayWayActivity or the cast
	 * throws ClassCastException.
	 */
	private PurchasePayWayActivity activity;
	/**
	 * 提示对话框
	 */
	private DialogFragment dialog2;
	/** 支付标识,钱包:wallet支付 */
	private String payType;

	/**
	 * Set only by newInstance, and read in requestTicketDeal for the request parameters, so it
	 * must be non-null before a payment starts.
	 */
	private PurchaseConfirmationBean confirmationBean;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.activity_pay_ways, null);
		initView();
		return root;
	}

	public static PurchasePayWayFragment newInstance(PurchaseConfirmationBean confirmationBean) {
		PurchasePayWayFragment fragment = new PurchasePayWayFragment();
		fragment.confirmationBean = confirmationBean;
		return fragment;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The static flag is shared with the coupon payment screen. This fragment consumes it by
		// resetting it to false before submitting, so the purchase is sent only once per
		// verification.
		if (WithdrawCashPasswordProvingActivity.isPass!=null&&WithdrawCashPasswordProvingActivity.isPass == true) {
			WithdrawCashPasswordProvingActivity.isPass = false;
			requestTicketDeal();
		}
	}
	/**
	 * Holds the parameters of the most recent payment request and is assigned only in
	 * requestTicketDeal.
	 */
	private RequestParams params;
	private void initView() {

		activity = (PurchasePayWayActivity) getActivity();

		pay_qianbao = (CheckBox) root.findViewById(R.id.pay_qianbao);
		pay_balance = (TextView) root.findViewById(R.id.pay_balance);
		pay_wangyin = (CheckBox) root.findViewById(R.id.pay_wangyin);

		// The balance is read from local user data under "Purbalance", a different key from the
		// coupon screen's "balance".
		String balance = PsPushUserData.getData(getActivity(), "Purbalance");
		pay_balance.setText("¥" + CheckUtil.FormatmoneyTwo(balance));

		paySelect();

		pay_buy = (Button) root.findViewById(R.id.pay_buy);
		pay_buy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both boxes can be unchecked, since unchecking one never checks the other. flag
				// would still hold its last value, so this test must run before flag is read.
				if (!pay_qianbao.isChecked() && !pay_wangyin.isChecked()) {
					ToastUser.showToastShort(activity, "请选择您的支付方式");
				} else {
					// flag 0 (wallet) only starts the password check, and payment follows in
					// onResume after verification. flag 1 pays at once.
					if (flag == 0) {
						// 请求是否设置过提现密码
						requestForIsWithDrawCashPwd();
					} else {
						// 发起支付
						requestTicketDeal();
					}
				}
			}
		});

	}

	private void paySelect() {

		pay_qianbao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// flag is set before the other box is unchecked. That box's listener ignores the
				// unchecked state, so the order does not change the result.
				if (isChecked) {
					flag = 0;
					pay_wangyin.setChecked(false);
				}
			}
		});

		pay_wangyin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					flag = 1;
					pay_qianbao.setChecked(false);
				}
			}
		});

	}
	

	
	/**
	 * 请求是否设置过提现密码
	 */
	private void requestForIsWithDrawCashPwd() {
		// The parsed reply selects the next screen: isOk() opens verification, and any other
		// parsed reply opens password setup. Both screens get type=payToWallet, and an unparseable
		// reply or a failed request shows a network error.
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
	 * 发起团购订单支付
	 */
	private void requestTicketDeal() {
		// The order's parameters come from the confirmation bean, and the only field added here is
		// payType.
		params = confirmationBean.getParams();
		// payType is derived from the checkboxes at send time: wallet sends "wallet", online
		// banking sends "kq". With neither checked, the previous value, initially null, is sent.
		if (pay_qianbao.isChecked()) {
			payType = "wallet";
		} else if (pay_wangyin.isChecked()) {
			payType = "kq";

		}
		
		params.put("payType", payType);
		// The loading dialog opens in onStart and onFinish closes it, which runs after every
		// outcome.
		RequestClient.request(activity, HttpAddressStatic.TUANGOUTICKETDEAL, params,
				new ITextResponseCallback() {

					@Override
					public void onStart() {
						dialog2 = DialogManager.showLoadingDialog(activity, "正在支付,请稍候...", true);
					}

					@Override
					public void onSuccess(String responseString) {
						BaseResponse obj = CommonUtil.strToBean(responseString, BaseResponse.class);
						// On success, data holds the payment JSON. Its url is opened in
						// CouponMyWebViewActivity and the host activity is finished.
						if (obj != null && obj.isOk()) {
							String dataStr = obj.data;
							CouponDetailBean.PayBean pay = CommonUtil.strToBean(
									dataStr, CouponDetailBean.PayBean.class);
							Intent intent = new Intent(activity, CouponMyWebViewActivity.class);
							intent.putExtra("title", "支付");
							intent.putExtra("payUrl", pay.getUrl());
							startActivity(intent);
							getActivity().finish();
						} else if (obj == null) {
							ToastUser.showToastNetError(activity);
						} else {
							// BuyFailedActivity opens with the server's detail only when a detail
							// exists and CheckUtil.getIsIntent returns true for its trimmed text.
							// Otherwise the rejection shows nothing.
							if (obj.getDetail() != null && CheckUtil.getIsIntent(activity, obj.getDetail().trim())) {
								Intent intent = new Intent(activity, BuyFailedActivity.class);
								intent.putExtra("failed_reason", obj.getDetail());
								startActivity(intent);
								 
							}
						}
					}

					@Override
					public void onFinish() {
						if (dialog2 != null) {
							dialog2.dismiss();
						}
						// Clickability of the buy button is restored after every request, whether
						// it succeeded or failed.
						pay_buy.setClickable(true);
					}

					@Override
					public void onFailure(int statusCode, Throwable throwable,
							Header[] headers, String responseString) {
						// Transport failures only show a toast, and onFinish still closes the
						// dialog afterward.
						ToastUser.showToastNetError(activity);
					}
				});
	}

}
