/*
 * Holds one second-hand house record as strings. Its getters substitute "" for text fields and "0"
 * for numeric ones when CheckUtil.isEmpty reports the stored value empty. From these fields it
 * derives display strings: the total price in units of ten thousand, a rooms-and-halls label, and
 * a floor-of-total label.
 */
package com.belvitra.website.moudle.me.collect.bean;

import com.belvitra.website.moudle.base.BaseBean;
import com.belvitra.website.tools.CheckUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 
 *  二手房
 */
public class SecondhandHouseBean extends BaseBean {
	private String housesId;
	private String title;
	private String totalPrice;
	private String roomCount;
	private String hallCount;
	private String area;
	private String floor;
	private String floorSum;
	private String sign;
	private String picUrl;
	private String brokerageProportion;
	
	public String getHousesId() {
		return CheckUtil.isEmpty(housesId)?"":housesId;
	}
	public void setHousesId(String housesId) {
		this.housesId = housesId;
	}
	public String getTitle() {
		return CheckUtil.isEmpty(title)?"":title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTotalPrice() {
		// An empty stored price gives "0". Any other value is converted by getTotalPriceDesc, so
		// "1500000" gives "150".
		return CheckUtil.isEmpty(totalPrice)?"0":getTotalPriceDesc(totalPrice);
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	
	
	public String getTotalPriceDesc(String totalPrice) {
		// The division by 10000 happens in double arithmetic, so the result is expressed in
		// ten-thousands.
		BigDecimal costMoneyDatas = new BigDecimal(totalPrice);
		double costMoney = costMoneyDatas.doubleValue()/10000;
		String priceView = "";
        try {
            // The #.00 pattern keeps exactly two decimals and rounds. For example, 1234567 becomes
            // 123.4567 and then "123.46", while a whole value such as 150.00 loses its ".00"
            // suffix below.
            DecimalFormat df = new DecimalFormat("#.00");
            BigDecimal b = new BigDecimal(costMoney);  
            String costMone = df.format(b); 
            if (costMone.endsWith(".00")) {
            	costMone = costMone.replace(".00", "");
            }
            // A total of 0 formats as ".00", which the stripping turns into an empty string. This
            // check lets CheckUtil.isEmpty decide whether "0" is returned instead.
            priceView = CheckUtil.isEmpty(costMone) ? "0" : costMone + "";
        } catch (RuntimeException e) {
            // formatting failed; an empty price is returned
        }
        return priceView;
	}	
	
	public String getRoomCount() {
		return CheckUtil.isEmpty(roomCount)?"0":roomCount;
	}
	public void setRoomCount(String roomCount) {
		this.roomCount = roomCount;
	}
	public String getHallCount() {
		return CheckUtil.isEmpty(hallCount)?"0":hallCount;
	}
	public void setHallCount(String hallCount) {
		this.hallCount = hallCount;
	}
	
	/**
	 * Builds a label such as "3室2厅" from roomCount 3 and hallCount 2. Because the getters are
	 * used, an empty count shows as 0.
	 */
	public String GetTypeCount(){
		String roomCount = getRoomCount();
		String hallCount = getHallCount();
		String str = "";
		if(roomCount != null && hallCount != null){
			str = roomCount + "室" + hallCount + "厅" ;
		}
		return str;
	}
	
	
	public String getArea() {
		return CheckUtil.isEmpty(area)?"0":area;
	}
	public void setArea(String area) {
		this.area = area;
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
	 * Joins the floor and the total floor count, for example "5/18". The getters turn an empty
	 * floor into 0, giving "0/18".
	 */
	public String GetScore(){
		String floor = getFloor();
		String floorSum = getFloorSum();
		String str;
		if(floor == null && floorSum == null){
			str = "0/0";
		}else{
			str = floor + "/" +floorSum;
		}
		return str;
    }
	
	public String getSign() {
		return CheckUtil.isEmpty(sign)?"":sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public String getPicUrl() {
		return CheckUtil.isEmpty(picUrl)?"":picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	
	public String getBrokerageProportion() {
		return CheckUtil.isEmpty(brokerageProportion)?"":brokerageProportion;
	}
	
	public void setBrokerageProportion(String brokerageProportion) {
		this.brokerageProportion = brokerageProportion;
	}
	

}
