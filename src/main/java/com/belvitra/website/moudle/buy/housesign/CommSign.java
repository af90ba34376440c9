package com.belvitra.website.moudle.buy.housesign;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.belvitra.website.moudle.real.publishAndEdit.bean.TagObj;
import com.belvitra.website.moudle.real.publishAndEdit.bean.TagObj.TagData;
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
    public static void saveSecSign(Context mContext, ArrayList<TagData> secList) {
        // Stores the whole list as one JSON string. getSecSign adds its own "all" entry on every
        // read, so pass the list without that entry, or it will appear twice after the next read.
        String infos = JSONObject.toJSONString(secList);
        AppPreference.saveSecSignList(mContext, infos);
    }

    /**
     * @Title: getNewSign
     * @return ArrayList<TagData>
     * @Description: 新房标签
     */
    public static ArrayList<TagData> getNewSign() {
        // A new list is built on every call, so callers may change it freely. "all" always comes
        // first, followed by fourteen fixed tags in this order.
        ArrayList<TagData> newList = new ArrayList<TagObj.TagData>();
        TagData allSign = new TagData("all", "全部");
        newList.add(allSign);
        TagData schoolSign = new TagData("school", "学区房");
        newList.add(schoolSign);
        TagData dazheSign = new TagData("dazhe", "打折优惠楼盘");
        newList.add(dazheSign);
        TagData xiaohuSign = new TagData("xiaohu", "小户型");
        newList.add(xiaohuSign);
        TagData jingzhuangSign = new TagData("jingzhuang", "精装修");
        newList.add(jingzhuangSign);
        TagData dizongSign = new TagData("dizong", "低总价");
        newList.add(dizongSign);
        TagData ditieSign = new TagData("ditie", "地铁盘");
        newList.add(ditieSign);
        TagData pinpaiSign = new TagData("pinpai", "品牌地产");
        newList.add(pinpaiSign);
        TagData xinpanSign = new TagData("xinpan", "新盘首开");
        newList.add(xinpanSign);
        TagData jiudianSign = new TagData("jiudian", "酒店式公寓");
        newList.add(jiudianSign);
        TagData shoufudaiSign = new TagData("shoufudai", "首付贷");
        newList.add(shoufudaiSign);
        TagData shuangguiSign = new TagData("shuanggui", "双轨交房");
        newList.add(shuangguiSign);
        TagData gangxuSign = new TagData("gangxu", "刚需房");
        newList.add(gangxuSign);
        TagData buxianSign = new TagData("buxian", "不限购");
        newList.add(buxianSign);
        TagData waiajiaoSign = new TagData("waiajiao", "外郊环");
        newList.add(waiajiaoSign);
        return newList;
    }

    /**
     * @Title: getSecSign
     * @return ArrayList<TagData>
     * @Description: 二手房标签
     */
    public static ArrayList<TagData> getSecSign(Context mContext) {
        ArrayList<TagData> secList = new ArrayList<TagObj.TagData>();
        String contentStr = AppPreference.getSecSignList(mContext);
        secList = CommonUtil.strToList(contentStr, TagData.class);
        TagData allSign = new TagData("all", "全部");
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
    public static String getSecCode(String name, ArrayList<TagData> list) {
        // Returns the code of the first entry whose name equals name exactly, which is
        // case-sensitive. Returns "" when nothing matches or the list is empty. The list itself
        // must not be null.
        String code = "";
        for (TagData element : list) {
            if (element.getName().equals(name)) {
                code = element.getCode();
                break;
            }
        }
        return code;
    }
}
