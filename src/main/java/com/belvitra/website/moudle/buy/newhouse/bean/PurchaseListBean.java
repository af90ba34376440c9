/*
 * Holds one row of a group-purchase list, including its status and its receipt and payment
 * numbers. Every getter returns an empty string in place of any value that CheckUtil.isEmpty
 * reports as empty, and the setters store their argument as given.
 */
package com.belvitra.website.moudle.buy.newhouse.bean;

import com.belvitra.website.moudle.base.BaseBean;
import com.belvitra.website.tools.CheckUtil;

public class PurchaseListBean extends BaseBean{
	/**
	 * 类型ID
	 */
	private String projectTypeId;
	private String projectId;
	private String housePic;
    private String houseName;
    /**
     * Kept as a String here, while PurchaseDetailBean holds the same-named amount as a Double; an
     * empty value reads back as "" rather than zero.
     */
    private String groupAmount;
    private String discountInfo;
    private String productName;
    /**
     * 状态
     */
    private String status; 
    
    /**
     * 认筹单号
     */
    private String receiptNum;
    /**
     * 付款单号
     */
    private String payNum;
    
	public String getProjectTypeId() {
		return CheckUtil.isEmpty(projectTypeId)?"":projectTypeId;
	}
	public void setProjectTypeId(String projectTypeId) {
		this.projectTypeId = projectTypeId;
	}
	public String getProjectId() {
		return CheckUtil.isEmpty(projectId)?"":projectId;
	}
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	public String getHousePic() {
		return CheckUtil.isEmpty(housePic)?"":housePic;
	}
	public void setHousePic(String housePic) {
		this.housePic = housePic;
	}
	public String getHouseName() {
		return CheckUtil.isEmpty(houseName)?"":houseName;
	}
	public void setHouseName(String houseName) {
		this.houseName = houseName;
	}
	public String getGroupAmount() {
		return CheckUtil.isEmpty(groupAmount)?"":groupAmount;
	}
	public void setGroupAmount(String groupAmount) {
		this.groupAmount = groupAmount;
	}
	public String getDiscountInfo() {
		return CheckUtil.isEmpty(discountInfo)?"":discountInfo;
	}
	public void setDiscountInfo(String discountInfo) {
		this.discountInfo = discountInfo;
	}
	public String getProductName() {
		return CheckUtil.isEmpty(productName)?"":productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getStatus() {
		return CheckUtil.isEmpty(status)?"":status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getReceiptNum() {
		return CheckUtil.isEmpty(receiptNum)?"":receiptNum;
	}
	public void setReceiptNum(String receiptNum) {
		this.receiptNum = receiptNum;
	}
	public String getPayNum() {
		return CheckUtil.isEmpty(payNum)?"":payNum;
	}
	public void setPayNum(String payNum) {
		this.payNum = payNum;
	}
}
