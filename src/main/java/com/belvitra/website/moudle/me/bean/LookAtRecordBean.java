/*
 * Holds one record row for a house or case: two price fields, id, title, address, layout, broker
 * details, status and two dates. Most String getters go through CheckUtil.getText, but amount goes
 * through CheckUtil.getIntText instead. The id is returned raw, so null passes through. submitDate
 * and lastChangeDate are stored as longs and formatted with "yyyy-MM-dd HH:mm" on each get.
 */
package com.belvitra.website.moudle.me.bean;

import com.belvitra.website.moudle.base.BaseBean;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;

public class LookAtRecordBean extends BaseBean {
	private static final long serialVersionUID = 1L;

	private String amountWan; // 房屋售价 (万)
	public String getAmountWan() {
		return CheckUtil.getText(amountWan);
	}

	public void setAmountWan(String amountWan) {
		this.amountWan = amountWan;
	}

	private String id; // 房源id（houseid）

	/**
	 * Returned without CheckUtil, unlike the other text fields, so an unset id stays null.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	private String title; // 房屋或案例名称

	public String getTitle() {
		return CheckUtil.getText(title);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	private String amount; // 房屋售价
	
	public String getAmount() {
		// Uses getIntText rather than getText, so this price is formatted differently from
		// amountWan even though both are Strings.
		return CheckUtil.getIntText(amount);
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	private String address; // 房屋地址
	public String getAddress() {
		return CheckUtil.getText(address);
	}

	public void setAddress(String address) {
		this.address = address;
	}

	private String houseType; // 房屋户型

	public String getHouseType() {
		return CheckUtil.getText(houseType);
	}

	public void setHouseType(String houseType) {
		this.houseType = houseType;
	}

	private long submitDate; // 提交日期
	/**
	 * The setter takes a long while this getter returns text; an unset 0 is formatted like any
	 * other value.
	 */
	public String getSubmitDate() {
		return CommonUtil.getTimeFormat("yyyy-MM-dd HH:mm", submitDate)
				.toString();
	}

	public void setSubmitDate(long submitDate) {
		this.submitDate = submitDate;
	}

	private String brokerName; // 经纪人姓名

	public String getBrokerName() {
		return CheckUtil.getText(brokerName);
	}

	public void setBrokerName(String brokerName) {
		this.brokerName = brokerName;
	}

	private String brokerTel; // 经纪人电话

	public String getBrokerTel() {
		return CheckUtil.getText(brokerTel);
	}

	public void setBrokerTel(String brokerTel) {
		this.brokerTel = brokerTel;
	}

	private String status; // 状态（售、已售）

	public String getStatus() {
		return CheckUtil.getText(status);
	}

	public void setStatus(String status) {
		this.status = status;
	}

	private long lastChangeDate; // 最后变更日期

	/**
	 * Formatted with the same pattern as submitDate, so both dates render alike.
	 */
	public String getLastChangeDate() {
		return CommonUtil.getTimeFormat("yyyy-MM-dd HH:mm", lastChangeDate)
				.toString();
	}

	public void setLastChangeDate(long lastChangeDate) {
		this.lastChangeDate = lastChangeDate;
	}

}
