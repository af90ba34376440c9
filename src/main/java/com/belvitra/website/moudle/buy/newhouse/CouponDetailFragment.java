/*
 * Loads the voucher details for one project and lets a logged-in user buy that voucher.
 * onActivityCreated calls obtainData, which queries QUERYHOUSEVOU. On success it keeps the parsed
 * CouponDetailBean in bean, and setdata fills the views, with initTime drawing the day count.
 * Tapping the buy button disables it and calls buyBelviTraCoupon, which sends fields taken from
 * bean to BUYHOUSEVOU. The reply then opens either the in-app pay screen or a web payment page, so
 * a purchase depends on an earlier successful obtainData.
 */
package com.belvitra.website.moudle.buy.newhouse;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.WebsiteApplication;
import com.belvitra.website.constant.HttpAddressStatic;
import com.belvitra.website.implment.request.RequestHelper;
import com.belvitra.website.moudle.base.BaseResponse;
import com.belvitra.website.moudle.base.ProgressFragment;
import com.belvitra.website.moudle.buy.newhouse.bean.CouponDetailBean;
import com.belvitra.website.moudle.buy.newhouse.view.CouponMyWebViewActivity;
import com.belvitra.website.moudle.loginAndRegister.LoginActivity;
import com.belvitra.website.moudle.pay.PayWayActivity;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.PsPushUserData;
import com.belvitra.website.tools.ToastUser;
import com.belvitra.website.tools.UserBiz;
import com.loopj.android.http.RequestParams;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public class CouponDetailFragment extends ProgressFragment {
	private Button btn_buy_coupon;
	private String projectId;
	private CouponDetailActivity activity;
	private ImageView iv_coupon;
	private TextView tv_voucher_name;
	private TextView tv_voucher_name2;
	private TextView tv_voucher_price;
	private TextView tv_discount_price;
	private LinearLayout ll_day;
	/**
	 * Null until the first successful QUERYHOUSEVOU reply. Each later load replaces it.
	 */
	private CouponDetailBean bean;
	private View root;

	/**
	 * projectId is written straight to the field, not into an arguments Bundle. obtainData reads
	 * it as the request's projectId.
	 */
	public static CouponDetailFragment newInstance(String projectId) {
		CouponDetailFragment couponFragment = new CouponDetailFragment();
		couponFragment.projectId = projectId;
		return couponFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// root is inflated here but only attached in onActivityCreated through setContentView, so
		// the view returned below is the one the ProgressFragment base class builds.
		root = inflater.inflate(R.layout.activity_buy_belvitra_coupon, null);
		initView(root);

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setContentView(root);
		setEmptyText("暂无数据");
		// A tap on the failure view logs the same analytics event to both Umeng and TalkingData,
		// then reloads the data.
		setFailViewOnClick(new failViewOnClick() {

			@Override
			public void onClick() {
				MobclickAgent.onEvent(getActivity(), "haowuapp_goumaihaowuquan_lijigoumai");
				TCAgent.onEvent(getActivity(), "haowuapp_goumaihaowuquan_lijigoumai");
				obtainData();
			}
		});
		obtainData();
	}

	private void initView(View view) {
		// The host must be a CouponDetailActivity, or this cast throws ClassCastException.
		// activity is later used as the toast and Intent context.
		activity = (CouponDetailActivity) getActivity();
		iv_coupon = (ImageView) view.findViewById(R.id.iv_coupon);
		tv_voucher_name = (TextView) view.findViewById(R.id.tv_voucher_name);
		tv_voucher_name2 = (TextView) view.findViewById(R.id.tv_voucher_name2);
		tv_voucher_price = (TextView) view.findViewById(R.id.tv_voucher_price);
		tv_discount_price = (TextView) view.findViewById(R.id.tv_discount_price);
		ll_day = (LinearLayout) view.findViewById(R.id.ll_day);
		btn_buy_coupon = (Button) view.findViewById(R.id.btn_buy_coupon);

		btn_buy_coupon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (UserBiz.getUser(getActivity()).isLoginFlag()) {
					// Disabling the button blocks a second purchase request while one is in
					// flight. The buyBelviTraCoupon handler enables it again on codes 1, 0 and -1.
					btn_buy_coupon.setEnabled(false);
					buyBelviTraCoupon();
				} else {
					startActivity(new Intent(getActivity(), LoginActivity.class));
				}
			}
		});
	}

	private void obtainData() {
		// The content stays hidden, showing progress, until the handler calls
		// setContentShown(true).
		setContentShown(false);
		@SuppressLint("HandlerLeak")
		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				setContentShown(true);
				setContentEmpty(false);
				int what = msg.what;

				// A missing msg.obj is replaced by an empty BaseResponse, so the reads of data and
				// getDetail below do not throw.
				BaseResponse baseObj = (BaseResponse) msg.obj;
				if (baseObj == null)
					baseObj = new BaseResponse();
				switch (what) {
				case 1:// 请求返回success
					String dataStr = baseObj.data;
					// bean is kept for buyBelviTraCoupon, which reads all of its request fields from
					// it.
					bean = CommonUtil.strToBean(dataStr, CouponDetailBean.class);
					setdata();
					break;
				case 0:// http成功，访问错误
					if (baseObj.getDetail() != null) {
						ToastUser.showToastShort(activity, baseObj.getDetail());
						setContentEmpty(true);
						setEmptyText(baseObj.getDetail());
					}
					break;
				case -1:// http失败
					setEmptyText("网络异常");
					setContentEmpty(true);
					ToastUser.showToastNetError(activity);
					break;
				default:
					break;
				}
			}
		};
		RequestParams params = new RequestParams();
		params.put("projectId", projectId);
		RequestHelper.request(getActivity(), HttpAddressStatic.QUERYHOUSEVOU, params, handler);
	}

	public void setdata() {
		// 获取application
		WebsiteApplication application = WebsiteApplication.getInstance();
		// 加载图片
		application.getDisplayer().listLoad(activity, iv_coupon, HttpAddressStatic.getImagePrefix(bean.getHousePic().trim()), 0,
				R.drawable.default_pic3);
		// 项目名
		tv_voucher_name.setText(bean.getHouseName());
		// 代金券名称
		tv_voucher_name2.setText("『" + bean.getHouseName() + "』");
		// 代金券售价
		tv_voucher_price.setText("¥" + CheckUtil.FormatmoneyTwo(bean.getHouseVouPrice()));
		// 代金券优惠
		if ("0".equals(bean.getHouseVouPersent())) {
			tv_discount_price.setText(bean.getPreferentialPrice() + "元");
		} else {
			tv_discount_price.setText(bean.getHouseVouPersent() + "%");
		}
		// 有效期
		String days = bean.getDiffDay();
		// diffDay is used as the text to split, so it must be non-null.
		initTime(days);
	}

	private void initTime(String time) {
		// Each character gets its own boxed TextView, so "15" becomes two boxes, "1" and "5". An
		// empty string adds nothing, and each call replaces what ll_day showed.
		ll_day.removeAllViews();
		char[] timeArray = time.toCharArray();
		for (int i = 0; i < timeArray.length; i++) {
			TextView textView = new TextView(getActivity());
			textView.setText(String.valueOf(timeArray[i]));
			textView.setTextSize(14);
			textView.setBackgroundResource(R.drawable.time_bg1);
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(Color.WHITE);
			textView.getPaint().setFakeBoldText(true);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Layout margins are in pixels, so each box sits 2px from the one before.
			// setTextSize(14) above uses sp.
			params.leftMargin = 2;
			textView.setLayoutParams(params);
			ll_day.addView(textView);
		}
	}

	private void buyBelviTraCoupon() {
		setContentShown(false);
		@SuppressLint("HandlerLeak")
		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				setContentShown(true);
				setContentEmpty(false);
				int what = msg.what;

				BaseResponse baseObj = (BaseResponse) msg.obj;
				if (baseObj == null)
					baseObj = new BaseResponse();
				switch (what) {
				case 1:// 请求返回success
					btn_buy_coupon.setEnabled(true);
					String dataStr = baseObj.data;
					// The purchase reply is parsed as a PayBean. The balance is saved under the
					// key "balance", separate from the "Purbalance" key that
					// PurchaseConfirmationActivity writes.
					CouponDetailBean.PayBean pay = CommonUtil.strToBean(dataStr, CouponDetailBean.PayBean.class);
					PsPushUserData.setData(getActivity(), "balance", pay.getBalance());
					// Only the exact string "yes" counts as enough balance. Any other value,
					// including null, goes to web payment.
					if ("yes".equals(pay.getEnoughMoneySign())) {
						// 余额充足
						Intent i = new Intent(activity, PayWayActivity.class);
						i.putExtra("bean", bean);
						startActivity(i);
					} else {
						// 余额不足--网页支付
						Intent i = new Intent(activity, CouponMyWebViewActivity.class);
						i.putExtra("title", "支付");
						i.putExtra("payUrl", pay.getUrl());
						startActivity(i);
						// Finishing the host activity removes the voucher screen from the back
						// stack once the web payment page is open.
						getActivity().finish();
					}
					break;
				case 0:// http成功，访问错误
					btn_buy_coupon.setEnabled(true);
					if (baseObj.getDetail() != null) {
						ToastUser.showToastShort(activity, baseObj.getDetail());
					}
					break;
				case -1:// http失败
					btn_buy_coupon.setEnabled(true);
					setEmptyText("网络异常");
					setContentEmpty(true);
					ToastUser.showToastNetError(activity);
					break;
				default:
					break;
				}
			}
		};
		RequestParams params = new RequestParams();
		// Every field comes from bean, so bean must already hold a successful QUERYHOUSEVOU
		// result. payAmount is the voucher's sale price.
		params.put("projectId", bean.getProjectId());
		params.put("productTypeId", bean.getProjectTypeId());
		params.put("payAmount", bean.getHouseVouPrice());
		params.put("belvitraCouponId", bean.getBelvitraCouponId());
		RequestHelper.request(getActivity(), HttpAddressStatic.BUYHOUSEVOU, params, handler);
	}
}
