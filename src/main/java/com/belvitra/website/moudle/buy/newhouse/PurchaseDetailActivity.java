/*
 * Loads one group-buy product by the "projectTypeId" extra and shows it. The buy button either
 * sends the user to LoginActivity or requests the confirmation data. Both requests go through
 * RequestHelper with a Handler whose msg.what selects the case: 1 success, 0 a failed reply whose
 * detail is shown, -1 a network error. The bean loaded by the first request is read by
 * obtainConfirmation and fillConfirmation. tv_empty serves as the loading text, the empty view and
 * the tap-to-retry view.
 */
package com.belvitra.website.moudle.buy.newhouse;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.WebsiteApplication;
import com.belvitra.website.constant.HttpAddressStatic;
import com.belvitra.website.implment.request.RequestHelper;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.moudle.base.BaseResponse;
import com.belvitra.website.moudle.buy.newhouse.bean.PurchaseConfirmationBean;
import com.belvitra.website.moudle.buy.newhouse.bean.PurchaseDetailBean;
import com.belvitra.website.moudle.loginAndRegister.LoginActivity;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.ToastUser;
import com.belvitra.website.tools.UserBiz;
import com.loopj.android.http.RequestParams;

/**
 * 团购详情: one group-buy product of a project, loaded from QUERYTUANGOUDETAIL by the
 * "projectTypeId" extra. Buying loads the user's confirmation data from QUERYTUANGOUCONFIRM and
 * opens PurchaseConfirmationActivity with it as "confirmationBean".
 */
