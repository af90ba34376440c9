/*
 * Models a property detail response whose payload arrives as text in the inherited data field and
 * is turned into a NewHouseDetailDetailBean by CommonUtil.strToBean on first access, then cached.
 * The nested detail bean holds prices, dates, picture lists, coordinates and deal records; most of
 * its getters replace an empty value with "" or, for some price fields, "0", and most list getters
 * replace null with an empty list. DealRecorder and HouseTypeBean are the element types of the
 * deal-record and floor-plan lists inside it. getPicUrls is the one getter that rebuilds state,
 * deriving its list from picUrl on each call.
 */
package com.belvitra.website.moudle.buy.newhouse.bean;

import com.belvitra.website.constant.HttpAddressStatic;
import com.belvitra.website.moudle.base.BaseBean;
import com.belvitra.website.moudle.base.BaseResponse;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 新房详情BEAN
 */
public class NewHouseDetailBean extends BaseResponse {

	private static final long serialVersionUID = 9024901898665220498L;

	/**
	 * Cache for the parsed payload; stays null until getData parses a non-empty data value, and
	 * nothing in this class resets it.
	 */
	private NewHouseDetailDetailBean mNewHouseDetailDetailBean = null;

	public NewHouseDetailDetailBean getData() {
		// Once the cache holds a bean, later changes to data are ignored; while data is empty the
		// method returns null, and if strToBean gives null the next call parses again.
		if (mNewHouseDetailDetailBean == null && !CheckUtil.isEmpty(this.data)) {
			mNewHouseDetailDetailBean = CommonUtil.strToBean(this.data,
					NewHouseDetailDetailBean.class);
		}
		return mNewHouseDetailDetailBean;
	}

	/**
	 * Payload of the detail response. Text getters substitute "" or "0" when CheckUtil.isEmpty
	 * reports a field empty, except getIsGroupBuy, which returns the raw value.
	 */
	public static class NewHouseDetailDetailBean extends BaseBean {
		private static final long serialVersionUID = -3806022456350955120L;
		private String isGroupBuy;// 是否可以团购
		private String houseId;// 楼盘ID
		private String houseName;// 楼盘名称
		private ArrayList<String> housePic;// 楼盘图片数组
		private String averagePrice;// 楼盘均价
		private String shareDetailUrl;// 分享用的详情url
		private String opendateTime;// 开盘日期
		private String deliverDate;// 交房日期
		private String salesStatus;// 销售状态
		private String projectTypeId;
		private String preferentialPrice;
		private String commission;
		private String discountInfo;// 优惠信息，空则不展示
		private String productName;// 商品：xxx
		/**
		 * Defaults to 0 until set; its getter returns it unchanged.
		 */
		private int projectTypeSize;

		private String houseVouPrice;// 抵用券面额
		private String houseVouPersent;// 抵用券占房价百分比
		private String projectId;
		private ArrayList<String> picJt;// 交通设置组数据
		private ArrayList<String> picSj;// 升级设置组
		private ArrayList<String> picYb;// 优惠设置组

		private ArrayList<HouseTypeBean> picHx;// 户型PIC组
		private String mainPic;// 小区主图
		private String houseFavourable;// 特惠
		private String houseLon;// 经度
		private String houseLat; // 纬度
		private ArrayList<DealRecorder> dealRecorder;// 交易记录数组
		private String houseType;
		private String houseAddress;// 地址
		private String houseDetailUrl;// 楼盘详情
		private String dealRecordTotalNum;
		private String dealRecordMonthNum;

		private String isAppointment;// 是否预约 1是0否
		private String isCollect;//是否收藏：1 是；0 否
		/**
		 * getPicUrls treats a comma inside this value as a separator between several paths.
		 */
		private String picUrl;//单张图片用
		private List<String> picUrls;

		public String getIsCollect() {
			return CheckUtil.isEmpty(isCollect)? "":isCollect;
		}

		public void setIsCollect(String isCollect) {
			this.isCollect = isCollect;
		}

		public String getProjectTypeId() {
			return CheckUtil.isEmpty(projectTypeId) ? "" : projectTypeId;
		}

		public void setProjectTypeId(String projectTypeId) {
			this.projectTypeId = projectTypeId;
		}

		public String getPreferentialPrice() {
			return CheckUtil.isEmpty(preferentialPrice) ? ""
					: preferentialPrice;
		}

		public void setPreferentialPrice(String preferentialPrice) {
			this.preferentialPrice = preferentialPrice;
		}

		public String getCommission() {
			return CheckUtil.isEmpty(commission) ? "" : commission;
		}

		public void setCommission(String commission) {
			this.commission = commission;
		}

		public String getDiscountInfo() {
			return CheckUtil.isEmpty(discountInfo) ? "" : discountInfo;
		}

		public void setDiscountInfo(String discountInfo) {
			this.discountInfo = discountInfo;
		}

		public String getProductName() {
			return CheckUtil.isEmpty(productName) ? "" : productName;
		}

		public void setProductName(String productName) {
			this.productName = productName;
		}

