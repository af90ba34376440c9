/*
 * Keeps app-wide state in the single Application object. onCreate records it as the static
 * instance, sets up image loading and builds the shared ImageDisplayer. The share fields and the
 * last location fix are plain mutable fields: one screen writes them and a later one reads them
 * back.
 */
package com.belvitra.website;

import android.app.Application;

import com.belvitra.website.implment.cache.image.util.UniversalImageLoader;
import com.belvitra.website.tools.ImageDisplayer;
import com.belvitra.website.tools.location.LocationCommonAmap;

/**
 * 应用入口：the app singleton holding the shared image displayer, the last location fix and the
 * bookkeeping of the share in progress (read back by WXEntryActivity).
 */
public class WebsiteApplication extends Application {

	/**
	 * 网络请求超时时间（毫秒）
	 */
	public static int TIMEOUT = 20 * 1000;

	/**
	 * Set only in onCreate, so getInstance returns null until the Application has been created.
	 */
	private static WebsiteApplication instance;

	/**
	 * 图片显示
	 */
	public ImageDisplayer displayer;

	/**
	 * 分享来源：ShareCommon.share 的 code（1001 普通分享，1002 需要记录的分享）
	 */
	public int shareStatus;

	/**
	 * 分享渠道："WXHY" 微信好友，"PYQ" 朋友圈，"" 无
	 */
	public String shareChannel = "";

	/**
	 * 分享的业务类型与业务ID
	 */
	public String businessType = "";
	public String businessId = "";

	/**
	 * 最近一次定位结果，LocationCommonAmap 写入
	 */
	private LocationCommonAmap.MyLocationInfo locationInfo;

	public static WebsiteApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// 初始化图片加载器
		new UniversalImageLoader().getImageLoader(this);
		displayer = new ImageDisplayer();
	}

	public ImageDisplayer getDisplayer() {
		return displayer;
	}

	/**
	 * @return null until a location fix has been made
	 */
	public LocationCommonAmap.MyLocationInfo getLocationInfo() {
		return locationInfo;
	}

	/**
	 * Overwrites any previous fix; passing null makes getLocationInfo report "no fix" again.
	 */
	public void setLocationInfo(LocationCommonAmap.MyLocationInfo locationInfo) {
		this.locationInfo = locationInfo;
	}
}
