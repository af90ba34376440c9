/*
 * Every endpoint constant is the base address joined to a path, so changing BASE_URL moves all of
 * them, IMAGE_URL included; the strings are built once when the class loads. getImagePrefix is the
 * only logic here. It maps image keys, single or comma-separated, onto IMAGE_URL and leaves
 * entries that are already full addresses untouched, so screens can pass any stored image field
 * through it before loading.
 */
package com.belvitra.website.constant;

/**
 * 服务器接口地址。All requests are POSTed through LoopjHttpRequestor; every path lives under one
 * base address and ends in ".do".
 */
public class HttpAddressStatic {

	/**
	 * 服务器根地址
	 */
	public static final String BASE_URL = "http://api.example/customer-app-web/";

	/**
	 * 图片根地址：a stored image key is appended to it.
	 */
	public static final String IMAGE_URL = BASE_URL + "image/";

	// ---------- 公共 ----------
	/** 检查版本更新 */
	public static final String IS_NEED_UPDATE = BASE_URL + "common/isNeedUpdate.do";
	/** 已开通城市列表 */
	public static final String GET_COOPERATE_CITY = BASE_URL + "common/getCooperateCity.do";
	/** 二手房标签 */
	public static final String GET_SEC_SIGN = BASE_URL + "common/getSecSign.do";
	/** 分享记录 */
	public static final String SHARE_RECORD = BASE_URL + "common/shareRecord.do";

	// ---------- 登录注册、个人资料 ----------
	/** 登录 */
	public static final String LOGINURL = BASE_URL + "personalCenter/agent/login.do";
	/** 注册 */
	public static final String REGISTER = BASE_URL + "personalCenter/agent/register.do";
	/** 获取短信验证码 */
	public static final String GETVALIDATECODE = BASE_URL + "personalCenter/agent/getValidateCode.do";
	/** 忘记密码 */
	public static final String FORGOTTENINDEX = BASE_URL + "personalCenter/agent/forgottenPassword.do";
	/** 修改姓名 */
	public static final String MODIFYUSERNAME = BASE_URL + "personalCenter/agent/modifyUserName.do";
	/** 修改密码 */
	public static final String MODIFYPASSWORD = BASE_URL + "personalCenter/agent/modifyPassword.do";
	/** 修改性别 */
	public static final String UPDATESEX = BASE_URL + "personalCenter/agent/updateSex.do";
	/** 修改头像 */
	public static final String UPDATEPIC = BASE_URL + "personalCenter/agent/updatePic.do";
	/** 我的页面统计数据 */
	public static final String STATISTICALDATA = BASE_URL + "personalCenter/agent/statisticalData.do";
	/** 消息列表 */
	public static final String QUERYMESSAGELIST = BASE_URL + "message/queryMessageList.do";

	// ---------- 首页 ----------
	/** 首页房源 */
	public static final String HOUSEFRAGMENT = BASE_URL + "home/houseFragment.do";

	// ---------- 新房 ----------
	/** 新房列表（关键字、条件搜索） */
	public static final String QUERYNEWHOUSE = BASE_URL + "newHouse/queryNewHouse.do";
	/** 新房详情 */
	public static final String NEWHOUSE_DETAIL = BASE_URL + "newHouse/newHouseDetail.do";
	/** 收藏新房 */
	public static final String NEWHOUSECOLLECTION = BASE_URL + "newHouse/collect.do";
	/** 取消收藏新房 */
	public static final String NEWHOUSENOCOLLECTION = BASE_URL + "newHouse/cancelCollect.do";
	/** 预约看新房 */
	public static final String APPOINTNEWHOUSE = BASE_URL + "newHouse/appointNewHouse.do";
	/** 查询好屋券 */
	public static final String QUERYHOUSEVOU = BASE_URL + "newHouse/queryHouseVou.do";
	/** 购买好屋券 */
	public static final String BUYHOUSEVOU = BASE_URL + "newHouse/buyHouseVou.do";
	/** 团购列表 */
	public static final String QUERYTUANGOULIST = BASE_URL + "newHouse/queryTuanGouList.do";
	/** 团购详情 */
	public static final String QUERYTUANGOUDETAIL = BASE_URL + "newHouse/queryTuanGouDetail.do";
	/** 团购确认信息 */
	public static final String QUERYTUANGOUCONFIRM = BASE_URL + "newHouse/queryTuanGouConfirm.do";
	/** 团购券下单 */
	public static final String TUANGOUTICKETDEAL = BASE_URL + "newHouse/tuanGouTicketDeal.do";
	/** 金融服务 */
	public static final String FINANCIALSERVICES = BASE_URL + "newHouse/financialServices.do";

