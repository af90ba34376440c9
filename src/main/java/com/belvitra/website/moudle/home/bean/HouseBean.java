/*
 * Plain two-field bean for a search-history entry, read and written through its getters and
 * setters. The stored fields keep whatever was set; only the getters substitute "".
 */
package com.belvitra.website.moudle.home.bean;

import com.belvitra.website.moudle.base.BaseBean;
import com.belvitra.website.tools.CheckUtil;

/**
 * One entry of the search history. MainSearchActivity builds it with the time of the search as
 * houseId and the keyword as houseName, and stores the list as fastjson text, so the bean keeps a
 * no-arg constructor and getters/setters. Getters return "" for null or empty fields.
 */
public class HouseBean extends BaseBean {

	private String houseId;
	private String houseName;

	public HouseBean() {
	}

	/**
	 * Neither argument is checked. Null or empty values are stored as given and turned into ""
	 * only by the getters.
	 */
	public HouseBean(String houseId, String houseName) {
		this.houseId = houseId;
		this.houseName = houseName;
	}

	public String getHouseId() {
		return CheckUtil.isEmpty(houseId) ? "" : houseId;
	}

	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}

	public String getHouseName() {
		return CheckUtil.isEmpty(houseName) ? "" : houseName;
	}

	public void setHouseName(String houseName) {
		this.houseName = houseName;
	}

}
