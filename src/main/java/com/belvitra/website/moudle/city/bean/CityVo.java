/*
 * One city with its name, full pinyin, coordinates kept as the server's strings, and its list of
 * districts. The name and pinyin getters return "" for null. areas starts empty and setAreas
 * replaces null with an empty list, so callers can loop over it without a check. id, longitude and
 * latitude may still be null.
 */
package com.belvitra.website.moudle.city.bean;

import com.belvitra.website.moudle.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市 (JSON keys id, city_name, city_quanpin, longitude, latitude, areas)
 */
public class CityVo extends BaseBean {

	private static final long serialVersionUID = 3308468135124761380L;
	private Long id;                 // 城市ID
	private String city_name;        // 城市名称
	private String city_quanpin;     // 城市全拼
	private String longitude;        // 经度
	private String latitude;         // 纬度
	private List<AreaVo> areas = new ArrayList<AreaVo>(); // 区域

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCity_name() {
		return city_name == null ? "" : city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	/**
	 * Never null; HouseCityActivity reads its first letter.
	 */
	public String getCity_quanpin() {
		return city_quanpin == null ? "" : city_quanpin;
	}

	public void setCity_quanpin(String city_quanpin) {
		this.city_quanpin = city_quanpin;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public List<AreaVo> getAreas() {
		return areas;
	}

	public void setAreas(List<AreaVo> areas) {
		// Keeps getAreas non-null even when the JSON has no areas.
		this.areas = areas == null ? new ArrayList<AreaVo>() : areas;
	}
}