		public String getHouseVouPrice() {
			// Unlike most getters here, an empty value reads as "0" rather than "", so a display
			// shows zero instead of a blank.
			return CheckUtil.isEmpty(houseVouPrice) ? "0" : houseVouPrice;
		}

		public void setHouseVouPrice(String houseVouPrice) {
			this.houseVouPrice = houseVouPrice;
		}

		public String getHouseVouPersent() {
			// Same "0" default as getHouseVouPrice.
			return CheckUtil.isEmpty(houseVouPersent) ? "0" : houseVouPersent;
		}

		public void setHouseVouPersent(String houseVouPersent) {
			this.houseVouPersent = houseVouPersent;
		}

		public String getProjectId() {
			return CheckUtil.isEmpty(projectId) ? "" : projectId;
		}

		public void setProjectId(String projectId) {
			this.projectId = projectId;
		}

		public ArrayList<String> getPicJt() {
			// A null list yields a new empty list on each call without storing it, so items added
			// to the returned list are lost unless setPicJt is called; the same holds for picSj,
			// picYb, housePic and picHx.
			return picJt == null ? new ArrayList<String>() : picJt;
		}

		public void setPicJt(ArrayList<String> picJt) {
			this.picJt = picJt;
		}

		public ArrayList<String> getPicSj() {
			return picSj == null ? new ArrayList<String>() : picSj;
		}

		public void setPicSj(ArrayList<String> picSj) {
			this.picSj = picSj;
		}

		public ArrayList<String> getPicYb() {
			return picYb == null ? new ArrayList<String>() : picYb;
		}

		public void setPicYb(ArrayList<String> picYb) {
			this.picYb = picYb;
		}

		public String getHouseLon() {
			return CheckUtil.isEmpty(houseLon) ? "" : houseLon;
		}

		public void setHouseLon(String houseLon) {
			this.houseLon = houseLon;
		}

		public String getHouseLat() {
			return CheckUtil.isEmpty(houseLat) ? "" : houseLat;
		}

		public void setHouseLat(String houseLat) {
			this.houseLat = houseLat;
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

		public String getAveragePrice() {
			// An empty average price also reads as "0"; the list bean's getAveragePrice returns ""
			// instead, so code shared between list and detail must handle both.
			return CheckUtil.isEmpty(averagePrice) ? "0" : averagePrice;
		}

		public void setAveragePrice(String averagePrice) {
			this.averagePrice = averagePrice;
		}

		public String getShareDetailUrl() {
			return CheckUtil.isEmpty(shareDetailUrl) ? "0" : shareDetailUrl;
		}

		public void setShareDetailUrl(String shareDetailUrl) {
			this.shareDetailUrl = shareDetailUrl;
		}

		public ArrayList<String> getHousePic() {
			// Same null handling as getPicJt.
			return housePic == null ? new ArrayList<String>() : housePic;
		}

		public void setHousePic(ArrayList<String> housePic) {
			this.housePic = housePic;
		}

		public ArrayList<HouseTypeBean> getPicHx() {
			// Same null handling as getPicJt, for floor-plan entries.
			return picHx == null ? new ArrayList<HouseTypeBean>() : picHx;
		}

		public void setPicHx(ArrayList<HouseTypeBean> picHx) {
			this.picHx = picHx;
		}

		public String getMainPic() {
			return CheckUtil.isEmpty(mainPic) ? "" : mainPic;
		}

		public void setMainPic(String mainPic) {
			this.mainPic = mainPic;
		}

		public String getOpendateTime() {
			return CheckUtil.isEmpty(opendateTime) ? "" : opendateTime;
		}

		public void setOpendateTime(String opendateTime) {
			this.opendateTime = opendateTime;
		}

		public String getDeliverDate() {
			return CheckUtil.isEmpty(deliverDate) ? "" : deliverDate;
		}

		public void setDeliverDate(String deliverDate) {
			this.deliverDate = deliverDate;
		}

		public String getSalesStatus() {
			return CheckUtil.isEmpty(salesStatus) ? "" : salesStatus;
		}

		public void setSalesStatus(String salesStatus) {
			this.salesStatus = salesStatus;
		}

		public String getHouseFavourable() {
			return CheckUtil.isEmpty(houseFavourable) ? "" : houseFavourable;
		}

		public void setHouseFavourable(String houseFavourable) {
			this.houseFavourable = houseFavourable;
		}

		/**
		 * Unlike the other list getters, returns the field as stored, so callers get null when no
		 * deal records were set.
		 */
		public ArrayList<DealRecorder> getDealRecorder() {
			return dealRecorder;
		}

		public void setDealRecorder(ArrayList<DealRecorder> dealRecorder) {
			this.dealRecorder = dealRecorder;
		}

		public String getHouseType() {
			return CheckUtil.isEmpty(houseType) ? "" : houseType;
		}

		public void setHouseType(String houseType) {
			this.houseType = houseType;
		}

		public String getHouseAddress() {
			return CheckUtil.isEmpty(houseAddress) ? "" : houseAddress;
		}

		public void setHouseAddress(String houseAddress) {
			this.houseAddress = houseAddress;
		}

		public String getHouseDetailUrl() {
			return CheckUtil.isEmpty(houseDetailUrl) ? "" : houseDetailUrl;
		}

		public void setHouseDetailUrl(String houseDetailUrl) {
			this.houseDetailUrl = houseDetailUrl;
		}

		public String getDealRecordTotalNum() {
			return CheckUtil.isEmpty(dealRecordTotalNum) ? ""
					: dealRecordTotalNum;
		}

		public void setDealRecordTotalNum(String dealRecordTotalNum) {
			this.dealRecordTotalNum = dealRecordTotalNum;
		}

		public String getIsAppointment() {
			return CheckUtil.isEmpty(isAppointment) ? "" : isAppointment;
		}

		public void setIsAppointment(String isAppointment) {
			this.isAppointment = isAppointment;
		}

		public String getIsGroupBuy() {
			// Returned without the empty check the other text getters apply, so null reaches the
			// caller when unset.
			return isGroupBuy;
		}

		public void setIsGroupBuy(String isGroupBuy) {
			this.isGroupBuy = isGroupBuy;
		}

		public int getProjectTypeSize() {
			return projectTypeSize;
		}

		public void setProjectTypeSize(int projectTypeSize) {
			this.projectTypeSize = projectTypeSize;
		}

		public String getDealRecordMonthNum() {
			return CheckUtil.isEmpty(dealRecordMonthNum) ? "" : dealRecordMonthNum;
		}

		public void setDealRecordMonthNum(String dealRecordMonthNum) {
			this.dealRecordMonthNum = dealRecordMonthNum;
		}

		public String getPicUrl() {
			return CheckUtil.isEmpty(picUrl) ? "" : picUrl;
		}

		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
		}