public class PurchaseDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
	private String projectTypeId;
	/**
	 * Assigned only when the detail reply parses; obtainConfirmation and fillConfirmation read it.
	 */
	private PurchaseDetailBean bean;

	private View sv_purchase_detail;
	private TextView tv_empty;
	private ImageView iv_purchase_pic;
	private TextView tv_purchase_house_name;
	private TextView tv_purchase_discount;
	private TextView tv_purchase_product;
	private TextView tv_purchase_amount;
	private TextView tv_purchase_coupon;
	private TextView tv_purchase_commission;
	private Button btn_purchase_buy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_detail);
		setTitle("团购详情");
		projectTypeId = getIntent().getStringExtra("projectTypeId");
		initView();
		obtainData();
	}

	private void initView() {
		sv_purchase_detail = findViewById(R.id.sv_purchase_detail);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		iv_purchase_pic = (ImageView) findViewById(R.id.iv_purchase_pic);
		tv_purchase_house_name = (TextView) findViewById(R.id.tv_purchase_house_name);
		tv_purchase_discount = (TextView) findViewById(R.id.tv_purchase_discount);
		tv_purchase_product = (TextView) findViewById(R.id.tv_purchase_product);
		tv_purchase_amount = (TextView) findViewById(R.id.tv_purchase_amount);
		tv_purchase_coupon = (TextView) findViewById(R.id.tv_purchase_coupon);
		tv_purchase_commission = (TextView) findViewById(R.id.tv_purchase_commission);
		btn_purchase_buy = (Button) findViewById(R.id.btn_purchase_buy);
		btn_purchase_buy.setOnClickListener(this);
		tv_empty.setOnClickListener(this);
	}

	/**
	 * Shows msg in place of the detail; a non-null msg with the detail hidden is the fail view,
	 * which reloads on tap.
	 */
	private void showEmpty(String msg) {
		tv_empty.setText(msg);
		tv_empty.setVisibility(View.VISIBLE);
		sv_purchase_detail.setVisibility(View.GONE);
	}

	private void obtainData() {
		showEmpty("加载中...");
		// Not clickable while loading, so taps on the loading text can't start a second request;
		// the handler turns it back on for every outcome.
		tv_empty.setClickable(false);
		@SuppressLint("HandlerLeak")
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				tv_empty.setClickable(true);
				// A null reply is replaced by an empty BaseResponse, so getDetail and data can be
				// read without further checks.
				BaseResponse baseObj = (BaseResponse) msg.obj;
				if (baseObj == null) {
					baseObj = new BaseResponse();
				}
				switch (msg.what) {
				case 1:
					// When strToBean gives null, the screen shows the empty state and stays
					// tappable for a retry.
					bean = CommonUtil.strToBean(baseObj.data, PurchaseDetailBean.class);
					if (bean == null) {
						showEmpty("暂无数据，点击重试");
					} else {
						setData();
					}
					break;
				case 0:
					ToastUser.showToastShort(PurchaseDetailActivity.this, baseObj.getDetail());
					// getDetail never returns null, so an empty detail still shows "，点击重试" alone
					// rather than "null，点击重试".
					showEmpty(baseObj.getDetail() + "，点击重试");
					break;
				case -1:
					ToastUser.showToastNetError(PurchaseDetailActivity.this);
					showEmpty("网络异常，点击重试");
					break;
				default:
					break;
				}
			}
		};
		RequestParams params = new RequestParams();
		params.put("projectTypeId", projectTypeId);
		RequestHelper.request(this, HttpAddressStatic.QUERYTUANGOUDETAIL, params, handler);
	}

	private void setData() {
		// Reached only with a non-null bean; it hides the fail view and reveals the detail.
		tv_empty.setVisibility(View.GONE);
		sv_purchase_detail.setVisibility(View.VISIBLE);
		WebsiteApplication.getInstance().getDisplayer().listLoad(this, iv_purchase_pic,
				HttpAddressStatic.getImagePrefix(bean.getHousePic().trim()), 0, R.drawable.default_pic3);
		tv_purchase_house_name.setText(bean.getHouseName());
		tv_purchase_discount.setText(bean.getDiscountInfo());
		tv_purchase_product.setText("适用产品：" + bean.getProductName());
		tv_purchase_amount.setText("¥" + CheckUtil.getDouble(bean.getGroupAmount(), true));
		// The coupon label prefers the percentage, as on the new-house detail: percent "5" shows
		// "5%", percent "0" or empty with price "500" shows "500元"; neither hides it.
		String persent = bean.getHouseVouPersent();
		if (!CheckUtil.isEmpty(persent) && !"0".equals(persent)) {
			tv_purchase_coupon.setVisibility(View.VISIBLE);
			tv_purchase_coupon.setText("好屋券优惠：" + persent + "%");
		} else if (!"0".equals(bean.getPreferentialPrice())) {
			tv_purchase_coupon.setVisibility(View.VISIBLE);
			tv_purchase_coupon.setText("好屋券优惠：" + bean.getPreferentialPrice() + "元");
		} else {
			tv_purchase_coupon.setVisibility(View.GONE);
		}
		// Shown only when the commission is neither empty nor "0"; for example "2000" shows
		// "推荐佣金：2000元".
		if (CheckUtil.isEmpty(bean.getCommission()) || "0".equals(bean.getCommission())) {
			tv_purchase_commission.setVisibility(View.GONE);
		} else {
			tv_purchase_commission.setVisibility(View.VISIBLE);
			tv_purchase_commission.setText("推荐佣金：" + bean.getCommission() + "元");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_empty:
			obtainData();
			break;
		case R.id.btn_purchase_buy:
			// Login is checked at tap time, so a user who logs in and comes back can buy without
			// reloading the detail.
			if (UserBiz.getUser(this).isLoginFlag()) {
				// Disabled until the reply, so one tap sends one request.
				btn_purchase_buy.setEnabled(false);
				obtainConfirmation();
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Loads the user's side of the purchase (coupon balance, coupon fee, whether the coupon is
	 * already bought) for this product and opens the confirmation screen.
	 */
	private void obtainConfirmation() {
		@SuppressLint("HandlerLeak")
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Re-enabled first, whatever the outcome, so a failed or unknown reply never
				// leaves the button dead.
				btn_purchase_buy.setEnabled(true);
				BaseResponse baseObj = (BaseResponse) msg.obj;
				switch (msg.what) {
				case 1:
					PurchaseConfirmationBean confirmationBean = CommonUtil.strToBean(baseObj.data, PurchaseConfirmationBean.class);
					// A success without parsable data still opens the confirmation screen;
					// fillConfirmation then copies every field it covers from the detail bean.
					if (confirmationBean == null) {
						confirmationBean = new PurchaseConfirmationBean();
					}
					fillConfirmation(confirmationBean);
					Intent intent = new Intent(PurchaseDetailActivity.this, PurchaseConfirmationActivity.class);
					intent.putExtra("confirmationBean", confirmationBean);
					startActivity(intent);
					break;
				case 0:
					ToastUser.showToastShort(PurchaseDetailActivity.this, baseObj.getDetail());
					break;
				case -1:
					ToastUser.showToastNetError(PurchaseDetailActivity.this);
					break;
				default:
					break;
				}
			}
		};
		RequestParams params = new RequestParams();
		// The key names differ: the detail's projectTypeId is sent as "productTypeId", next to
		// "projectId".
		params.put("projectId", bean.getProjectId());
		params.put("productTypeId", bean.getProjectTypeId());
		RequestHelper.request(this, HttpAddressStatic.QUERYTUANGOUCONFIRM, params, handler);
	}

	/**
	 * Whatever the reply leaves empty is taken from the product shown here.
	 */
	private void fillConfirmation(PurchaseConfirmationBean c) {
		if (CheckUtil.isEmpty(c.getProjectId())) {
			c.setProjectId(bean.getProjectId());
		}
		if (CheckUtil.isEmpty(c.getProjectTypeId())) {
			c.setProjectTypeId(bean.getProjectTypeId());
		}
		// Unlike the text fields around it, only null counts as missing here, so an empty
		// percentage in the reply is kept.
		if (c.getHouseVouPersent() == null) {
			c.setHouseVouPersent(bean.getHouseVouPersent());
		}
		if (CheckUtil.isEmpty(c.getHouseName())) {
			c.setHouseName(bean.getHouseName());
		}
		if (CheckUtil.isEmpty(c.getDiscountInfo())) {
			c.setDiscountInfo(bean.getDiscountInfo());
		}
		if (CheckUtil.isEmpty(c.getProductName())) {
			c.setProductName(bean.getProductName());
		}
		// A group amount of 0 is treated as not sent and replaced by the detail's amount.
		if (c.getGroupAmount() == 0) {
			c.setGroupAmount(bean.getGroupAmount());
		}
	}
}
