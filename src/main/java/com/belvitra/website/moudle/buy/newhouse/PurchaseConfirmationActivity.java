/*
 * Shows a confirmation screen for a group-buy purchase from the PurchaseConfirmationBean passed as
 * the Intent extra "confirmationBean", and submits the order to TUANGOUTICKETDEAL. The amount due
 * depends on two things: whether the voucher was already bought (isBuy "yes"/"no") and whether the
 * coupon checkbox is ticked. initDate and the checkbox listener show those totals. getPaidAmount
 * stores the result in paid, which getRequestParams later sends as payAmount. On a successful
 * reply, enough balance opens PurchasePayWayActivity with the bean carrying the request params;
 * otherwise a web payment page opens. Some failure details open BuyFailedActivity.
 */
package com.belvitra.website.moudle.buy.newhouse;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.constant.HttpAddressStatic;
import com.belvitra.website.implment.request.callback.ITextResponseCallback;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.moudle.base.BaseResponse;
import com.belvitra.website.moudle.buy.newhouse.bean.CouponDetailBean;
import com.belvitra.website.moudle.buy.newhouse.bean.PurchaseConfirmationBean;
import com.belvitra.website.moudle.buy.newhouse.view.CouponMyWebViewActivity;
import com.belvitra.website.moudle.loginAndRegister.LoginActivity;
import com.belvitra.website.moudle.pay.PurchasePayWayActivity;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.PsPushUserData;
import com.belvitra.website.tools.RequestClient;
import com.belvitra.website.tools.ToastUser;
import com.belvitra.website.tools.UserBiz;
import com.loopj.android.http.RequestParams;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

public class PurchaseConfirmationActivity extends BaseFragmentActivity implements OnClickListener {

	/**
	 * Read once in initDate. Every later calculation and request uses it.
	 */
	private PurchaseConfirmationBean confirmationBean;
//  标题 
	private TextView tv_coupon_title;
//	优惠信息
	private TextView discount_info_tv;
//	适用产品:
	private TextView product_name_tv;
//	优惠券数量:
	private TextView tv_purchase_count;
//	使用领到的好屋券:
	private CheckBox coupon_checkBox;
//	优惠券金额
	private TextView coupon_amount_tv;
//	好屋券数额
	private TextView coupon_fee_tv;
//	还需支付
	private TextView tv_pay_count;
//	>>优惠券
	private TextView coupon_amount_tv2;
//	实付金额
	private TextView tv_paid_amount;
//	立即购买
	private Button tv_buy_now;
	
