/*
 * Holds a set of summary figures: one amount and several counts. The amount is a boxed Double
 * turned into text by CheckUtil.getDouble with true. Each count is kept as a String and passed
 * through CheckUtil.getText, so no getter hands out the raw field. Because the counts are Strings,
 * no arithmetic is done on them here.
 */
package com.belvitra.website.moudle.me.bean;

import com.belvitra.website.moudle.base.BaseBean;
import com.belvitra.website.tools.CheckUtil;

public class NewsBean extends BaseBean {
	private static final long serialVersionUID = 1L;

	/**
	 * Boxed, so it stays null until set, and the null is passed to CheckUtil.getDouble rather than
	 * treated as zero.
	 */
	private Double amount; // 超出房屋总价(万元)

	public String getAmount() {
		return CheckUtil.getDouble(amount, true);
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	private String belvitraTicketNum; // 好屋券

	public String getBelvitraTicketNum() {
		return CheckUtil.getText(belvitraTicketNum);
	}

	public void setBelvitraTicketNum(String belvitraTicketNum) {
		this.belvitraTicketNum = belvitraTicketNum;
	}

	private String grouponTicketNum; // 团购券

	public String getGrouponTicketNum() {
		return CheckUtil.getText(grouponTicketNum);
	}

	public void setGrouponTicketNum(String grouponTicketNum) {
		this.grouponTicketNum = grouponTicketNum;
	}

	/**
	 * This count and the four after it are plain text passed through CheckUtil.getText, the same
	 * as the ticket counts above.
	 */
	private String intentNum;

	public String getIntentNum() {
		return CheckUtil.getText(intentNum);
	}

	public void setIntentNum(String intentNum) {
		this.intentNum = intentNum;
	}

	private String publishNum;

	public String getPublishNum() {
		return CheckUtil.getText(publishNum);
	}

	public void setPublishNum(String publishNum) {
		this.publishNum = publishNum;
	}

	private String visitedNum;

	public String getVisitedNum() {
		return CheckUtil.getText(visitedNum);
	}

	public void setVisitedNum(String visitedNum) {
		this.visitedNum = visitedNum;
	}

	private String collectNum;

	public String getCollectNum() {
		return CheckUtil.getText(collectNum);
	}

	public void setCollectNum(String collectNum) {
		this.collectNum = collectNum;
	}

	private String recommendNum;

	public String getRecommendNum() {
		return CheckUtil.getText(recommendNum);
	}

	public void setRecommendNum(String recommendNum) {
		this.recommendNum = recommendNum;
	}

}
