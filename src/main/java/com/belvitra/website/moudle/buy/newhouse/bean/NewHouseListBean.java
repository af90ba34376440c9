/*
 * Holds one entry of a property listing as flat strings: ids, name, picture, type, list and
 * average prices, group-buy price, city and district, and discount text. Every getter returns ""
 * when CheckUtil.isEmpty reports its field empty, and every setter stores its argument unchanged,
 * so all numeric values arrive as text that callers must parse.
 */
package com.belvitra.website.moudle.buy.newhouse.bean;

import com.belvitra.website.moudle.base.BaseResponse;
import com.belvitra.website.tools.CheckUtil;

public class NewHouseListBean extends BaseResponse {
	private static final long serialVersionUID = -8432937912640658739L;
	private String projectId;
	private String houseId;// 楼盘ID
	private String houseName;// 楼盘名称
	private String housePic;// 楼盘图片
	private String houseType;// 房型：1新房  0二手房
	private String houseBj;//标价
	private String cityName;// 城市
	private String areaName;// 行政地址
	private String averagePrice;// 均价
	private String groupAmount;//团购价
	private String discountInfo;//优惠信息，为空则不展示，有值显示next图标
	
	public String getProjectId() {
		return CheckUtil.isEmpty(projectId)?"":projectId;
	}
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getHouseId() {
		return CheckUtil.isEmpty(houseId)?"":houseId;
	}
	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}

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
	public String getHouseBj() {
		return CheckUtil.isEmpty(houseBj)?"":houseBj;
	}
	public void setHouseBj(String houseBj) {
		this.houseBj = houseBj;
	}
	public String getCityName() {
		return CheckUtil.isEmpty(cityName)?"":cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getAreaName() {
		return CheckUtil.isEmpty(areaName)?"":areaName;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	public String getAveragePrice() {
		// An empty average price reads as "" here but as "0" in the detail bean, so shared
		// formatting code must accept both.
		return CheckUtil.isEmpty(averagePrice)?"":averagePrice;
	}
	public void setAveragePrice(String averagePrice) {
		this.averagePrice = averagePrice;
	}
	public String getGroupAmount() {
		return CheckUtil.isEmpty(groupAmount)?"":groupAmount;
	}
	public void setGroupAmount(String groupAmount) {
		this.groupAmount = groupAmount;
	}
	public String getHouseType() {
		// An empty type reads as "", which matches neither "1" nor "0", so a check such as
		// equals("1") sends it down whatever branch handles values other than "1".
		return CheckUtil.isEmpty(houseType)?"":houseType;
	}
	public void setHouseType(String houseType) {
		this.houseType = houseType;
	}
	public String getDiscountInfo() {
		return CheckUtil.isEmpty(discountInfo)?"":discountInfo;
	}
	public void setDiscountInfo(String discountInfo) {
		this.discountInfo = discountInfo;
	}
	
}
