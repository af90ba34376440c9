/*
 * Holds one pushed message, its text and a Long send time, and hands both back as display strings
 * through the getters.
 */
package com.belvitra.website.moudle.mess.bean;

import com.belvitra.website.moudle.base.BaseBean;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;

public class MassageBean extends BaseBean{

	private static final long serialVersionUID = 1L;

	private String pushContent;
	
	private Long pushTime;

	public String getPushContent() {
		return CheckUtil.getText(pushContent);
	}

	public void setPushContent(String pushContent) {
		this.pushContent = pushContent;
	}

	/**
	 * Returns a String rather than the stored Long, formatted by CommonUtil with the pattern
	 * yyyy-MM-dd HH:mm.
	 */
	public String getPushTime() {
		return CommonUtil.getTimeFormat("yyyy-MM-dd HH:mm",this.pushTime).toString();
	}

	public void setPushTime(Long pushTime) {
		this.pushTime = pushTime;
	}
	
	
}
