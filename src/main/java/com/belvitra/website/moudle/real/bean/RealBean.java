/*
 * Holds one listing entry as string fields set through setters. Each getter returns a fallback
 * instead of the stored value whenever CheckUtil.isEmpty reports it empty, so callers can bind
 * values straight to views without null checks.
 */
package com.belvitra.website.moudle.real.bean;

import com.belvitra.website.moudle.base.BaseBean;
import com.belvitra.website.tools.CheckUtil;

/**
 * 我的放盘
 */
public class RealBean extends BaseBean {
	private String id;// id;
	private String title;// 房源标题
	private String img;// 房源图片;
	private String viewTime;// 浏览客户数;
	private String status; // 审核状态
	private String statusName;  // 审核状态名
	private String consignor;// 是否是委托

	public RealBean() {
	}

	public String getId() {
		return CheckUtil.isEmpty(id) ? "" : id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return CheckUtil.isEmpty(title) ? "" : title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return CheckUtil.isEmpty(img) ? "" : img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getViewTime() {
		// The view count falls back to "0" rather than "", so an unset count still reads as a
		// number, e.g. a null field yields "0".
		return CheckUtil.isEmpty(viewTime) ? "0" : viewTime;
	}

	public void setViewTime(String viewTime) {
		this.viewTime = viewTime;
	}
	
	public String getStatus() {
		return CheckUtil.isEmpty(status) ? "" : status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusName() {
		return CheckUtil.isEmpty(statusName) ? "" : statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getConsignor() {
		return CheckUtil.isEmpty(consignor) ? "" : consignor;
	}
	
	public void setConsignor(String consignor) {
		this.consignor = consignor;
	}

}
