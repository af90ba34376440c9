/*
 * Holds a broker's profile and app settings as plain fields, and is filled in either through the
 * setters or by parsing JSON. Three getters do more than return their field: the two city getters
 * substitute a fixed default when the stored value is empty, and getSexName turns the sex code
 * into a display title. getDataObject builds a separate User from the JSON text held in the
 * inherited data field.
 */
package com.belvitra.website.moudle.loginAndRegister.bean;

import com.alibaba.fastjson.JSON;
import com.belvitra.website.moudle.base.BaseObj;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.MyLog;

/**
 * 用户信息
 */
public class User extends BaseObj {
	
	private static final long serialVersionUID = -1954951915162413258L;
	private String brokerPhone;//经纪人电话
	private String key;
	private String brokerId;//经纪人id
	private String brokerName;//经纪人姓名
	private String  cityNum;//城市
	private String brokerPic;//经纪人照片
	private String sex;
		private String cityId;
		/**
		 * Starts false until setLoginFlag is called.
		 */
		private boolean loginFlag;//登录标识
		/**
		 * Starts true, so push stays enabled unless it is explicitly set to false.
		 */
		private boolean isOpenAndCloceJpush=true;//消息推送开关
		
		//纬度
		private String latitude;
		//经度
		private String longitude;  
	
	public String getCityNum() {
		// Empty values, as judged by CheckUtil.isEmpty, read back as "1". For example,
		// setCityNum("") followed by getCityNum() returns "1".
		return CheckUtil.isEmpty(cityNum)?"1":cityNum;
	}

	public void setCityNum(String cityNum) {
		this.cityNum = cityNum;
	}

	public String getBrokerPic() {
		return brokerPic;
	}

	public void setBrokerPic(String brokerPic) {
		this.brokerPic = brokerPic;
	}

	public String getSex() {
		return sex;
	}
	public String getSexName(){
		// Logs the raw code before mapping it.
		MyLog.d("==sex=>"+sex);
		// Only "0" and "1" map to a title. An empty code or any other value, such as "2", yields
		// "".
		if(!CheckUtil.isEmpty(sex)){
			if(sex.equals("0")){
				return "先生";
			}else if(sex.equals("1")){
				return "女士";
			}else{
				return "";
			}
		}
		return "";
		
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBrokerPhone() {
		return brokerPhone;
	}

	public void setBrokerPhone(String brokerPhone) {
		this.brokerPhone = brokerPhone;
	}

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getBrokerId() {
		return brokerId;
	}

	public void setBrokerId(String brokerId) {
		this.brokerId = brokerId;
	}

	public String getBrokerName() {
		return brokerName;
	}

	public void setBrokerName(String brokerName) {
		this.brokerName = brokerName;
	}

	public boolean isLoginFlag() {
		return loginFlag;
	}

	public void setLoginFlag(boolean loginFlag) {
		this.loginFlag = loginFlag;
	}

	public String getCityId() {
		// An empty cityId reads back as "52"; any non-empty value is returned unchanged.
		return CheckUtil.isEmpty(cityId)?"52":cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public User getDataObject() {
		// fastjson parses the inherited data string into a new User. The receiver's own fields are
		// left as they are.
		User user = JSON.parseObject(data, User.class);
		return user;
	}

	public boolean isOpenAndCloceJpush() {
		return isOpenAndCloceJpush;
	}

	public void setOpenAndCloceJpush(boolean isOpenAndCloceJpush) {
		this.isOpenAndCloceJpush = isOpenAndCloceJpush;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	

}