	/**
	 * Besides showing or hiding the coupon rows, ll_coupon's visibility acts as a flag in
	 * getRequestParams: GONE means no coupon can be used.
	 */
	private LinearLayout ll_coupon;
	private LinearLayout ll_coupon2;
	private PopupWindow popupWindow;
	private View popView;
	private TextView tv_voucher_name;
	private TextView tv_discount_price;
	/**
	 * Rebuilt by getRequestParams on each purchase tap. The same object is also attached to
	 * confirmationBean for the next screen.
	 */
	private RequestParams params;
	/**
	 * The total due, set in initDate and recomputed by getPaidAmount on each checkbox change.
	 */
	private Double paid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirmation_purchase);
		setTitle("确定购买");
		
		// initView must run first because the other three init methods use the view fields it
		// sets. initDate needs the checkbox and coupon rows in place to compute paid.
		initView();
		initListener();
		initDate();
		initPopWindow();
	}

	private void initView() {
		ll_coupon = (LinearLayout) findViewById(R.id.ll_coupon);
		ll_coupon2 = (LinearLayout) findViewById(R.id.ll_coupon2);
		tv_coupon_title = (TextView) findViewById(R.id.tv_coupon_title);
		discount_info_tv = (TextView) findViewById(R.id.discount_info_tv);
		product_name_tv = (TextView) findViewById(R.id.product_name_tv);
		tv_purchase_count = (TextView) findViewById(R.id.tv_purchase_count);
		coupon_checkBox = (CheckBox) findViewById(R.id.coupon_checkBox);
		coupon_amount_tv = (TextView) findViewById(R.id.coupon_amount_tv);
		coupon_fee_tv = (TextView) findViewById(R.id.coupon_fee_tv);
		tv_pay_count = (TextView) findViewById(R.id.tv_pay_count);
		coupon_amount_tv2 = (TextView) findViewById(R.id.coupon_amount_tv2);
		tv_paid_amount = (TextView) findViewById(R.id.tv_paid_amount);
		tv_buy_now = (Button) findViewById(R.id.tv_buy_now);
	}

	private void initListener() {
		findViewById(R.id.tv_coupon_description).setOnClickListener(this);
		tv_buy_now.setOnClickListener(this);
		coupon_checkBox.setOnCheckedChangeListener(changeListener);
	}

	private void initDate() {
			confirmationBean = (PurchaseConfirmationBean) getIntent().getSerializableExtra("confirmationBean");
			if (confirmationBean != null) {
				tv_coupon_title.setText(confirmationBean.getHouseName());
				discount_info_tv.setText(confirmationBean.getDiscountInfo());
				product_name_tv.setText("适用产品： " + confirmationBean.getProductName());
				tv_purchase_count.setText("¥ " + CheckUtil.getDouble(confirmationBean.getGroupAmount(), true));
				coupon_amount_tv.setText( CheckUtil.getDouble(confirmationBean.getCouponAmount(), true));
				coupon_amount_tv2.setText("-" + CheckUtil.getDouble(confirmationBean.getCouponAmount(), true));
				// When the voucher was already bought its fee is shown as zero. Otherwise "still
				// to pay" includes it: a group amount of 100 with a fee of 10 shows 110.00.
				if (confirmationBean.getIsBuy().equals("yes")) {
					ToastUser.showToastShort(mActivity, "你已购买过好屋券,请直接使用");
					coupon_fee_tv.setText("¥0.00");
					tv_pay_count.setText(CheckUtil.getDouble(confirmationBean.getGroupAmount(), true));
				}else {
					tv_pay_count.setText(CheckUtil.getDouble(confirmationBean.getGroupAmount()+confirmationBean.getBelvitraCouponFee(), true));
					coupon_fee_tv.setText("¥ " + CheckUtil.getDouble(confirmationBean.getBelvitraCouponFee(), true));
				}
				
				// A coupon amount that formats as "0.00" hides both coupon rows and overrides the
				// "still to pay" text set just above, so the fee is left out of that display.
				if (!CheckUtil.getDouble(confirmationBean.getCouponAmount(), true).equals("0.00")) {
					ll_coupon.setVisibility(View.VISIBLE);
					ll_coupon2.setVisibility(View.VISIBLE);
					tv_paid_amount.setText(CheckUtil.getDouble(getPaidAmount(), true));
				}else {
					tv_pay_count.setText(CheckUtil.getDouble(confirmationBean.getGroupAmount(), true));
					tv_paid_amount.setText(CheckUtil.getDouble(confirmationBean.getGroupAmount(), true));
					ll_coupon.setVisibility(View.GONE);
					ll_coupon2.setVisibility(View.GONE);
					// With no coupon, paid is the plain group amount and is set here directly,
					// without getPaidAmount.
					paid = confirmationBean.getGroupAmount();
				}
			}
		}

	private void initPopWindow() {
		// 获取LayoutInflater实例
		popView = LayoutInflater.from(this).inflate(R.layout.coupon_description_pop, null);
		tv_voucher_name = (TextView) popView.findViewById(R.id.tv_voucher_name);
		tv_discount_price = (TextView) popView.findViewById(R.id.tv_discount_price);
		popView.findViewById(R.id.btn_sub2).setOnClickListener(this);
		popView.findViewById(R.id.call).setOnClickListener(this);

		// 创建PopupWindow实例
		popupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// 设置可以获得焦点
		popupWindow.setFocusable(true);
		// 设置弹窗外可点击
		popupWindow.setOutsideTouchable(true);
	}

	/**
	 * Example with group 100, fee 10 and coupon 20: isBuy "no" and ticked gives 100+10-20=90,
	 * isBuy "yes" and ticked gives 80, and unticked gives 100 either way. The result is also
	 * cached in the paid field.
	 */
	private Double getPaidAmount() {
		Double paid = confirmationBean.getGroupAmount();
		if (confirmationBean.getIsBuy().equals("no") && coupon_checkBox.isChecked()) {
			paid = paid + confirmationBean.getBelvitraCouponFee()
					- confirmationBean.getCouponAmount();
		} else if (confirmationBean.getIsBuy().equals("yes") && coupon_checkBox.isChecked()) {
			paid = paid - confirmationBean.getCouponAmount();
		}
		this.paid = paid;
		return paid;
	}

	/**
	 * Returns "yes" when the checkbox is ticked and "no" otherwise.
	 */
	private String getIsUseCoupon() {
		return coupon_checkBox.isChecked() ? "yes" : !coupon_checkBox.isChecked() ? "no" : "no";
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the voucher detail screen for the same project.
		case R.id.tv_coupon_description: {
			Intent coupon = new Intent(this, CouponDetailActivity.class);
			coupon.putExtra("projectId", confirmationBean.getProjectId());
			startActivity(coupon);
			break;
		}
		case R.id.tv_buy_now: {
			MobclickAgent.onEvent(this, "haowuapp_querengoumai_lijigoumai");
			TCAgent.onEvent(this, "haowuapp_querengoumai_lijigoumai");
			if (UserBiz.getUser(this).isLoginFlag()) {
				// Blocks repeat taps while the deal request runs. onFinish in requestTicketDeal
				// makes the button clickable again.
				tv_buy_now.setClickable(false);
				requestTicketDeal();
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		}
		case R.id.call:
		case R.id.btn_sub2: {
			popupWindow.dismiss();
			break;
		}
		default:
			break;
		}
	}

	OnCheckedChangeListener changeListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Each change refreshes the coupon discount text, the "still to pay" text and the paid
			// total. The fee is added only when the box is ticked and isBuy is "no".
			if (isChecked) {
				coupon_amount_tv2.setText("-" + CheckUtil.getDouble(confirmationBean.getCouponAmount(), true));
			} else {
				coupon_amount_tv2.setText("0");
			}
			if (isChecked && confirmationBean.getIsBuy().equals("no")) {
				tv_pay_count.setText(CheckUtil.getDouble(confirmationBean.getGroupAmount() + confirmationBean.getBelvitraCouponFee(), true));
			}else {
				tv_pay_count.setText(CheckUtil.getDouble(confirmationBean.getGroupAmount(), true));
			}
			tv_paid_amount.setText(CheckUtil.getDouble(getPaidAmount(), true));
		}

	};
	
	private void showPop(){
		tv_voucher_name.setText("『"+confirmationBean.getHouseName()+"』");
		if (!confirmationBean.getHouseVouPersent().equals("")) {
			tv_discount_price.setText(confirmationBean.getHouseVouPersent()+"%");
		}
		// 在根布局中居中显示弹窗
		popupWindow.showAtLocation((View) findViewById(R.id.parent), Gravity.CENTER, 0, 0);
	}
	private void requestTicketDeal() {
		getRequestParams();
		// Params are built first, so payAmount reflects the paid value at the moment of the tap.
		RequestClient.request(this, HttpAddressStatic.TUANGOUTICKETDEAL, params, new ITextResponseCallback() {

			@Override
			public void onFinish() {
				// Restores the buy button whether the request succeeded or failed.
				tv_buy_now.setClickable(true);
			}

			@Override
			public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
				ToastUser.showToastNetError(PurchaseConfirmationActivity.this);
			}

			@Override
			public void onSuccess(String responseString) {
				BaseResponse obj =  CommonUtil.strToBean(responseString, BaseResponse.class);
				// A reply that cannot be parsed gives null and is ignored here. Only an isOk reply
				// goes on to parse a PayBean.
				if (obj!= null&&obj.isOk()) {
					String dataStr = obj.data;
					CouponDetailBean.PayBean pay = CommonUtil.strToBean(dataStr, CouponDetailBean.PayBean.class);
					// Saved under "Purbalance", apart from the "balance" key that
					// CouponDetailFragment writes.
					PsPushUserData.setData(PurchaseConfirmationActivity.this, "Purbalance", pay.getBalance());
					if ("yes".equals(pay.getEnoughMoneySign())) {
						// 余额充足
						Intent i = new Intent(PurchaseConfirmationActivity.this, PurchasePayWayActivity.class);
						// The bean carries the same params that were just sent, so the pay-way
						// screen receives the same request fields.
						confirmationBean.setParams(params);
						i.putExtra("bean", confirmationBean);
						startActivity(i);
					}else{
						// 余额不足--网页支付
						Intent intent = new Intent(PurchaseConfirmationActivity.this, CouponMyWebViewActivity.class);
						intent.putExtra("title", "支付");
						intent.putExtra("payUrl", pay.getUrl());
						startActivity(intent);
					}
				}else if(obj!=null&&CheckUtil.getIsIntent(PurchaseConfirmationActivity.this, obj.getDetail().trim())){
					Intent intent = new Intent(PurchaseConfirmationActivity.this, BuyFailedActivity.class);
					intent.putExtra("failed_reason", obj.getDetail());
					startActivity(intent);
				}
			}

			@Override
			public void onStart() {

			}
		});
	}

	private void getRequestParams() {
		params = new RequestParams();
		params.put("projectId", confirmationBean.getProjectId());
		params.put("productTypeId", confirmationBean.getProjectTypeId());
		// paid is turned into a string and formatted by CheckUtil.FormatmoneyTwo2 before sending.
		params.put("payAmount",CheckUtil.FormatmoneyTwo2(paid+""));
		// The coupon id is sent only when the box is ticked and the coupon row is shown.
		if (coupon_checkBox.isChecked() && ll_coupon.getVisibility() == View.VISIBLE) {
		params.put("belvitraCouponId", confirmationBean.getBelvitraCouponId());
		}
		// When the coupon rows are hidden, "no" is sent whatever the checkbox state.
		if (ll_coupon.getVisibility() == View.GONE) {
			params.put("isUseCoupon", "no");
		}else {
		params.put("isUseCoupon", getIsUseCoupon());
		}
		params.put("belvitraCouponVersion", confirmationBean.getBelvitraCouponVersion());
		params.put("isBuyBelviTraCoupon", confirmationBean.getIsBuy());
	}
}
