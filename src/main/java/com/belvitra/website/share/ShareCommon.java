/*
 * Opens the Umeng share panel limited to WeChat friends and Moments, and sends a WeChat web-page
 * message through the WeChat SDK once the user picks one. share stores the caller's code in
 * WebsiteApplication and registers a listener. That listener stores the chosen channel in
 * WebsiteApplication and calls sendToWeChat. sendToWeChat builds the message text with
 * description() and its thumbnail with thumbnail(). Both WebsiteApplication fields stay set after
 * the call returns, and each new share overwrites them.
 */
package com.belvitra.website.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.belvitra.website.R;
import com.belvitra.website.WebsiteApplication;
import com.belvitra.website.tools.MyLog;
import com.belvitra.website.tools.ToastUser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.io.File;

/**
 * 分享：打开友盟分享面板（微信好友、微信朋友圈），选中后以网页消息发给微信。
 * 微信的结果回到 wxapi.WXEntryActivity，它按 shareStatus / shareChannel 记录并提示。
 */
public class ShareCommon {

	private static final String TAG = "ShareCommon";

	/** 友盟社会化组件的描述符，与各页面 onActivityResult 中取的是同一个 */
	public static final String DESCRIPTOR = "com.umeng.share";

	/** 缩略图边长（微信要求缩略图不超过 32K） */
	private static final int THUMB_SIZE = 100;

	/**
	 * 打开分享面板
	 *
	 * @param activity 当前页面
	 * @param title    标题
	 * @param content  内容；以 "_" + url 结尾时，链接部分只给纯文本平台用，微信网页消息去掉它
	 * @param imageUrl 图片：网络地址、"ic_launcher.png"（应用图标）或 ""
	 * @param url      点击打开的链接
	 * @param flag     调用方传入的标志，面板不因其不同
	 * @param code     分享来源（1001 普通分享，1002 需要记录的分享），存入 WebsiteApplication.shareStatus
	 */
	public static void share(final Activity activity, final String title, final String content,
			final String imageUrl, final String url, boolean flag, int code) {
		// Set unconditionally before the panel opens, so the value stays from this call even if
		// the user dismisses the panel without choosing.
		WebsiteApplication.getInstance().shareStatus = code;
		UMSocialService controller = UMServiceFactory.getUMSocialService(DESCRIPTOR, RequestType.SOCIAL);
		// The panel lists only these two platforms; the listener maps anything other than
		// WEIXIN_CIRCLE to the friends scene.
		controller.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
		controller.openShare(activity, new UMSocialService.OnPlatformChosenListener() {

			@Override
			public void onPlatformChosen(SHARE_MEDIA platform) {
				boolean circle = platform == SHARE_MEDIA.WEIXIN_CIRCLE;
				// 渠道：微信好友 WXHY，朋友圈 PYQ（WXEntryActivity 据此记录）
				WebsiteApplication.getInstance().shareChannel = circle ? "PYQ" : "WXHY";
				sendToWeChat(activity, title, content, imageUrl, url, circle);
			}
		});
	}

	private static void sendToWeChat(Activity activity, String title, String content, String imageUrl,
			String url, boolean circle) {
		// A new API object is created and registered with WXCommom.appId on every send; false is
		// the SDK's signature-check flag.
		IWXAPI api = WXAPIFactory.createWXAPI(activity, WXCommom.appId, false);
		api.registerApp(WXCommom.appId);

		// The web-page object carries url, which is what opens when the message is tapped in
		// WeChat.
		WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
		message.title = title;
		message.description = description(content, url);
		Bitmap thumb = thumbnail(activity, imageUrl);
		if (thumb != null) {
			message.setThumbImage(thumb);
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The millisecond timestamp gives each request its own transaction string.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = message;
		// WXSceneTimeline posts to Moments, WXSceneSession to a friend chat.
		req.scene = circle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		// sendReq returns false when the SDK does not hand the request to WeChat; only that case
		// is reported here, and the result of a delivered request arrives later.
		if (!api.sendReq(req)) {
			MyLog.d(TAG, "sendReq refused: url=" + url);
			ToastUser.showToastShort(activity, "分享失败");
		}
	}

	/**
	 * Strips a trailing "_" + url from content, e.g. content "好房推荐_u1" with url "u1" gives "好房推荐".
	 * With url null or empty, or content not ending in that tail, content is returned unchanged;
	 * null content gives "".
	 */
	private static String description(String content, String url) {
		if (content == null) {
			return "";
		}
		String tail = "_" + url;
		if (url != null && url.length() > 0 && content.endsWith(tail)) {
			return content.substring(0, content.length() - tail.length());
		}
		return content;
	}

	/**
	 * 网络图片取图片缓存中已下载的那张；没有时（以及 "ic_launcher.png"）用应用图标
	 */
	private static Bitmap thumbnail(Activity activity, String imageUrl) {
		Bitmap source = null;
		// Only addresses starting with "http" are looked up, and only once ImageLoader is
		// initialised; nothing is downloaded here, so an image not yet in the disk cache falls
		// back to the launcher icon.
		if (imageUrl != null && imageUrl.startsWith("http") && ImageLoader.getInstance().isInited()) {
			File cached = DiskCacheUtils.findInCache(imageUrl, ImageLoader.getInstance().getDiskCache());
			if (cached != null) {
				// decodeFile returns null for a file it cannot decode, which also leads to the
				// icon below.
				source = BitmapFactory.decodeFile(cached.getAbsolutePath());
			}
		}
		if (source == null) {
			source = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
		}
		if (source == null) {
			return null;
		}
		// Both sides are forced to 100 pixels, so a 400×200 image is stretched unevenly into the
		// square.
		return Bitmap.createScaledBitmap(source, THUMB_SIZE, THUMB_SIZE, true);
	}
}
