/*
 * Holds one province's name, full-letter name, id and sort order, together with the list of its
 * CityVo entries, as a BaseBean exposed through plain getters and setters.
 */
package com.belvitra.website.moudle.city.bean;

import com.belvitra.website.moudle.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class ProvinceVo extends BaseBean{

	private static final long serialVersionUID = -2084238640100687365L;
	private String province_name;    //	String, optional, Province name
	private String province_quanpin; //	String, optional, Full letter of the province
	private Long  id;                //	Long, optional, ProvinceID
	private Integer  province_order; //	Integer optional, Province order by
	/**
	 * Starts as an empty list, so getCitys does not return null until setCitys stores another
	 * reference; the getter hands back this same list, so callers that add to it change this
	 * object.
	 */
	List<CityVo> citys = new ArrayList<CityVo>();
	
	public String getProvince_name() {
		return province_name;
	}
	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}
	public String getProvince_quanpin() {
		return province_quanpin;
	}
	public void setProvince_quanpin(String province_quanpin) {
		this.province_quanpin = province_quanpin;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Integer getProvince_order() {
		return province_order;
	}
	public void setProvince_order(Integer province_order) {
		this.province_order = province_order;
	}
	public List<CityVo> getCitys() {
		return citys;
	}
	public void setCitys(List<CityVo> citys) {
		this.citys = citys;
	}
	
	
	
}
