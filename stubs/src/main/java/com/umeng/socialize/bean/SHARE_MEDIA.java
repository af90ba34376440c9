/*
 * Stands in for com.umeng.socialize.bean.SHARE_MEDIA of the Umeng social share SDK 4.x (not to be
 * had here): the platforms a share can go to (the stand-in offers the two WeChat ones).
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN("微信好友"), WEIXIN_CIRCLE("微信朋友圈");

	private final String label;

	SHARE_MEDIA(String label) {
		this.label = label;
	}

	/** The name shown in the share panel. */
	public String getLabel() {
		return label;
	}
}
