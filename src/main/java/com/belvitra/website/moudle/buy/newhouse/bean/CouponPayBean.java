/*
 * Wraps the single payment URL of a coupon purchase; getPayUrl returns "" whenever
 * CheckUtil.isEmpty reports the stored URL empty.
 */
package com.belvitra.website.moudle.buy.newhouse.bean;

import com.belvitra.website.moudle.base.BaseBean;
import com.belvitra.website.tools.CheckUtil;

/**
 * 优惠券支付bean
 */
public class CouponPayBean extends BaseBean {

	private static final long serialVersionUID = 791577254412565460L;
	private String payUrl;

	public String getPayUrl() {
		return CheckUtil.isEmpty(payUrl) ? "" : payUrl;
	}

	public void setPayUrl(String payUrl) {
		this.payUrl = payUrl;
	}
}
