/*
 * Holds one new-house project entry for a map area list, with ids, picture, name, location names,
 * price, group amount and type. Every field is a string. Each getter swaps in a default when
 * CheckUtil.isEmpty flags the stored value: "" for most fields, "0" for housePic, and "暂无报价" for
 * averagePrice.
 */
package com.belvitra.website.moudle.buy.bean;

import com.belvitra.website.moudle.base.BaseBean;
import com.belvitra.website.tools.CheckUtil;

/**
 * 
 * @Description : 地图新房区域list
 */
public class GaodeMapNewHouseBean extends BaseBean {
    private String projectId;
    private String houseId;
    private String housePic;
    private String houseName;
    private String houseBj;
    private String cityName;
    private String areaName;
    private String averagePrice;
    private String groupAmount;
    private String houseType;

    public String getProjectId() {
        return CheckUtil.isEmpty(projectId) ? "" : projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getHouseId() {
        return CheckUtil.isEmpty(houseId) ? "" : houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    /**
     * Unlike the other getters, an empty picture value comes back as "0", not "".
     */
    public String getHousePic() {
        return CheckUtil.isEmpty(housePic) ? "0" : housePic;
    }

    public void setHousePic(String housePic) {
        this.housePic = housePic;
    }

    public String getHouseName() {
        return CheckUtil.isEmpty(houseName) ? "" : houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public String getHouseBj() {
        return CheckUtil.isEmpty(houseBj) ? "" : houseBj;
    }

    public void setHouseBj(String houseBj) {
        this.houseBj = houseBj;
    }

    public String getCityName() {
        return CheckUtil.isEmpty(cityName) ? "" : cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAreaName() {
        return CheckUtil.isEmpty(areaName) ? "" : areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    /**
     * The placeholder also replaces an exact "0": a stored "0" returns "暂无报价", while "0.0" or "00"
     * fail the equals check and are returned unchanged. So a caller cannot tell a missing price
     * from a zero one.
     */
    public String getAveragePrice() {
        return CheckUtil.isEmpty(averagePrice) || "0".equals(averagePrice) ? "暂无报价" : averagePrice;
    }

    public void setAveragePrice(String averagePrice) {
        this.averagePrice = averagePrice;
    }

    public String getGroupAmount() {
        return CheckUtil.isEmpty(groupAmount) ? "" : groupAmount;
    }

    public void setGroupAmount(String groupAmount) {
        this.groupAmount = groupAmount;
    }

    /**
     * Returned as stored when not empty; this bean does no mapping of its value.
     */
    public String getHouseType() {
        return CheckUtil.isEmpty(houseType) ? "" : houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

}
