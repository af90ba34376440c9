/*
 * Holds one Dlectronic details record: project, invoice, client, amount, date and payment fields,
 * plus a list of DlectronicDetailsCollectionBean entries. Every String getter passes its field
 * through CheckUtil.getText before returning it. groupbyCreateTime is stored as a long and
 * returned as text from CommonUtil.getTimeFormat with the pattern "yyyy-MM-dd HH:mm". getList
 * returns the stored list itself, which is null until setList is called.
 */
package com.belvitra.website.moudle.me.bean;

import com.belvitra.website.moudle.base.BaseBean;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;

import java.util.ArrayList;

public class DlectronicDetailsBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String payContent;

	public String getPayContent() {
		return CheckUtil.getText(payContent);
	}

	public void setPayContent(String payContent) {
		this.payContent = payContent;
	}

	private String projectName; // 项目名称

	public String getProjectName() {
		return CheckUtil.getText(projectName);
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	private String invoiceNo; // 发票号码

	public String getInvoiceNo() {
		return CheckUtil.getText(invoiceNo);
	}

	public void setInvoiceNo(String invoiceNo) {
		this.invoiceNo = invoiceNo;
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

	private String amount; // 总金额

	public String getAmount() {
		return CheckUtil.getText(amount);
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	private String groupbyCreate; // 发票日期
	/**
	 * Defaults to 0 until it is set, and that 0 is still passed to the formatter rather than
	 * skipped.
	 */
	private long groupbyCreateTime; // 发票日期

	public String getGroupbyCreate() {
		return CheckUtil.getText(groupbyCreate);
	}

	public void setGroupbyCreate(String groupbyCreate) {
		this.groupbyCreate = groupbyCreate;
	}

	/**
	 * The getter and setter types differ: the setter takes the raw long, while this getter returns
	 * formatted text, with toString turning the formatter's result into a String.
	 */
	public String getGroupbyCreateTime() {
		return CommonUtil.getTimeFormat("yyyy-MM-dd HH:mm", groupbyCreateTime)
				.toString();
	}

	public void setGroupbyCreateTime(long groupbyCreateTime) {
		this.groupbyCreateTime = groupbyCreateTime;
	}

	private String payType; // 支付方式

	public String getPayType() {
		return CheckUtil.getText(payType);
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	/**
	 * Not passed through CheckUtil, so callers get exactly the list that was set, including null.
	 */
	private ArrayList<DlectronicDetailsCollectionBean> list;

	public ArrayList<DlectronicDetailsCollectionBean> getList() {
		return list;
	}

	public void setList(ArrayList<DlectronicDetailsCollectionBean> list) {
		this.list = list;
	}

}
