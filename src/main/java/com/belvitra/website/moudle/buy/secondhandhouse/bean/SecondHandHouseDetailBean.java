/*
 * Holds the detail of one second-hand house listing as strings and turns them into display text.
 * Most getters replace an empty value with a placeholder: an empty string, "0", "yes" or a Chinese
 * "no data" message. Derived getters combine or reformat fields: the total price in units of ten
 * thousand, the area in square metres, the room layout, floor over total floors, and tag labels.
 * The getters that take a Context pass the stored value to PublishUtil to get a readable name.
 */
package com.belvitra.website.moudle.buy.secondhandhouse.bean;

import android.content.Context;

import com.belvitra.website.moudle.base.BaseBean;
import com.belvitra.website.moudle.real.view.PublishUtil;
import com.belvitra.website.tools.CheckUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SecondHandHouseDetailBean extends BaseBean{
	private String picUrl;//图片地址
	private String isEnshrine;//是否收藏
	private String title;//房源标题
	private String roomCount;//房型-几室
	private String hallCounte;//房型-几厅
	private String area;//面积
	private String floor;//楼层
	private String floorSum;//总楼层
	private String sign;//特色
	private String brokerageProportion;//佣金比例
	private String villageLongitude;//楼盘经度
	private String villageLatitude;//楼盘纬度
	private String address;//楼盘地址
	private String toward;//朝向
	private String averagePrice;//均价
	private String scdhousesUrl;
	private String type;//房屋类型
	private String years;//房屋年代
	private String decorate;//装修程度
	private String propertyRights;//产权
	private String villageId;//楼盘ID
	private String villageName;//楼盘名字
	private List<String> picUrls;//图片地址列表
	private String totalPrice;//总价
	private String housesId;//房源ID
	private String newVisitHousesCount;
	private String totalVisitHousesCount;
	private String isAppointment;//该房源是否可预约，yes可预约，no不可预约
	
	public String getScdhousesUrl() {
		return CheckUtil.isEmpty(scdhousesUrl)?"":scdhousesUrl;
	}
	public void setScdhousesUrl(String scdhousesUrl) {
		this.scdhousesUrl = scdhousesUrl;
	}
	public String getPicUrl() {
		return CheckUtil.isEmpty(picUrl)?"":picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	/**
	 * Rebuilds the list from the comma-separated picUrl on every call, so whatever setPicUrls
	 * stored is cleared and refilled. For example, "a.jpg,b.jpg" gives two entries, and a picUrl
	 * without commas gives a one-entry list, whose entry is the empty string when picUrl is empty.
	 */
	public List<String> getPicUrls() {
		if(picUrls == null){
			picUrls = new ArrayList<String>();
		}
		if (getPicUrl().contains(",")) {
			picUrls.clear();
			// String.split drops trailing empty pieces, so "a,b," yields two URLs, while an empty
			// piece in the middle, as in "a,,b", is kept.
			String[] s=getPicUrl().split(",");
			if (s!=null) {
				for(String photUrl:s){
					picUrls.add(photUrl);
				}
			}
		} else{
			picUrls.clear();
			picUrls.add(getPicUrl());
		}
		return picUrls;
	}
	public void setPicUrls(List<String> picUrl) {
		this.picUrls = picUrl;
	}
	public String getHousesId() {
		return CheckUtil.isEmpty(housesId)?"":housesId;
	}
	public void setHousesId(String housesId) {
		this.housesId = housesId;
	}
	public String getIsEnshrine() {
		return CheckUtil.isEmpty(isEnshrine)?"":isEnshrine;
	}
	public void setIsEnshrine(String isEnshrine) {
		this.isEnshrine = isEnshrine;
	}
	public String getTitle() {
		return CheckUtil.isEmpty(title)?"":title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTotalPrice() {
		// Empty prices never reach the parsing in getTotalPriceDesc; any other value is shown in
		// ten-thousands.
		return CheckUtil.isEmpty(totalPrice)?"暂无售价":getTotalPriceDesc(totalPrice);
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getTotalPriceDesc(String price) {
		BigDecimal bd=new BigDecimal(price);
		// Dividing by 10000 puts the value in the unit of the 万元 suffix, so 1250000 becomes 125.0.
		double price2=bd.doubleValue()/10000;
		String totalPrice="暂无售价";
		try{
			// The # before the point makes the leading zero optional, so 0.5 formats as ".50".
			// Values round to two decimals, so 1.2345 gives "1.23".
			DecimalFormat df = new DecimalFormat("#.00");//限制价格字符长度
			BigDecimal num=new BigDecimal(price2);
			totalPrice=df.format(num);
			//把价格为XX.00去掉.00
			if(totalPrice.endsWith(".00")){
				totalPrice = totalPrice.replace(".00", "");
			}

			// A zero price formats as ".00", which the strip above leaves as an empty string, so a
			// zero price falls into this no-price branch.
			if(CheckUtil.isEmpty(totalPrice))
			{
				return "暂无售价";
			}
			else if(Double.parseDouble(totalPrice)<1){
				return "0"+totalPrice+"万元";
			}
			else
			{
				return totalPrice+"万元";
			}

		}catch(RuntimeException e){
			return "暂无售价";
		}

	}

	public String getRoomCount() {
		return CheckUtil.isEmpty(roomCount)?"":roomCount;
	}
	public void setRoomCount(String roomCount) {
		this.roomCount = roomCount;
	}
	public String getHallCounte() {
		return CheckUtil.isEmpty(hallCounte)?"":hallCounte;
	}
	/**
	 * Joins the room and hall counts, so "3" and "2" give "3室2厅".
	 */
	public String getfangxing(){
		String shi=getRoomCount();
		String ting=getHallCounte();
		if(shi!=null&&ting!=null){
			return shi+"室"+ting+"厅";
		}else{
			return "暂无房型";
		}
		
	}
	public void setHallCounte(String hallCounte) {
		this.hallCounte = hallCounte;
	}
	public String getArea() {
		return CheckUtil.isEmpty(area)?"暂无面积":getAreaDesc(area);
	}
	public void setArea(String area) {
		this.area = area;
	}
	
	public String getAreaDesc(String area) {
		String areaDesc="暂无面积";
		try{
			DecimalFormat df = new DecimalFormat("#.00");
			if(CheckUtil.isEmpty(area)){
				return "暂无面积";
			}else{
				// A non-numeric area makes the BigDecimal constructor throw NumberFormatException,
				// a RuntimeException, so the catch returns areaDesc, which still holds "暂无面积".
				BigDecimal num=new BigDecimal(area);
				areaDesc=df.format(num);
			// For example, "90" formats as "90.00" and becomes "90㎡", while "89.5" gives "89.50㎡".
			if(areaDesc.endsWith(".00")){
				areaDesc = areaDesc.replace(".00", "");
			}

			if(CheckUtil.isEmpty(areaDesc))
			{
				return "暂无面积";
			}
			else
			{
				return areaDesc+"㎡";
			}
		}
		}catch(RuntimeException e){
			return areaDesc;
		}
		    
	}
	public String getFloor() {
		return CheckUtil.isEmpty(floor)?"0":floor;
	}
	public void setFloor(String floor) {
		this.floor = floor;
	}
	public String getFloorSum() {
		return CheckUtil.isEmpty(floorSum)?"0":floorSum;
	}
	public void setFloorSum(String floorSum) {
		this.floorSum = floorSum;
	}
	/**
	 * Missing floors come back from the getters as "0", and the two values are joined as floor
	 * over total, e.g. "5/18".
	 */
	public String getLouceng(){
		String floor=getFloor();
		String floorSum=getFloorSum();
		if(floor!=null&&floorSum!=null){
			return floor+"/"+floorSum;
		}else{
			return "暂无楼层信息";
		}
	}
	public String getSign() {
		return CheckUtil.isEmpty(sign)?"":sign;
	}
	
	/**
	 * 获取标签的描述
	 */
	public String getSignDesc(){
		String str = getSign();
		// Rewrites known codes inside the comma list and keeps the commas, so "five_year,school"
		// becomes "满五年,学区房". Unknown codes pass through unchanged.
		String strSign = str.replace("five_year", "满五年").replace("sole", "唯一住房").replace("school", "学区房");
		if(strSign == null){
			strSign = "";
		}
		return strSign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public String getBrokerageProportion() {
		return CheckUtil.isEmpty(brokerageProportion)?"":brokerageProportion;
	}
	public void setBrokerageProportion(String brokerageProportion) {
		this.brokerageProportion = brokerageProportion;
	}
	public String getVillageId() {
		return CheckUtil.isEmpty(villageId)?"":villageId;
	}
	public void setVillageId(String villageId) {
		this.villageId = villageId;
	}
	public String getVillageName() {
		return CheckUtil.isEmpty(villageName)?"":villageName;
	}
	public void setVillageName(String villageName) {
		this.villageName = villageName;
	}
	
	public String getVillageLongitude() {
		return CheckUtil.isEmpty(villageLongitude)?"":villageLongitude;
	}
	public void setVillageLongitude(String villageLongitude) {
		this.villageLongitude = villageLongitude;
	}
	public String getVillageLatitude() {
		return CheckUtil.isEmpty(villageLatitude)?"":villageLatitude;
	}
	public void setVillageLatitude(String villageLatitude) {
		this.villageLatitude = villageLatitude;
	}
	public String getAddress() {
		return CheckUtil.isEmpty(address)?"":address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getToward() {
		return CheckUtil.isEmpty(toward)?"暂无朝向信息":toward;
	}
	
	/**
	 * When toward is empty, the placeholder text, not a stored code, is what PublishUtil receives;
	 * the same holds for getTypeDesc and getDecorateDesc.
	 */
	public String getTowardDesc(Context context) {
		return PublishUtil.getChineseToward(context, getToward());
	}
	
	public void setToward(String toward) {
		this.toward = toward;
	}
	public String getAveragePrice() {
		return CheckUtil.isEmpty(averagePrice)?"0":averagePrice;
	}
	public void setAveragePrice(String averagePrice) {
		this.averagePrice = averagePrice;
	}
	public String getType() {
		return CheckUtil.isEmpty(type)?"暂无类型信息":type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	public String getTypeDesc(Context context) {
		return PublishUtil.getChineseHouseType(context, getType());
	}
	public String getYears() {
		return CheckUtil.isEmpty(years)?"暂无年代信息":years;
	}
	public void setYears(String years) {
		this.years = years;
	}
	public String getDecorate() {
		return CheckUtil.isEmpty(decorate)?"暂无装修信息":decorate;
	}
	public void setDecorate(String decorate) {
		this.decorate = decorate;
	}
	public String getDecorateDesc(Context context) {
		return PublishUtil.getChineseDecorate(context,getDecorate());
	}
	public String getPropertyRights() {
		// Appends the 年 unit, so "70" shows as "70年".
		return CheckUtil.isEmpty(propertyRights)?"暂无产权信息":propertyRights+"年";
	}
	public void setPropertyRights(String propertyRights) {
		this.propertyRights = propertyRights;
	}
	public String getNewVisitHousesCount() {
		return CheckUtil.isEmpty(newVisitHousesCount)?"":newVisitHousesCount;
	}
	public void setNewVisitHousesCount(String newVisitHousesCount) {
		this.newVisitHousesCount = newVisitHousesCount;
	}
	public String getTotalVisitHousesCount() {
		return CheckUtil.isEmpty(totalVisitHousesCount)?"":totalVisitHousesCount;
	}
	public void setTotalVisitHousesCount(String totalVisitHousesCount) {
		this.totalVisitHousesCount = totalVisitHousesCount;
	}
	public String getIsAppointment() {
		// An empty flag counts as bookable, because it defaults to "yes".
		return CheckUtil.isEmpty(isAppointment)?"yes":isAppointment;
	}
	public void setIsAppointment(String isAppointment) {
		this.isAppointment = isAppointment;
	}

}
