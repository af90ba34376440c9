/*
 * Carries a map result listing new-house projects and old-house villages with their coordinates,
 * plus a total count for each kind. The totals stay strings, and their getters return "" when
 * CheckUtil.isEmpty flags the stored value. The two lists have no initializer, so their getters
 * return null until a setter runs, and they hand back the stored list itself rather than a copy.
 * NewHouseListBean and OldHouseList are static nested types extending BaseBean. Each pairs string
 * fields behind the same empty check with double longitude and latitude fields that are returned
 * unchanged.
 */
package com.belvitra.website.moudle.buy.bean;

import com.belvitra.website.moudle.base.BaseBean;
import com.belvitra.website.moudle.base.BaseResponse;
import com.belvitra.website.tools.CheckUtil;

import java.util.ArrayList;

/**
 * 
 * @Description : 高德地图楼盘信息
 */
public class GaodeMapHouseBean extends BaseResponse {

    /**
     * Kept as strings and never parsed here, so a non-numeric total passes through as is.
     */
    private String newHouseTotalNum;
    private String oldHouseTotalNum;
    private ArrayList<NewHouseListBean> newHouseList;
    private ArrayList<OldHouseList> oldHouseList;

    public String getNewHouseTotalNum() {
        return CheckUtil.isEmpty(newHouseTotalNum) ? "" : newHouseTotalNum;
    }

    public void setNewHouseTotalNum(String newHouseTotalNum) {
        this.newHouseTotalNum = newHouseTotalNum;
    }

    public String getOldHouseTotalNum() {
        return CheckUtil.isEmpty(oldHouseTotalNum) ? "" : oldHouseTotalNum;
    }

    public void setOldHouseTotalNum(String oldHouseTotalNum) {
        this.oldHouseTotalNum = oldHouseTotalNum;
    }

    /**
     * Returns the stored reference, so changes the caller makes to the list show up in this bean;
     * null if setNewHouseList was never called.
     */
    public ArrayList<NewHouseListBean> getNewHouseList() {
        return newHouseList;
    }

    public void setNewHouseList(ArrayList<NewHouseListBean> newHouseList) {
        this.newHouseList = newHouseList;
    }

    public ArrayList<OldHouseList> getOldHouseList() {
        return oldHouseList;
    }

    public void setOldHouseList(ArrayList<OldHouseList> oldHouseList) {
        this.oldHouseList = oldHouseList;
    }

    /**
     * Static, so it can be created without an enclosing GaodeMapHouseBean instance.
     */
    public static class NewHouseListBean extends BaseBean {
        private String projectId;
        private String houseId;
        private String houseName;
        /**
         * Coordinates are primitives: unset ones read as 0.0 and get no empty check.
         */
        private double houseLon;
        private double houseLat;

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

        public String getHouseName() {
            return CheckUtil.isEmpty(houseName) ? "" : houseName;
        }

        public void setHouseName(String houseName) {
            this.houseName = houseName;
        }

        public double getHouseLon() {
            return houseLon;
        }

        public void setHouseLon(double houseLon) {
            this.houseLon = houseLon;
        }

        public double getHouseLat() {
            return houseLat;
        }

        public void setHouseLat(double houseLat) {
            this.houseLat = houseLat;
        }

    }

    /**
     * Same shape as NewHouseListBean, but keyed by village fields and carrying a per-village count
     * string.
     */
    public static class OldHouseList extends BaseBean {
        private String villageId;
        private String villageName;
        private double villageLon;
        private double villageLat;
        /**
         * Count held as a string; its getter returns "" when CheckUtil.isEmpty flags it, not 0.
         */
        private String villageScdHousesCount;

        public String getVillageId() {
            return CheckUtil.isEmpty(villageId) ? "" : villageId;
        }

        public void setVillageId(String villageId) {
            this.villageId = villageId;
        }

        public String getVillageName() {
            return CheckUtil.isEmpty(villageName) ? "" : villageName;
        }

        public void setVillageName(String villageName) {
            this.villageName = villageName;
        }

        public double getVillageLon() {
            return villageLon;
        }

        public void setVillageLon(double villageLon) {
            this.villageLon = villageLon;
        }

        public double getVillageLat() {
            return villageLat;
        }

        public void setVillageLat(double villageLat) {
            this.villageLat = villageLat;
        }

        public String getVillageScdHousesCount() {
            return CheckUtil.isEmpty(villageScdHousesCount) ? "" : villageScdHousesCount;
        }

        public void setVillageScdHousesCount(String villageScdHousesCount) {
            this.villageScdHousesCount = villageScdHousesCount;
        }

    }
}
