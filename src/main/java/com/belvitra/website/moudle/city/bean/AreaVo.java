/*
 * One district of a city, read from JSON into id and area_name. getArea_name returns "" in place
 * of null, so callers can show it without a check.
 */
package com.belvitra.website.moudle.city.bean;

import com.belvitra.website.moudle.base.BaseBean;

/**
 * 区域 (JSON keys id, area_name)
 */
public class AreaVo extends BaseBean {

	private static final long serialVersionUID = -4527330873218839260L;
	private Long id;            // 区域ID
	private String area_name;   // 区域名称

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getArea_name() {
		return area_name == null ? "" : area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}
}
