/*
 * Stands in for com.umeng.socialize.bean.RequestType of the Umeng social share SDK 4.x (not to be
 * had here): the kind of social service asked of UMServiceFactory.
 */
package com.umeng.socialize.bean;

public enum RequestType {
	SOCIAL
}
