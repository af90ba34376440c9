/*
 * Carries the fields of a purchase demand as plain strings. Setters store values unchanged. Each
 * getter passes its field through CheckUtil.isEmpty and returns an empty string whenever that
 * check reports the field empty.
 */
package com.belvitra.website.moudle.buy.purchasedemand.bean;

import com.belvitra.website.moudle.base.BaseBean;
import com.belvitra.website.tools.CheckUtil;

public class PurchaseDemandBean extends BaseBean {
    /**
     * 投资/自住
     */
    private String intent;
    /**
     * 商品房/二手房
     */
    private String housingType;
    /**
     * 户型
     */
    private String houseType;
    /**
     * 总价区间：最小值
     */
    private String minAmount;
    /**
     * 总价区间：最大值
     */
    private String maxAmount;
    /**
     * 面积区间：最小值
     */
    private String minSquareMetre;
    /**
     * 面积区间：最大值
     */
    private String maxSquareMetre;
    /**
     * 区域选择
     */
    private String areaIds;
    /**
     * 特色标签
     */
    private String tags;
    /**
     * 贷款
     */
    private String loanService;
    /**
     * 贷款名称
     */
    private String loanServiceName;


    /**
     * Every getter follows this pattern, so a caller sees "" rather than whatever value
     * CheckUtil.isEmpty treats as empty.
     */
    public String getIntent() {
        return CheckUtil.isEmpty(intent)?"":intent;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }

    public String getHousingType() {
        return CheckUtil.isEmpty(housingType)?"":housingType;
    }

    public void setHousingType(String housingType) {
        this.housingType = housingType;
    }

    public String getHouseType() {
        return CheckUtil.isEmpty(houseType)?"":houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    /**
     * Amounts are held as strings with no numeric parsing, and nothing checks that minAmount is at
     * most maxAmount.
     */
    public String getMinAmount() {
        return CheckUtil.isEmpty(minAmount)?"":minAmount;
    }

    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }

    public String getMaxAmount() {
        return CheckUtil.isEmpty(maxAmount)?"":maxAmount;
    }

    public void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
    }

    /**
     * The area bounds work like the amount bounds: they are unparsed strings and their order is
     * not checked.
     */
    public String getMinSquareMetre() {
        return CheckUtil.isEmpty(minSquareMetre)?"":minSquareMetre;
    }

    public void setMinSquareMetre(String minSquareMetre) {
        this.minSquareMetre = minSquareMetre;
    }

    public String getMaxSquareMetre() {
        return CheckUtil.isEmpty(maxSquareMetre)?"":maxSquareMetre;
    }

    public void setMaxSquareMetre(String maxSquareMetre) {
        this.maxSquareMetre = maxSquareMetre;
    }

    /**
     * areaIds is stored as one string, in whatever form the caller set.
     */
    public String getAreaIds() {
        return CheckUtil.isEmpty(areaIds)?"":areaIds;
    }

    public void setAreaIds(String areaIds) {
        this.areaIds = areaIds;
    }

    public String getTags() {
        return CheckUtil.isEmpty(tags)?"":tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * loanService and loanServiceName are set independently, and nothing here keeps them
     * consistent with each other.
     */
    public String getLoanService() {
        return CheckUtil.isEmpty(loanService)?"":loanService;
    }

    public void setLoanService(String loanService) {
        this.loanService = loanService;
    }

    public String getLoanServiceName() {
        return CheckUtil.isEmpty(loanServiceName)?"":loanServiceName;
    }

    public void setLoanServiceName(String loanServiceName) {
        this.loanServiceName = loanServiceName;
    }

}
