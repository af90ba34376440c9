/*
 * Holds string keys as public static final constants, with no methods and no state, and each value
 * is spelled exactly like its field name. Most keys follow the shape haowuapp_<group>_<action>,
 * and the group segment usually matches the Chinese section heading above it. The last four keys
 * are bare single words. Every field is a compile-time constant set from a literal, so javac
 * copies the value into each class that reads it, and editing a value here only reaches callers
 * that are recompiled.
 */
package com.belvitra.website.tools;

/**
 * No constructor is declared, so the class gets Java's implicit public one. All members are
 * static, so callers reach them through the class name.
 */
public class BuriedPointBean
{
    // ********************我的*******************

    // 我的-信息
    public final static String                haowuapp_wode_xinxi                      = "haowuapp_wode_xinxi";

    // 我的-我的订单
    public final static String                haowuapp_wode_wodedingdan                = "haowuapp_wode_wodedingdan";

    // 我的-我的豪屋圈
    public final static String                haowuapp_wode_wodehaowuquan              = "haowuapp_wode_wodehaowuquan";

    // 我的-我的团购券
    public final static String                haowuapp_wode_wodetuangouquan            = "haowuapp_wode_wodetuangouquan";

    // 我的-我收藏的房源
    public final static String                haowuapp_wode_woshoucangdefangyuan       = "haowuapp_wode_woshoucangdefangyuan";

    // 我的- 我发布的房源
    public final static String                haowuapp_wode_wofabudefangyuan           = "haowuapp_wode_wofabudefangyuan";

    // 我的-我的约看记录
    public final static String                haowuapp_wode_wodeyuekanjilu             = "haowuapp_wode_wodeyuekanjilu";

    // 我的-我的推荐
    public final static String                haowuapp_wode_wodetuijian                = "haowuapp_wode_wodetuijian";

    // 我的-我的钱包
    public final static String                haowuapp_wode_qianbao                    = "haowuapp_wode_qianbao";

    // 我的-免费服务热线
    public final static String                haowuapp_wode_mianfeifuwurexian          = "haowuapp_wode_mianfeifuwurexian";

    // 我的-设置
    public final static String                haowuapp_wode_shezhi                     = "haowuapp_wode_shezhi";

    // 我的-我的购房意向
    public final static String                haowuapp_wode_wodegoufangyixiang         = "haowuapp_wode_wodegoufangyixiang";

    // ********************买房*******************
    // 买房-购房需求
    public final static String                haowuapp_buy_goufangxuqiu                = "haowuapp_buy_goufangxuqiu";

    // 买房-筛选
    public final static String                haowuapp_buy_shaixuan                    = "haowuapp_buy_shaixuan";

    // 买房-标签
    public final static String                haowuapp_buy_biaoqian                    = "haowuapp_buy_biaoqian";

    // 买房-新房切换
    public final static String                haowuapp_buy_xinfangqiehuan              = "haowuapp_buy_xinfangqiehuan";

    // 买房-二手房切换
    public final static String                haowuapp_buy_ershoufangqiehuan           = "haowuapp_buy_ershoufangqiehuan";

    // 买房-搜索
    public final static String                haowuapp_buy_sousuo                      = "haowuapp_buy_sousuo";

    // 买房-地图找房
    public final static String                haowuapp_buy_dituzhaofang                = "haowuapp_buy_dituzhaofang";

    // ********************我的购房需求*******************
    public final static String                haowuapp_wodegoufangxuqiu_buy            = "haowuapp_wodegoufangxuqiu_buy";

    // ********************卖房*******************
    // 我要卖房-发布房源
    public final static String                haowuapp_woyaosell_fabufangyuan          = "haowuapp_woyaosell_fabufangyuan";

    // 我要卖房-立即发布
    public final static String                haowuapp_fabufangyuan_lijifabu           = "haowuapp_fabufangyuan_lijifabu";

    // ********************首页*******************
    // 首页-信息
    public final static String                haowuapp_shouye_xinxi                    = "haowuapp_shouye_xinxi";

    // 首页-城市
    public final static String                haowuapp_shouye_chengshi                 = "haowuapp_shouye_chengshi";

    // 首页-搜索
    public final static String                haowuapp_shouye_sousuo                   = "haowuapp_shouye_sousuo";

    // 首页-标签
    public final static String                haowuapp_shouye_biaoqian                 = "haowuapp_shouye_biaoqian";

    // 首页-buy
    public final static String                haowuapp_shouye_buy                      = "haowuapp_shouye_buy";

    // 首页-我要卖房
    public final static String                haowuapp_shouye_woyaomaifang             = "haowuapp_shouye_woyaomaifang";

    // 首页 --推荐朋友买房
    public final static String                haowuapp_shouye_tuijianpengyoumaifang    = "haowuapp_shouye_tuijianpengyoumaifang";

    // ********************搜索*******************
    public final static String                haowuapp_sousuo_biaoqian                 = "haowuapp_sousuo_biaoqian";

    /**
     * The action segment repeats the group segment. This key, haowuapp_shouye_sousuo and
     * haowuapp_buy_sousuo all end in _sousuo and differ only in the group part.
     */
    public final static String                haowuapp_sousuo_sousuo                   = "haowuapp_sousuo_sousuo";

    // ********************房源详情*******************
    public final static String                haowuapp_ershoufangxiangqing_dizhi       = "haowuapp_ershoufangxiangqing_dizhi";

    /**
     * This key and the three after it share the ershoufangxiangqing group. Their action suffixes
     * tupian, mianfeiyuyuekanfang, fenxiang and shoucang appear again under the xinfangxiangqing
     * group further down, and the two sets stay distinct strings.
     */
    public final static String                haowuapp_ershoufangxiangqing_tupian      = "haowuapp_ershoufangxiangqing_tupian";

