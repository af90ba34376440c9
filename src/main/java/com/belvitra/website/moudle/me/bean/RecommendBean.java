/*
 * Holds one recommended client record. MyRecommendAdapter reads it to fill a list row.
 * getClientState returns the text that the adapter compares with string resources to pick a label
 * and colour. getUpdateTime gives the row's date as "yyyy-MM-dd", with no time of day. The
 * remaining fields are returned through CheckUtil.getText.
 */
package com.belvitra.website.moudle.me.bean;

import com.belvitra.website.moudle.base.BaseBean;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;

public class RecommendBean extends BaseBean {
	private static final long serialVersionUID = 1L;

	/**
	 * A boxed Long, unlike the primitive long timestamps in the other beans, so it is null until
	 * setUpdateTime is called.
	 */
	private Long updateTime; // 更新时间

	public String getUpdateTime() {
		return CommonUtil.getTimeFormat("yyyy-MM-dd", updateTime).toString();
	}

	public void setUpdateTime(Long updateTime) {
		this.updateTime = updateTime;
	}

	private String clientState; // 客户状态

	/**
	 * The adapter calls equals on this result, so its exact text decides which status branch is
	 * chosen.
	 */
	public String getClientState() {
		return CheckUtil.getText(clientState);
	}

	public void setClientState(String clientState) {
		this.clientState = clientState;
	}

	private String clientId; // 客户id

	public String getClientId() {
		return CheckUtil.getText(clientId);
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	private String houseName; // 房源具体信息

	public String getHouseName() {
		return CheckUtil.getText(houseName);
	}

	public void setHouseName(String houseName) {
		this.houseName = houseName;
	}

	private String clientName; // 客户姓名

	public String getClientName() {
		return CheckUtil.getText(clientName);
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	private String clientPhone; // 客户电话

	public String getClientPhone() {
		return CheckUtil.getText(clientPhone);
	}

	public void setClientPhone(String clientPhone) {
		this.clientPhone = clientPhone;
	}
}
