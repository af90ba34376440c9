/*
 * Carries one coupon's detail values for a property project, all as strings: name, coupon number,
 * face value, preferential price, commission, picture, ratio, project ids and days until expiry,
 * plus a nested PayBean for payment data. Every getter in both classes returns "" when
 * CheckUtil.isEmpty reports its field empty, and setters store values unchanged, so callers parse
 * amounts and counts themselves.
 */
package com.belvitra.website.moudle.buy.newhouse.bean;

import com.belvitra.website.moudle.base.BaseBean;
import com.belvitra.website.tools.CheckUtil;

/**
 * 优惠券详情bean
 */
public class CouponDetailBean extends BaseBean {

	private String houseName;// 楼盘名称
	private String belvitraCouponId;// 好屋券编号
	private String houseVouPrice;// 楼盘抵用券面额
	private String preferentialPrice;// 优先抵用券抵用价格
	private String commission;// 好屋经纪人佣金
	private String projectTypeId;
	private String housePic;// 楼盘图片
	private String houseVouPersent;// 抵用券比例
	private String projectId;
	private String diffDay;//到期天数

	/**
	 * An empty expiry count reads as "" rather than "0", so parsing the result as a number must
	 * handle the empty string.
	 */
	public String getDiffDay() {
		return CheckUtil.isEmpty(diffDay)?"":diffDay;
	}

	public void setDiffDay(String diffDay) {
		this.diffDay = diffDay;
	}

	public String getHouseName() {
		return CheckUtil.isEmpty(houseName)?"":houseName;
	}

	public void setHouseName(String houseName) {
		this.houseName = houseName;
	}

	public String getHousePic() {
		return CheckUtil.isEmpty(housePic)?"":housePic;
	}

	public void setHousePic(String housePic) {
		this.housePic = housePic;
	}

	public String getHouseVouPersent() {
		return CheckUtil.isEmpty(houseVouPersent)?"":houseVouPersent;
	}

	public void setHouseVouPersent(String houseVouPersent) {
		this.houseVouPersent = houseVouPersent;
	}

	public String getProjectId() {
		return CheckUtil.isEmpty(projectId)?"":projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getCommission() {
		return CheckUtil.isEmpty(commission)?"":commission;
	}

	public void setCommission(String commission) {
		this.commission = commission;
	}

	/**
	 * Face value is kept as text with no numeric check, so a non-numeric value passes through
	 * unchanged.
	 */
	public String getHouseVouPrice() {
		return CheckUtil.isEmpty(houseVouPrice)?"":houseVouPrice;
	}

	public void setHouseVouPrice(String houseVouPrice) {
		this.houseVouPrice = houseVouPrice;
	}

	public String getPreferentialPrice() {
		return CheckUtil.isEmpty(preferentialPrice)?"":preferentialPrice;
	}

	public void setPreferentialPrice(String preferentialPrice) {
		this.preferentialPrice = preferentialPrice;
	}

	public String getProjectTypeId() {
		return CheckUtil.isEmpty(projectTypeId)?"":projectTypeId;
	}

	public void setProjectTypeId(String projectTypeId) {
		this.projectTypeId = projectTypeId;
	}

	public String getBelvitraCouponId() {
		return CheckUtil.isEmpty(belvitraCouponId)?"":belvitraCouponId;
	}

	public void setBelvitraCouponId(String belvitraCouponId) {
		this.belvitraCouponId = belvitraCouponId;
	}
	/**
	 * Separate holder for payment data: a URL, the enoughMoneySign text and a balance, each read
	 * through the same empty-to-"" rule.
	 */
	public static class PayBean extends BaseBean{
		private String url;
		private String enoughMoneySign;
		private String balance;
		public String getUrl() {
			return CheckUtil.isEmpty(url)?"":url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public String getEnoughMoneySign() {
			return CheckUtil.isEmpty(enoughMoneySign)?"":enoughMoneySign;
		}
		public void setEnoughMoneySign(String enoughMoneySign) {
			this.enoughMoneySign = enoughMoneySign;
		}
		public String getBalance() {
			// Balance stays text; an empty one reads as "" rather than "0".
			return CheckUtil.isEmpty(balance)?"":balance;
		}
		public void setBalance(String balance) {
			this.balance = balance;
		}
	}
}
