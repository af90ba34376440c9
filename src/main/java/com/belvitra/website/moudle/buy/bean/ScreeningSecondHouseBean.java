/*
 * Holds the filter criteria for a second-hand house list: decoration, type, house type,
 * total-price and area ranges, and a house area with its name. All fields are strings. Each getter
 * returns "" when CheckUtil.isEmpty flags the stored value, so an unset criterion reads as an
 * empty string.
 */
package com.belvitra.website.moudle.buy.bean;

import com.belvitra.website.moudle.base.BaseBean;
import com.belvitra.website.tools.CheckUtil;

/**
 * 
 * @Description : 筛选二手房列表
 */
public class ScreeningSecondHouseBean extends BaseBean {

    private String decorate;
    private String type;
    private String housetype;
    /**
     * Each bound of a range is stored and returned on its own. Nothing here parses the bounds or
     * compares min with max, so for example totalMin "500" with totalMax unset yields
     * getTotalMax() == "".
     */
    private String totalMin;
    private String totalMax;
    private String areaMin;
    private String areaMax;
    /**
     * houseArea and houseAreaName are set independently; setting one does not update the other.
     */
    private String houseArea;
    private String houseAreaName;

    public String getDecorate() {
        return CheckUtil.isEmpty(decorate) ? "" : decorate;
    }

    public void setDecorate(String decorate) {
        this.decorate = decorate;
    }

    public String getType() {
        return CheckUtil.isEmpty(type) ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHousetype() {
        return CheckUtil.isEmpty(housetype) ? "" : housetype;
    }

    public void setHousetype(String housetype) {
        this.housetype = housetype;
    }

    public String getTotalMin() {
        return CheckUtil.isEmpty(totalMin) ? "" : totalMin;
    }

    public void setTotalMin(String totalMin) {
        this.totalMin = totalMin;
    }

    public String getTotalMax() {
        return CheckUtil.isEmpty(totalMax) ? "" : totalMax;
    }

    public void setTotalMax(String totalMax) {
        this.totalMax = totalMax;
    }

    public String getAreaMin() {
        return CheckUtil.isEmpty(areaMin) ? "" : areaMin;
    }

    public void setAreaMin(String areaMin) {
        this.areaMin = areaMin;
    }

    public String getAreaMax() {
        return CheckUtil.isEmpty(areaMax) ? "" : areaMax;
    }

    public void setAreaMax(String areaMax) {
        this.areaMax = areaMax;
    }

    public String getHouseArea() {
        return CheckUtil.isEmpty(houseArea) ? "" : houseArea;
    }

    public void setHouseArea(String houseArea) {
        this.houseArea = houseArea;
    }

    public String getHouseAreaName() {
        return CheckUtil.isEmpty(houseAreaName) ? "" : houseAreaName;
    }

    public void setHouseAreaName(String houseAreaName) {
        this.houseAreaName = houseAreaName;
    }

}
