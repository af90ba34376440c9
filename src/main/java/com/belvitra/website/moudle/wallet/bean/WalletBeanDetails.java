/*
 * Holds one wallet record's detail as eight string fields with plain setters, and has no parsing
 * step of its own, unlike the wallet list beans.
 */
package com.belvitra.website.moudle.wallet.bean;

import com.belvitra.website.moudle.base.BaseBean;
import com.belvitra.website.tools.CheckUtil;

/**
 * 收支详情（wallets/dealDetail.do 的 data）。status is the record's status name, not the
 * response status. Every getter returns "" for an empty value.
 */
public class WalletBeanDetails extends BaseBean {

	/**
	 * The fixed serial id keeps serialized copies readable while the fields stay the same.
	 */
	private static final long serialVersionUID = -6020431577964452107L;

	private String type;// 类型，如 "收入【佣金】"
	private String id;// 编号
	private String status;// 状态
	private String projectName;// 项目名称
	private String money;// 金额
	private String customer;// 客户
	private String dealopt;// 操作
	private String dealtime;// 时间

	public String getType() {
		return CheckUtil.isEmpty(type) ? "" : type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getId() {
		// An empty value reads as "", so joining it into text adds nothing rather than the word
		// null.
		return CheckUtil.isEmpty(id) ? "" : id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStatus() {
		return CheckUtil.isEmpty(status) ? "" : status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getProjectName() {
		return CheckUtil.isEmpty(projectName) ? "" : projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getMoney() {
		// Money stays as text, so no number is parsed here and the value is shown as it was sent.
		return CheckUtil.isEmpty(money) ? "" : money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getCustomer() {
		return CheckUtil.isEmpty(customer) ? "" : customer;
	}

	public void setCustomer(String customer) {
		this.customer = customer;
	}

	public String getDealopt() {
		return CheckUtil.isEmpty(dealopt) ? "" : dealopt;
	}

	public void setDealopt(String dealopt) {
		this.dealopt = dealopt;
	}

	public String getDealtime() {
		// Kept as the raw string; this class does no date formatting.
		return CheckUtil.isEmpty(dealtime) ? "" : dealtime;
	}

	public void setDealtime(String dealtime) {
		this.dealtime = dealtime;
	}
}
