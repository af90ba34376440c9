package com.belvitra.website.share;

/**
 * 微信开放平台常量
 */
public class WXCommom {

	/**
	 * 微信开放平台的 AppID（此处为占位值，发布时换成开放平台分配的 ID）
	 */
	public static final String appId = "wx0000000000000000";
}