    /**
     * It has the same suffix as haowuapp_xinfangxiangqing_mianfeiyuyuekanfang, and only the group
     * segment separates the two. An equality check therefore keeps them apart.
     */
    public final static String                haowuapp_ershoufangxiangqing_mianfeiyuyuekanfang = "haowuapp_ershoufangxiangqing_mianfeiyuyuekanfang";

    public final static String                haowuapp_ershoufangxiangqing_fenxiang    = "haowuapp_ershoufangxiangqing_fenxiang";

    public final static String                haowuapp_ershoufangxiangqing_shoucang    = "haowuapp_ershoufangxiangqing_shoucang";

    // ********************免费预约看房*******************
    public final static String                haowuapp_mianfeiyuyuekanfang_lijitijiao  = "haowuapp_mianfeiyuyuekanfang_lijitijiao";

    // ********************地图找房*******************
    public final static String                haowuapp_dituzhaofang_liebiao            = "haowuapp_dituzhaofang_liebiao";

    /**
     * This is the second of the two dituzhaofang keys. Its value differs from
     * haowuapp_buy_dituzhaofang, where dituzhaofang is the action segment rather than the group.
     */
    public final static String                haowuapp_dituzhaofang_sousuo             = "haowuapp_dituzhaofang_sousuo";

    // ********************推荐朋友买房*******************
    public final static String                haowuapp_tuijianpengyoumaifang_fenxianggeipengyou = "haowuapp_tuijianpengyoumaifang_fenxianggeipengyou";

    // ********************我的豪屋圈*******************
    public final static String                haowuapp_goumaihaowuquan_lijigoumai      = "haowuapp_goumaihaowuquan_lijigoumai";

    // ********************确认购买*******************
    public final static String                haowuapp_querengoumai_lijigoumai         = "haowuapp_querengoumai_lijigoumai";

    // ********************团购详情*******************
    public final static String                haowuapp_tuangouxiangqing_lijigoumai     = "haowuapp_tuangouxiangqing_lijigoumai";

    // ********************选择支付方式*******************
    public final static String                haowuapp_xuanzezhifufangshi_qianbao      = "haowuapp_xuanzezhifufangshi_qianbao";

    /**
     * With the qianbao key just above, these are the only two keys in the xuanzezhifufangshi
     * group.
     */
    public final static String                haowuapp_xuanzezhifufangshi_wangyin      = "haowuapp_xuanzezhifufangshi_wangyin";

    // ********************钱包*******************
    public final static String                haowuapp_qianbao_yuetiaixn               = "haowuapp_qianbao_yuetiaixn";

    public final static String                haowuapp_qianbao_tixianmima              = "haowuapp_qianbao_tixianmima";

    // ********************余额提现*******************
    public final static String                haowuapp_yuetixian_lijitijiao            = "haowuapp_yuetixian_lijitijiao";

    // ********************我的二维码*******************
    public final static String                haowuapp_wodeerweima_fenxiang            = "haowuapp_wodeerweima_fenxiang";

    /**
     * It sits under the wodeerweima heading but has gerenziliao as its group segment, so the
     * middle segment does not always equal the heading above it.
     */
    public final static String                haowuapp_gerenziliao_wodeerweima         = "haowuapp_gerenziliao_wodeerweima";

    // ********************新房详情*******************
    public final static String                haowuapp_xinfangxiangqing_loupanxiangqing = "haowuapp_xinfangxiangqing_loupanxiangqing";

    public final static String                haowuapp_xinfangxiangqing_mianfeiyuyuekanfang = "haowuapp_xinfangxiangqing_mianfeiyuyuekanfang";

    public final static String                haowuapp_xinfangxiangqing_tuangou        = "haowuapp_xinfangxiangqing_tuangou";

    public final static String                haowuapp_xinfangxiangqing_haowuquan      = "haowuapp_xinfangxiangqing_haowuquan";

    /**
     * The same word appears in three positions across keys here. It is this key's action, the
     * group of haowuapp_tuijianpengyoumaifang_fenxianggeipengyou, and the action of
     * haowuapp_shouye_tuijianpengyoumaifang.
     */
    public final static String                haowuapp_xinfangxiangqing_tuijianpengyoumaifang = "haowuapp_xinfangxiangqing_tuijianpengyoumaifang";

    public final static String                haowuapp_xinfangxiangqing_fenxiang       = "haowuapp_xinfangxiangqing_fenxiang";

    public final static String                haowuapp_xinfangxiangqing_shoucang       = "haowuapp_xinfangxiangqing_shoucang";

    /**
     * This is the last of the eight keys in the xinfangxiangqing group.
     */
    public final static String                haowuapp_xinfangxiangqing_tupian         = "haowuapp_xinfangxiangqing_tupian";

    // ********************楼盘详情*******************
    public final static String                haowuapp_loupanxiangqing_dizhi           = "haowuapp_loupanxiangqing_dizhi";

    // ********************打点**********************
    public static final String                buy                                      = "buy";

    /**
     * Like buy just above, this key has no haowuapp_ prefix. The word sell is not a group segment
     * in any prefixed key and only occurs inside woyaosell.
     */
    public static final String                sell                                     = "sell";

    /**
     * Matches the group segment of the twelve haowuapp_wode_ keys.
     */
    public static final String                wode                                     = "wode";

    /**
     * Matches the group segment of the seven haowuapp_shouye_ keys, just as buy matches the seven
     * haowuapp_buy_ keys.
     */
    public static final String                shouye                                   = "shouye";
}
