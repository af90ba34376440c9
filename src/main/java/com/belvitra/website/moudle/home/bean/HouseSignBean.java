/*
 * Pairs a house name with its tag text, and both getters return "" whenever CheckUtil reports the
 * stored value as empty.
 */
package com.belvitra.website.moudle.home.bean;

import com.belvitra.website.moudle.base.BaseBean;
import com.belvitra.website.tools.CheckUtil;

public class HouseSignBean extends BaseBean{

	private String houseName;
	private String houseSign;
	public String getHouseName() {
		return CheckUtil.isEmpty(houseName)?"":houseName;
	}
	public void setHouseName(String houseName) {
		this.houseName = houseName;
	}
	public String getHouseSign() {
		return CheckUtil.isEmpty(houseSign)?"":houseSign;
	}
	public void setHouseSign(String houseSign) {
		this.houseSign = houseSign;
	}
	
}