		/**
		 * A null list is replaced by an empty list that is kept in the field. The list is then
		 * cleared and refilled from picUrl, one prefixed path per comma-separated entry, so a list
		 * set through setPicUrls is overwritten.
		 */
		public List<String> getPicUrls() {
			// Callers holding an earlier result see its contents change on the next call, since
			// the same instance is cleared and refilled.
			if(picUrls == null)
				picUrls = new ArrayList<String>();
			if(getPicUrl().contains(",")){
				// getImagePrefix runs once on the whole comma-joined value and only then is the
				// result split, so each entry is the slice of that single result between commas.
				String[] str = HttpAddressStatic.getImagePrefix(getPicUrl()).split(",");
				if(str != null){
					picUrls.clear();
					Collections.addAll(picUrls, str);
				}
			}else{
				// Also reached when picUrl is empty: getPicUrl then returns "", and in this branch
				// the list ends with exactly one entry, getImagePrefix("").
				picUrls.clear();
				picUrls.add(HttpAddressStatic.getImagePrefix(getPicUrl()));
			}
			return picUrls;
		}

		public void setPicUrls(List<String> picUrls) {
			this.picUrls = picUrls;
		}
	}

	/**
	 * 交易记录实体
	 */
	public static class DealRecorder extends BaseBean {
		private static final long serialVersionUID = -3216586253043087248L;
		/**
		 * Every getter in this record substitutes "" for an empty field; the time is kept as text
		 * with no parsing here.
		 */
		private String name;
		private String phone;
		private String dealRoomNum;
		private String time;

		public String getName() {
			return CheckUtil.isEmpty(name) ? "" : name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPhone() {
			return CheckUtil.isEmpty(phone) ? "" : phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getDealRoomNum() {
			return CheckUtil.isEmpty(dealRoomNum) ? "" : dealRoomNum;
		}

		public void setDealRoomNum(String dealRoomNum) {
			this.dealRoomNum = dealRoomNum;
		}

		public String getTime() {
			return CheckUtil.isEmpty(time) ? "" : time;
		}

		public void setTime(String time) {
			this.time = time;
		}
	}

	/**
	 * 户型（主要用来展示图片）
	 */
	public static class HouseTypeBean extends BaseBean {

		private static final long serialVersionUID = 7182656389488823457L;
		/**
		 * Area, reference size, room and picture are all text; only getReference alters a
		 * non-empty value.
		 */
		private String area;
		private String reference;
		private String room;
		private String pic;

		public String getArea() {
			return CheckUtil.isEmpty(area) ? "" : area;
		}

		public void setArea(String area) {
			this.area = area;
		}

		public String getPic() {
			return CheckUtil.isEmpty(pic) ? "" : pic;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public String getReference() {
			// Operator precedence makes the unit apply only to non-empty values: "89" reads as
			// "89m²", while an empty value reads as "" with no unit.
			return CheckUtil.isEmpty(reference) ? "" : reference
					+ "m\u00b2";
		}

		public void setReference(String reference) {
			this.reference = reference;
		}

		public String getRoom() {
			return CheckUtil.isEmpty(room) ? "" : room;
		}

		public void setRoom(String room) {
			this.room = room;
		}
	}

}
