/*
 * Supplies tag lists for house filters: a fixed new-house list built in code, and a second-hand
 * list kept in app preferences as JSON. saveSecSign serializes a list with fastjson and hands it
 * to AppPreference.saveSecSignList. getSecSign reads the string from AppPreference.getSecSignList,
 * parses it through CommonUtil.strToList and puts an "all"/"全部" entry first. getSecCode maps a tag
 * name back to its code over either list.
 */
package com.belvitra.website.moudle.buy.housesign;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.belvitra.website.moudle.real.publishAndEdit.bean.SignObj;
import com.belvitra.website.moudle.real.publishAndEdit.bean.SignObj.SignData;
import com.belvitra.website.tools.AppPreference;
import com.belvitra.website.tools.CommonUtil;

import java.util.ArrayList;

/**
 * 
 * @Description : 标签传递工具类
 */
public class CommSign {

    /**
     * @Title: saveSecSign
     * @Description: 保存二手房标签数据
     */
    public static void saveSecSign(Context mContext, ArrayList<SignData> secList) {
        // Serializes the list exactly as given; if it still holds the leading "all" entry from
        // getSecSign, that entry is stored too and a later getSecSign prepends a second one.
        String infos = JSONObject.toJSONString(secList);
        AppPreference.saveSecSignList(mContext, infos);
    }

    /**
     * @Title: getNewSign
     * @return ArrayList<SignData>
     * @Description: 新房标签
     */
    public static ArrayList<SignData> getNewSign() {
        // Insertion order is the order of the returned list: 15 entries, with "all" at index 0.
        ArrayList<SignData> newList = new ArrayList<SignObj.SignData>();
        SignData allSign = new SignData("all", "全部");
        newList.add(allSign);
        SignData schoolSign = new SignData("school", "学区房");
        newList.add(schoolSign);
        SignData dazheSign = new SignData("dazhe", "打折优惠楼盘");
        newList.add(dazheSign);
        SignData xiaohuSign = new SignData("xiaohu", "小户型");
        newList.add(xiaohuSign);
        SignData jingzhuangSign = new SignData("jingzhuang", "精装修");
        newList.add(jingzhuangSign);
        SignData dizongSign = new SignData("dizong", "低总价");
        newList.add(dizongSign);
        SignData ditieSign = new SignData("ditie", "地铁盘");
        newList.add(ditieSign);
        SignData pinpaiSign = new SignData("pinpai", "品牌地产");
        newList.add(pinpaiSign);
        SignData xinpanSign = new SignData("xinpan", "新盘首开");
        newList.add(xinpanSign);
        SignData jiudianSign = new SignData("jiudian", "酒店式公寓");
        newList.add(jiudianSign);
        SignData shoufudaiSign = new SignData("shoufudai", "首付贷");
        newList.add(shoufudaiSign);
        SignData shuangguiSign = new SignData("shuanggui", "双轨交房");
        newList.add(shuangguiSign);
        SignData gangxuSign = new SignData("gangxu", "刚需房");
        newList.add(gangxuSign);
        SignData buxianSign = new SignData("buxian", "不限购");
        newList.add(buxianSign);
        SignData waiajiaoSign = new SignData("waiajiao", "外郊环");
        newList.add(waiajiaoSign);
        return newList;
    }

    /**
     * @Title: getSecSign
     * @return ArrayList<SignData>
     * @Description: 二手房标签
     */
    public static ArrayList<SignData> getSecSign(Context mContext) {
        ArrayList<SignData> secList = new ArrayList<SignObj.SignData>();
        String contentStr = AppPreference.getSecSignList(mContext);
        // The list from strToList must be non-null for the add below; its first stored tag moves
        // to index 1 once "all" is inserted.
        secList = CommonUtil.strToList(contentStr, SignData.class);
        SignData allSign = new SignData("all", "全部");
        secList.add(0, allSign);
        return secList;
    }

    /**
     * 通过获取标签名称获取标签编号
     * 
     * @param name
     *            标签名称
     * @param list
     *            标签集合
     * @return 标签编号，未找到时为空字符串
     */
    public static String getSecCode(String name, ArrayList<SignData> list) {
        String code = "";
        for (SignData element : list) {
            // Exact, case-sensitive match; on duplicate names the first one wins and the loop
            // stops. Example: getSecCode("学区房", getNewSign()) returns "school", and a name not in
            // the list returns "".
            if (element.getName().equals(name)) {
                code = element.getCode();
                break;
            }
        }
        return code;
    }
}
