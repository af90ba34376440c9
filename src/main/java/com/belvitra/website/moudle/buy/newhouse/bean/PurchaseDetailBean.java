/*
 * Holds one group-purchase detail record for display. Each string getter returns an empty string
 * in place of any value that CheckUtil.isEmpty reports as empty, while the setters store their
 * argument unchanged, so callers never need their own blank checks.
 */
package com.belvitra.website.moudle.buy.newhouse.bean;

import com.belvitra.website.moudle.base.BaseBean;
import com.belvitra.website.tools.CheckUtil;

public class PurchaseDetailBean extends BaseBean{
    private String houseName;
    private String housePic;
    private String discountInfo;
    private String houseVouPersent;
    /**
     * 楼盘ID
     */
    private String projectId;
    /**
     * 团购金额
     */
    private Double groupAmount;
    /**
     * 团购佣金
     */
    private String commission;
    private String productName;
    /**
     * 优惠价格
     */
    private String preferentialPrice;
	/**
	 * 楼盘类型ID
	 */
    private String projectTypeId; 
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
	public String getDiscountInfo() {
		return CheckUtil.isEmpty(discountInfo)?"":discountInfo;
	}
	public void setDiscountInfo(String discountInfo) {
		this.discountInfo = discountInfo;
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
	/**
	 * When CheckUtil.isDoubleEmpty flags the stored amount, this returns zero; the conditional
	 * promotes the int literal 0 and the Double to double and boxes the result again, so the
	 * caller gets a Double of 0.0.
	 */
	public Double getGroupAmount() {
		return CheckUtil.isDoubleEmpty(groupAmount)?0:groupAmount;
	}
	public void setGroupAmount(Double groupAmount) {
		this.groupAmount = groupAmount;
	}
	public String getCommission() {
		return CheckUtil.isEmpty(commission)?"":commission;
	}
	public void setCommission(String commission) {
		this.commission = commission;
	}
	public String getProductName() {
		return CheckUtil.isEmpty(productName)?"":productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	/**
	 * Unlike the other getters, an empty price falls back to "0" rather than "", so the value can
	 * still be read as a number.
	 */
	public String getPreferentialPrice() {
		return CheckUtil.isEmpty(preferentialPrice)?"0":preferentialPrice;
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
}
