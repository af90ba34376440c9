package com.belvitra.website.moudle.buy.housesign;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.belvitra.website.moudle.real.publishAndEdit.bean.HaciaObj;
import com.belvitra.website.moudle.real.publishAndEdit.bean.HaciaObj.HaciaData;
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
    public static void saveSecSign(Context mContext, ArrayList<HaciaData> secList) {
        // Stores the whole list as one JSON string. getSecSign adds its own "all" entry on every
        // read, so pass the list without that entry, or it will appear twice after the next read.
        String infos = JSONObject.toJSONString(secList);
        AppPreference.saveSecSignList(mContext, infos);
    }

    /**
     * @Title: getNewSign
     * @return ArrayList<HaciaData>
     * @Description: 新房标签
     */
    public static ArrayList<HaciaData> getNewSign() {
        // A new list is built on every call, so callers may change it freely. "all" always comes
        // first, followed by fourteen fixed tags in this order.
        ArrayList<HaciaData> newList = new ArrayList<HaciaObj.HaciaData>();
        HaciaData allSign = new HaciaData("all", "全部");
        newList.add(allSign);
        HaciaData schoolSign = new HaciaData("school", "学区房");
        newList.add(schoolSign);
        HaciaData dazheSign = new HaciaData("dazhe", "打折优惠楼盘");
        newList.add(dazheSign);
        HaciaData xiaohuSign = new HaciaData("xiaohu", "小户型");
        newList.add(xiaohuSign);
        HaciaData jingzhuangSign = new HaciaData("jingzhuang", "精装修");
        newList.add(jingzhuangSign);
        HaciaData dizongSign = new HaciaData("dizong", "低总价");
        newList.add(dizongSign);
        HaciaData ditieSign = new HaciaData("ditie", "地铁盘");
        newList.add(ditieSign);
        HaciaData pinpaiSign = new HaciaData("pinpai", "品牌地产");
        newList.add(pinpaiSign);
        HaciaData xinpanSign = new HaciaData("xinpan", "新盘首开");
        newList.add(xinpanSign);
        HaciaData jiudianSign = new HaciaData("jiudian", "酒店式公寓");
        newList.add(jiudianSign);
        HaciaData shoufudaiSign = new HaciaData("shoufudai", "首付贷");
        newList.add(shoufudaiSign);
        HaciaData shuangguiSign = new HaciaData("shuanggui", "双轨交房");
        newList.add(shuangguiSign);
        HaciaData gangxuSign = new HaciaData("gangxu", "刚需房");
        newList.add(gangxuSign);
        HaciaData buxianSign = new HaciaData("buxian", "不限购");
        newList.add(buxianSign);
        HaciaData waiajiaoSign = new HaciaData("waiajiao", "外郊环");
        newList.add(waiajiaoSign);
        return newList;
    }

    /**
     * @Title: getSecSign
     * @return ArrayList<HaciaData>
     * @Description: 二手房标签
     */
    public static ArrayList<HaciaData> getSecSign(Context mContext) {
        ArrayList<HaciaData> secList = new ArrayList<HaciaObj.HaciaData>();
        String contentStr = AppPreference.getSecSignList(mContext);
        secList = CommonUtil.strToList(contentStr, HaciaData.class);
        HaciaData allSign = new HaciaData("all", "全部");
        // The "all" entry is inserted at index 0 here rather than stored, so every read puts it
        // ahead of the saved tags.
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
    public static String getSecCode(String name, ArrayList<HaciaData> list) {
        // Returns the code of the first entry whose name equals name exactly, which is
        // case-sensitive. Returns "" when nothing matches or the list is empty. The list itself
        // must not be null.
        String code = "";
        for (HaciaData element : list) {
            if (element.getName().equals(name)) {
                code = element.getCode();
                break;
            }
        }
        return code;
    }
}
