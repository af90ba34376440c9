/*
 * Stands in for com.tencent.mm.sdk.modelmsg.WXWebpageObject of the WeChat (Tencent open) SDK (not
 * to be had here): a link to share.
 */
package com.tencent.mm.sdk.modelmsg;

public final class WXWebpageObject implements WXMediaMessage.IMediaObject {

	public String webpageUrl;

	public WXWebpageObject() {
	}

	public WXWebpageObject(String url) {
		this.webpageUrl = url;
	}

	@Override
	public boolean checkArgs() {
		// No maximum length here, unlike the SDK.
		return webpageUrl != null && webpageUrl.length() > 0;
	}
}