	// ---------- 地图找房 ----------
	/** 按经纬度查询房源 */
	public static final String QUERYHOUSEBYLONANDLAT = BASE_URL + "map/queryHouseByLonAndLat.do";
	/** 地图上新房的基本信息 */
	public static final String QUERYNEWHOUSEBASEMSG = BASE_URL + "map/queryNewHouseBaseMsg.do";
	/** 小区内的二手房列表 */
	public static final String SCDHOUSESLISTBYVILLAGEID = BASE_URL + "map/scdHousesListByVillageId.do";

	// ---------- 二手房 ----------
	/** 二手房列表 */
	public static final String SCDHOUSELIST = BASE_URL + "secondHouse/scdHouseList.do";
	/** 二手房详情 */
	public static final String SCDHOUSEDETAIL = BASE_URL + "secondHouse/scdHouseDetail.do";
	/** 收藏二手房 */
	public static final String YES_COLLECT = BASE_URL + "secondHouse/collect.do";
	/** 取消收藏二手房 */
	public static final String NO_COLLECT = BASE_URL + "secondHouse/cancelCollect.do";
	/** 预约看二手房 */
	public static final String APPOINTHOUSE = BASE_URL + "secondHouse/appointHouse.do";

	// ---------- 购房意向 ----------
	/** 提交购房意向 */
	public static final String BUYHOUSE_INTENT = BASE_URL + "purchaseDemand/buyHouseIntent.do";
	/** 查询购房意向 */
	public static final String QUERYBUYHOUSE_INTENT = BASE_URL + "purchaseDemand/queryBuyHouseIntent.do";

	// ---------- 卖房 ----------
	/** 我发布的房源 */
	public static final String REAL_HOUSE = BASE_URL + "real/realHouse.do";
	/** 发布房源 */
	public static final String PUBLISH_HOUSE = BASE_URL + "real/publishHouse.do";
	/** 小区列表 */
	public static final String VILLAGE_LIST = BASE_URL + "real/villageList.do";
	/** 按关键字搜索小区 */
	public static final String SEARCHVILLAGE_LIST = BASE_URL + "real/searchVillageList.do";

	// ---------- 我的 ----------
	/** 我的订单 */
	public static final String MY_ORDER = BASE_URL + "personalCenter/myOrder.do";
	/** 收藏的新房 */
	public static final String NEWHOUSE_COLLECT = BASE_URL + "personalCenter/newHouseCollect.do";
	/** 收藏的二手房 */
	public static final String SCDHOUSE_COLLECT = BASE_URL + "personalCenter/scdHouseCollect.do";
	/** 看房记录 */
	public static final String VISITEDHOUSES = BASE_URL + "personalCenter/visitedHouses.do";
	/** 我的好屋券 */
	public static final String HAOWUCOUPON = BASE_URL + "personalCenter/haowuCoupon.do";
	/** 我的团购券 */
	public static final String ALLCOUPON = BASE_URL + "personalCenter/allCoupon.do";
	/** 我的推荐 */
	public static final String MYRECOMMEND = BASE_URL + "personalCenter/myRecommend.do";
	/** 电子票据 */
	public static final String ELECTRONICVOUCHER = BASE_URL + "personalCenter/electronicVoucher.do";

	/**
	 * Turns a stored image key into a full address. A comma list of keys gives a comma list of
	 * addresses; keys that are already addresses (http/https/file/drawable...) are kept as they
	 * are, and an empty key gives "".
	 */
	public static String getImagePrefix(String key) {
		// Null, empty or all-whitespace input returns "" at once, so callers can pass a missing
		// field straight in; " " gives "" rather than the bare image root.
		if (key == null || key.trim().length() == 0) {
			return "";
		}
		// split drops trailing empty pieces, so "a.jpg," yields one key. An empty piece in the
		// middle is kept: "a.jpg,,b.jpg" still yields three keys, the middle one empty.
		String[] keys = key.split(",");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < keys.length; i++) {
			// Each piece is trimmed, so "a.jpg, b.jpg" is handled the same as "a.jpg,b.jpg".
			String k = keys[i].trim();
			// A comma goes before every key but the first, so the output has exactly as many
			// entries as the input, even when some entries are empty.
			if (i > 0) {
				sb.append(",");
			}
			// An empty key is copied as empty. Any key containing "://" is taken as a complete
			// address and passed through unchanged, whatever its scheme.
			if (k.length() == 0 || k.contains("://")) {
				sb.append(k);
			} else {
				// One leading slash is removed so it doesn't double the root's trailing slash:
				// "/house/a.jpg" becomes IMAGE_URL + "house/a.jpg". Only one slash is removed, so
				// "//a.jpg" keeps one.
				sb.append(IMAGE_URL).append(k.startsWith("/") ? k.substring(1) : k);
			}
		}
		// Example: "a.jpg, /b.jpg" returns IMAGE_URL + "a.jpg" + "," + IMAGE_URL + "b.jpg".
		return sb.toString();
	}
}
