/*
 * Holds one order and its line items as parsed from the server. Every String getter turns a value
 * that CheckUtil.isEmpty rejects into "", so results can go straight into text views. The money
 * getters prefix "￥" to the CheckUtil.FormatmoneyTwo2 result, and the product type gets a label.
 */
package com.belvitra.website.moudle.me.myorder.bean;

import com.belvitra.website.moudle.base.BaseBean;
import com.belvitra.website.tools.CheckUtil;

import java.util.ArrayList;

public class OrderBean extends BaseBean {
	private String orderFormNum;//订单号
	private String orderFormStatus;//订单状态
	private String totalMoney;//金额总计
	private String projectName;//项目名称
	private ArrayList<ContentBean> myOrderDeailVoList;
	public String getOrderFormNum() {
		return CheckUtil.isEmpty(orderFormNum)?"":orderFormNum;
	}
	public void setOrderFormNum(String orderFormNum) {
		this.orderFormNum = orderFormNum;
	}
	public String getOrderFormStatus() {
		return CheckUtil.isEmpty(orderFormStatus)?"":orderFormStatus;
	}
	public void setOrderFormStatus(String orderFormStatus) {
		this.orderFormStatus = orderFormStatus;
	}
	public String getTotalMoney() {
		return CheckUtil.isEmpty(totalMoney)?"":"￥"+CheckUtil.FormatmoneyTwo2(totalMoney);
	}
	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}
	public String getProjectName() {
		return CheckUtil.isEmpty(projectName)?"":projectName;
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	public ArrayList<ContentBean> getMyOrderDeailVoList() {
		// When no list was set, a new empty list is returned on each call and never stored.
		// Anything added to it is therefore lost; setMyOrderDeailVoList is needed to attach a
		// list.
		return myOrderDeailVoList==null?new ArrayList<OrderBean.ContentBean>():myOrderDeailVoList;
	}
	public void setMyOrderDeailVoList(ArrayList<ContentBean> myOrderDeailVoList) {
		this.myOrderDeailVoList = myOrderDeailVoList;
	}
	/**
	 * One line item. Its ticketType chooses which coupon section ContentAdapter shows for the row.
	 */
	public class ContentBean{
		private String orderFormid;
		private String groupDescription;
		private String productType;
		private String ticketType;
		private String price;
		public String getOrderFormid() {
			return CheckUtil.isEmpty(orderFormid)?"":orderFormid;
		}
		public void setOrderFormid(String orderFormid) {
			this.orderFormid = orderFormid;
		}
		public String getGroupDescription() {
			return CheckUtil.isEmpty(groupDescription)?"":groupDescription;
		}
		public void setGroupDescription(String groupDescription) {
			this.groupDescription = groupDescription;
		}
		public String getProductType() {
			// Example: productType "B1" gives "适用产品：B1", while an empty value gives "", so the
			// label never appears alone.
			return CheckUtil.isEmpty(productType)?"":"适用产品："+productType;
		}
		public void setProductType(String productType) {
			this.productType = productType;
		}
		public String getTicketType() {
			return CheckUtil.isEmpty(ticketType)?"":ticketType;
		}
		public void setTicketType(String ticketType) {
			this.ticketType = ticketType;
		}
		public String getPrice() {
			// Example: an empty price gives "" and never a bare "￥".
			return CheckUtil.isEmpty(price)?"":"￥"+CheckUtil.FormatmoneyTwo2(price);
		}
		public void setPrice(String price) {
			this.price = price;
		}
		
	}
}
