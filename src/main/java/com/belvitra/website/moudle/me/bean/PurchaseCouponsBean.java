/*
 * Holds one coupon purchase record: picture, title, pay amount, discount text, product name,
 * status, receipt number and payment serial number. Every getter except getHousePic passes its
 * field through CheckUtil. payAmount is a boxed Double returned as text by CheckUtil.getDouble
 * with true. housePic comes back exactly as stored, null included.
 */
package com.belvitra.website.moudle.me.bean;

import com.belvitra.website.moudle.base.BaseBean;
import com.belvitra.website.tools.CheckUtil;

public class PurchaseCouponsBean extends BaseBean {
	private static final long serialVersionUID = 1L;

	private String housePic; // 团购券图片
	/**
	 * The only getter here without CheckUtil, so a missing picture reaches the caller as null.
	 */
	public String getHousePic() {
		return housePic;
	}

	public void setHousePic(String housePic) {
		this.housePic = housePic;
	}

	private String title; // 团购券名称

	public String getTitle() {
		return CheckUtil.getText(title);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	private Double payAmount; // 支付金额

	/**
	 * The setter takes a Double and this getter returns a String, so reading and writing the
	 * property use different types.
	 */
	public String getPayAmount() {
		return CheckUtil.getDouble(payAmount, true);
	}

	public void setPayAmount(Double payAmount) {
		this.payAmount = payAmount;
	}

	private String discountInfo; // 优惠信息

	public String getDiscountInfo() {
		return CheckUtil.getText(discountInfo);
	}

	public void setDiscountInfo(String discountInfo) {
		this.discountInfo = discountInfo;
	}

	private String productName; // 产品名称

	public String getProductName() {
		return CheckUtil.getText(productName);
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	private String status; // 状态

	public String getStatus() {
		return CheckUtil.getText(status);
	}

	public void setStatus(String status) {
		this.status = status;
	}

	private String receiptNum; // 小票号

	public String getReceiptNum() {
		return CheckUtil.getText(receiptNum);
	}

	public void setReceiptNum(String receiptNum) {
		this.receiptNum = receiptNum;
	}

	private String payNum; // 支付流水号

	public String getPayNum() {
		return CheckUtil.getText(payNum);
	}

	public void setPayNum(String payNum) {
		this.payNum = payNum;
	}

}
