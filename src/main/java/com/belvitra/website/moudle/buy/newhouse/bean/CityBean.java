/*
 * Holds one city's id and name plus a Boolean flag; the id and name getters return "" whenever
 * CheckUtil.isEmpty reports the field empty.
 */
package com.belvitra.website.moudle.buy.newhouse.bean;

import com.belvitra.website.tools.CheckUtil;

public class CityBean {
	
	private Boolean isxz;
	private String CityId;
	private String cityName;
	/**
	 * Returns the flag as stored, so it is null until set.
	 */
	public Boolean getIsxz() {
		return isxz;
	}
	public void setIsxz(Boolean isxz) {
		this.isxz = isxz;
	}
	public String getCityName() {
		return CheckUtil.isEmpty(cityName)?"":cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getCityId() {
		return CheckUtil.isEmpty(CityId)?"":CityId;
	}
	public void setCityId(String cityId) {
		CityId = cityId;
	}
	

}
