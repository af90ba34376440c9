/*
 * Collects what a purchase confirmation step needs: group-buy price, coupon balance and deposit
 * fee as Double, product, coupon and project identifiers and yes/no flags as strings, and a
 * RequestParams object for a later HTTP request. Getters are not uniform: the Double getters
 * return 0.0 when CheckUtil.isDoubleEmpty reports the field empty, several string getters go
 * through CheckUtil.getText or getIntText, and isUseCoupon, houseVouPersent, projectId,
 * projectTypeId and params come back exactly as stored, possibly null.
 */
package com.belvitra.website.moudle.buy.newhouse.bean;

import com.belvitra.website.moudle.base.BaseBean;
import com.belvitra.website.tools.CheckUtil;
import com.loopj.android.http.RequestParams;

/**
 * 购买确认bean
 */
public class PurchaseConfirmationBean extends BaseBean {

	private Double groupAmount;// 团购价格
	private String houseName;// 楼盘名称
	private String discountInfo;// 楼盘的优惠信息
	private Double couponAmount;// 抵用券余额
	private Double belvitraCouponFee;// 好屋订金费用

	private String productName;// 商品名：xxx
	private String belvitraCouponId;// 好屋券ID
	private String belvitraCouponVersion;// 好屋券版本
	private String isBuy;// 是否可以购买
	
	private String projectId;// 项目ID
	private String projectTypeId;// 项目类型ID
	private String houseVouPersent;// 好屋券比率
	
	private String isUseCoupon;// 是否可以使用优惠券进行购买
	private String isGroupBuy;// 是否可以进行普通团购
	
	/**
	 * Holds a RequestParams object from the loopj async HTTP library; the getter hands back the
	 * same reference, so changes made through it show up in this bean.
	 */
	private RequestParams params;

	public RequestParams getParams() {
		return params;
	}

	public void setParams(RequestParams params) {
		this.params = params;
	}

	public String getIsUseCoupon() {
		return isUseCoupon;
	}

	public void setIsUseCoupon(String isUseCoupon) {
		this.isUseCoupon = isUseCoupon;
	}

	public String getIsGroupBuy() {
		return CheckUtil.getText(isGroupBuy);
	}

	public void setIsGroupBuy(String isGroupBuy) {
		this.isGroupBuy = isGroupBuy;
	}

	public String getHouseVouPersent() {
		return houseVouPersent;
	}

	public void setHouseVouPersent(String houseVouPersent) {
		this.houseVouPersent = houseVouPersent;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getProjectTypeId() {
		return projectTypeId;
	}

	public void setProjectTypeId(String projectTypeId) {
		this.projectTypeId = projectTypeId;
	}
	public String getIsBuy() {
		return CheckUtil.getText(isBuy);
	}

	public void setIsBuy(String isBuy) {
		this.isBuy = isBuy;
	}
	
	public Double getCouponAmount() {
		// A balance reported empty by isDoubleEmpty reads as 0.0, so zero and empty look the same
		// to callers.
		return CheckUtil.isDoubleEmpty(couponAmount)?0.0:couponAmount.doubleValue();
	}

	public void setCouponAmount(Double couponAmount) {
		this.couponAmount = couponAmount;
	}

	public Double getBelvitraCouponFee() {
		// Same 0.0 substitution as getCouponAmount, applied to the deposit fee.
		return CheckUtil.isDoubleEmpty(belvitraCouponFee)?0.0:belvitraCouponFee.doubleValue();
	}

	public void setBelvitraCouponFee(Double belvitraCouponFee) {
		this.belvitraCouponFee = belvitraCouponFee;
	}

	public String getBelvitraCouponId() {
		return CheckUtil.getText(belvitraCouponId);
	}

	public void setBelvitraCouponId(String belvitraCouponId) {
		this.belvitraCouponId = belvitraCouponId;
	}

	public String getBelvitraCouponVersion() {
		return CheckUtil.getText(belvitraCouponVersion);
	}

	public void setBelvitraCouponVersion(String belvitraCouponVersion) {
		this.belvitraCouponVersion = belvitraCouponVersion;
	}

	public String getDiscountInfo() {
		// The one text field read through CheckUtil.getIntText rather than getText.
		return CheckUtil.getIntText(discountInfo);
	}

	public void setDiscountInfo(String discountInfo) {
		this.discountInfo = discountInfo;
	}

	public String getHouseName() {
		return CheckUtil.getText(houseName);
	}

	public void setHouseName(String houseName) {
		this.houseName = houseName;
	}

	public Double getGroupAmount() {
		return CheckUtil.isDoubleEmpty(groupAmount)?0.0:groupAmount.doubleValue();
	}

	public void setGroupAmount(Double groupAmount) {
		this.groupAmount = groupAmount;
	}

	public String getProductName() {
		return CheckUtil.getText(productName);
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}
}
