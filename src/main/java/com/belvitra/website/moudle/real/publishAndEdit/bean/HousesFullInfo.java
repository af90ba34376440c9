/*
 * Holds every field of a house listing as a String, with getters and setters, and can be passed
 * around through Java serialization. The constructor presets sex to "O". The getters for room,
 * hall and toilet counts, floor, floor total and descripte return "0" when the stored value is
 * empty, while the other getters return the raw value. toString prints the raw private fields, not
 * the defaulted getter results, and leaves out the two public fields.
 */
package com.belvitra.website.moudle.real.publishAndEdit.bean;

import com.belvitra.website.tools.CheckUtil;

import java.io.Serializable;

public class HousesFullInfo implements Serializable{
    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the class stays
     * compatible; changing the number makes earlier serialized forms fail to load.
     */
    private static final long serialVersionUID = 9194548810433748454L;
    /**
     * 楼盘ID
     */
    private String villageId;
    /**
     * 楼盘名称
     */
    private String villageName;
    /**
     * 标题
     */
    private String title;
    /**
     * 栋号
     */
    private String buildingNo;
    /**
     * 户号
     */
    private String houseNo;
    /**
     * 单价
     */
    private String price;
    /**
     * 面积
     */
    private String area;
    /**
     * 产权
     */
    private String propertyRights;
    /**
     * 年代
     */
    private String years;
    /**
     * 房屋类型
     */
    private String type;
    /**
     * 室
     */
    private String roomCount;
    /**
     * 厅
     */
    private String hallCount;
    /**
     * 卫
     */
    private String toiletCount;
    /**
     * 楼层
     */
    private String floor;
    /**
     * 楼层总数
     */
    private String floorSum;
    /**
     * 朝向
     */
    private String toward;
    /**
     * 装修情况
     */
    private String decorate;
    /**
     * 房源特色
     */
    private String sign;
    /**
     * 图片类型
     */
    private String picType;
    /**
     * 图片key
     */
    private String picKey;
    /**
     * 联系人
     */
    private String name;
    /**
     * 手机号--cellPhone
     */
    private String phone;
    /**
     * 性别
     */
    private String sex;
    /**
     * Public and without accessors, so it is read and written directly, and toString does not
     * include it.
     */
    public String isCoverStatus;

    /**
     * Has no field comment, and its getter applies the same "0" default as the count fields.
     */
    private String descripte;
    /**
     * Public and set directly like isCoverStatus; toString also leaves it out.
     */
    public String hourseId;

    public String getVillageId() {
        return villageId;
    }
    public void setVillageId(String villageId) {
        this.villageId = villageId;
    }
    public String getVillageName() {
        return villageName;
    }
    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getBuildingNo() {
        return buildingNo;
    }
    public void setBuildingNo(String buildingNo) {
        this.buildingNo = buildingNo;
    }
    public String getHouseNo() {
        return houseNo;
    }
    public void setHouseNo(String houseNo) {
        this.houseNo = houseNo;
    }
    public String getPrice() {
        return price;
    }
    public void setPrice(String price) {
        this.price = price;
    }
    public String getArea() {
        return area;
    }
    public void setArea(String area) {
        this.area = area;
    }
    public String getPropertyRights() {
        return propertyRights;
    }
    public void setPropertyRights(String propertyRights) {
        this.propertyRights = propertyRights;
    }
    public String getYears() {
        return years;
    }
    public void setYears(String years) {
        this.years = years;
    }
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public String getRoomCount() {
        // When CheckUtil.isEmpty reports the stored count as empty the getter yields "0", so an
        // unset room count reads "0" while a stored "3" reads "3". The field itself keeps the raw
        // value.
        return CheckUtil.isEmpty(roomCount) ? "0" : roomCount;
    }
    public void setRoomCount(String roomCount) {
        this.roomCount = roomCount;
    }
    public String getHallCount() {
        // Same "0" default as the room count.
        return CheckUtil.isEmpty(hallCount) ? "0" : hallCount;
    }
    public void setHallCount(String hallCount) {
        this.hallCount = hallCount;
    }
    public String getToiletCount() {
        // Same "0" default as the room count.
        return CheckUtil.isEmpty(toiletCount) ? "0" : toiletCount;
    }
    public void setToiletCount(String toiletCount) {
        this.toiletCount = toiletCount;
    }
    public String getFloor() {
        // An empty floor reads as "0" here but stays null in the field, so toString may print
        // floor=null while this getter returns "0".
        return CheckUtil.isEmpty(floor) ? "0" : floor ;
    }
    public void setFloor(String floor) {
        this.floor = floor;
    }
    public String getDescripte() {
        // The "0" default is applied to this text field too, so callers cannot tell an empty value
        // from a literal "0".
        return CheckUtil.isEmpty(descripte) ? "0" : descripte ;
    }
    public void setDescripte(String descripte) {
        this.descripte = descripte;
    }
    public String getToward() {
        return toward;
    }
    public void setToward(String toward) {
        this.toward = toward;
    }
    public String getDecorate() {
        return decorate;
    }
    public void setDecorate(String decorate) {
        this.decorate = decorate;
    }
    public String getSign() {
        return sign;
    }
    public void setSign(String sign) {
        this.sign = sign;
    }
    public String getPicType() {
        return picType;
    }
    public void setPicType(String picType) {
        this.picType = picType;
    }
    public String getPicKey() {
        return picKey;
    }
    public void setPicKey(String picKey) {
        this.picKey = picKey;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getPhone() {
        return phone;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
    public String getSex() {
        return sex;
    }
    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setFloorSum(String floorSum) {
        this.floorSum = floorSum;
    }
    public String getFloorSum() {
        // Defaults to "0" when empty, in line with getFloor, so the floor and total read as "0"
        // and "0" when neither is set.
        return CheckUtil.isEmpty(floorSum) ? "0" : floorSum;
    }
    /**
     * Presetting sex to "O" means getSex returns "O" rather than null until a setter replaces it.
     */
    public HousesFullInfo(){
        this.sex= "O";
    }
    @Override
    public String toString() {
        // Concatenates the raw fields, so unset values print as "null" even where a getter would
        // return "0"; isCoverStatus and hourseId are not included.
        return "HousesFullInfo [villageId=" + villageId + ", villageName="
                + villageName + ", title=" + title + ", buildingNo="
                + buildingNo + ", houseNo=" + houseNo + ", price=" + price
                + ", area=" + area + ", propertyRights=" + propertyRights
                + ", years=" + years + ", type=" + type + ", roomCount="
                + roomCount + ", hallCount=" + hallCount + ", toiletCount="
                + toiletCount + ", floor=" + floor + ",descripte=" + descripte +", floorSum=" + floorSum
                + ", toward=" + toward + ", decorate=" + decorate + ", sign="
                + sign + ", picType=" + picType + ", picKey=" + picKey
                + ", name=" + name + ", phone=" + phone + ", sex=" + sex + "]";
    }


}
