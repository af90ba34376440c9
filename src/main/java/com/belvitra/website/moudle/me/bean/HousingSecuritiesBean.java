/*
 * Holds one housing record for display. The getters turn raw values into text: projectName goes
 * through CheckUtil.getText, and priceAmount goes through CheckUtil.getDouble with true. buyTime
 * and projectEndTime are formatted with "yyyy-MM-dd", with no time of day. housePic is returned
 * unchanged.
 */
package com.belvitra.website.moudle.me.bean;

import com.belvitra.website.moudle.base.BaseBean;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;

public class HousingSecuritiesBean extends BaseBean {
	private static final long serialVersionUID = 1L;

	private String projectName; // 项目名称

	public String getProjectName() {
		return CheckUtil.getText(projectName);
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	/**
	 * Boxed Double, so it is null rather than 0 until set, and that null is handed on to
	 * CheckUtil.getDouble.
	 */
	private Double priceAmount; // 权益总价

	public String getPriceAmount() {
		return CheckUtil.getDouble(priceAmount, true);
	}

	public void setPriceAmount(Double priceAmount) {
		this.priceAmount = priceAmount;
	}

	private long buyTime; // 购房日期

	public String getBuyTime() {
		return CommonUtil.getTimeFormat("yyyy-MM-dd", buyTime).toString();
	}

	public void setBuyTime(long buyTime) {
		this.buyTime = buyTime;
	}

	private long projectEndTime; // 到期时间

	public String getProjectEndTime() {
		return CommonUtil.getTimeFormat("yyyy-MM-dd", projectEndTime)
				.toString();
	}

	public void setProjectEndTime(long projectEndTime) {
		this.projectEndTime = projectEndTime;
	}

	private String housePic;// 房源图片

	public String getHousePic() {
		return housePic;
	}

	public void setHousePic(String housePic) {
		this.housePic = housePic;
	}

	/**
	 * Static accessor that returns the class's serialVersionUID constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
