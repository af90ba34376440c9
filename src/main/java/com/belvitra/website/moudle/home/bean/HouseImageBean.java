/*
 * Holds a picture entry's title, image URL and advertising type fields. Each getter returns "" in
 * place of an empty value, so callers never need their own empty checks.
 */
package com.belvitra.website.moudle.home.bean;

import com.belvitra.website.moudle.base.BaseBean;
import com.belvitra.website.tools.CheckUtil;

public class HouseImageBean extends BaseBean{
	
	private String title;
    private String pictureUrl;
    private String advertisingType;
    private String advertisingTypeEx;
	/**
	 * Every getter goes through CheckUtil.isEmpty, and the setters store values unchanged.
	 */
	public String getTitle() {
		return CheckUtil.isEmpty(title)?"":title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPictureUrl() {
		return CheckUtil.isEmpty(pictureUrl)?"":pictureUrl;
	}
	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}
	public String getAdvertisingType() {
		return CheckUtil.isEmpty(advertisingType)?"":advertisingType;
	}
	public void setAdvertisingType(String advertisingType) {
		this.advertisingType = advertisingType;
	}
	public String getAdvertisingTypeEx() {
		return CheckUtil.isEmpty(advertisingTypeEx)?"":advertisingTypeEx;
	}
	public void setAdvertisingTypeEx(String advertisingTypeEx) {
		this.advertisingTypeEx = advertisingTypeEx;
	}

}
