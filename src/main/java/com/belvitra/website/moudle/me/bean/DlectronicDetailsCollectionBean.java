/*
 * Holds one entry of a Dlectronic details list. pose_no and invoice_amount are returned raw, so
 * null reaches the caller. strAmount goes through CheckUtil.getText. time is kept as a long and
 * formatted with "yyyy-MM-dd HH:mm" on every get.
 */
package com.belvitra.website.moudle.me.bean;

import com.belvitra.website.moudle.base.BaseBean;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;

public class DlectronicDetailsCollectionBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	private String pose_no; // 发票编号

	public String getPose_no() {
		return pose_no;
	}

	public void setPose_no(String pose_no) {
		this.pose_no = pose_no;
	}

	private String invoice_amount; // 开票金额

	public String getInvoice_amount() {
		return invoice_amount;
	}

	public void setInvoice_amount(String invoice_amount) {
		this.invoice_amount = invoice_amount;
	}

	private long time; // 录入日期

	/**
	 * The setter takes a long but this getter returns a String, and an unset time of 0 is still
	 * formatted.
	 */
	public String getTime() {
		return CommonUtil.getTimeFormat("yyyy-MM-dd HH:mm", time).toString();
	}

	public void setTime(long time) {
		this.time = time;
	}

	private String strAmount; // 代电商打印

	public String getStrAmount() {
		return CheckUtil.getText(strAmount);
	}

	public void setStrAmount(String strAmount) {
		this.strAmount = strAmount;
	}

}
