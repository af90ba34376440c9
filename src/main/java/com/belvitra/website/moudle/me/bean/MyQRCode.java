/*
 * Holds the data behind a QR code share: the share text and image path, the side text, the broker
 * picture, and a show flag. Every getter returns its field exactly as stored, with no CheckUtil
 * call, so unset fields come back as null. isShowContent is a String, not a boolean, so what
 * counts as on or off is decided by whoever reads it.
 */
package com.belvitra.website.moudle.me.bean;

import com.belvitra.website.moudle.base.BaseBean;

public class MyQRCode extends BaseBean {

	/**
	 * An explicit serialVersionUID keeps the serialized class identity fixed across builds.
	 * Changing it makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = -2534711320232378485L;

	/**
	 * 分享的文字
	 */
	private String shareContent;

	/**
	 * 分享的图片路径
	 */
	private String sharePath;

	/**
	 * 二维码左侧内容
	 */
	private String content;

	/**
	 * 经纪人头像
	 */
	private String brokerPic;
	
	/**
	 * 是否显示左侧内容
	 */
	private String isShowContent;

	/********* GETTER SETTER *********/

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getSharePath() {
		return sharePath;
	}

	public void setSharePath(String sharePath) {
		this.sharePath = sharePath;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getBrokerPic() {
		return brokerPic;
	}

	public void setBrokerPic(String brokerPic) {
		this.brokerPic = brokerPic;
	}

	public String getIsShowContent() {
		return isShowContent;
	}

	public void setIsShowContent(String isShowContent) {
		this.isShowContent = isShowContent;
	}

}
