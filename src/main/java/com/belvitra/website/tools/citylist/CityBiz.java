/*
 * Reads city data stored through AppPreference and turns it into CityVo and ProvinceVo lists. The
 * cooperating-city list is used as stored. The full province list is seeded from AllCityListStatic
 * when the store is empty. getAllCityList flattens every province's cities once and keeps the
 * result in a static field. The other lookups reload from preferences on each call, and name
 * lookups take the first substring hit.
 */
package com.belvitra.website.tools.citylist;

import android.content.Context;

import com.belvitra.website.moudle.city.bean.CityVo;
import com.belvitra.website.moudle.city.bean.ProvinceVo;
import com.belvitra.website.tools.AppPreference;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class CityBiz {
	/**
	 * Filled on the first getAllCityList call and then returned as is, so later changes to the
	 * stored list do not reach it.
	 */
	private static List<CityVo> cityVos = null;
	/**
	 * Holds the last string read by getAllProvinceList; getCooperateProvinceList reads into its
	 * own local instead.
	 */
	private static String dataStr;
	
	/**
	 * 获得已开通的城市
	 * @param mContext
	 * @return
	 */
	public static List<CityVo> getCooperateProvinceList(Context mContext) {
		String dataStr =  AppPreference.getCityList(mContext);
		List<CityVo> provinceVos = CommonUtil.strToList(dataStr, CityVo.class);
		return provinceVos;
	}

	/**
	 * 获得所有的省份列表
	 * @param mContext
	 * @return
	 */
	public static List<ProvinceVo> getAllProvinceList(Context mContext) {
		dataStr = AppPreference.getAllCityList(mContext);
		// An empty store is seeded with the bundled static list and re-read on the next line, so
		// the result always comes from the stored copy.
		if (CheckUtil.isEmpty(dataStr)) {
			AllCityListStatic cListStatic = new AllCityListStatic();
			String cityListStr = cListStatic.getStaticCityList();
			AppPreference.saveAllCityList(mContext, cityListStr);
		}
		dataStr = AppPreference.getAllCityList(mContext);
		List<ProvinceVo> provinceVos = CommonUtil.strToList(dataStr, ProvinceVo.class);
		return provinceVos;
	}
	
	/**
	 * 获得所有城市列表
	 * @param mContext
	 * @return
	 */
	public static List<CityVo> getAllCityList(Context mContext) {
		if (cityVos == null) {
			List<ProvinceVo> provinceVos = getAllProvinceList(mContext);
			cityVos = new ArrayList<CityVo>();
			for (ProvinceVo provinceVo : provinceVos) {
				cityVos.addAll(provinceVo.getCitys());
			}
		}
		return cityVos;
	}
	
	/**
	 * 获得某省下城市列表
	 * @param mContext
	 * @param provinceId
	 * @return
	 */
	public static List<CityVo> getCityListByProvinceId(Context mContext, String provinceId) {
		if (!CheckUtil.isEmpty(provinceId)) {
			List<ProvinceVo> provinceVos = getAllProvinceList(mContext);
			for (ProvinceVo provinceVo : provinceVos) {
				// The id is turned into text before comparing, so a province id of 11 matches the
				// argument "11".
				if ((provinceVo.getId() + "").equals(provinceId)) {
					return provinceVo.getCitys();
				}
			}
		}
		// Also returned for an empty id or when no province matches.
		return new ArrayList<CityVo>();
	}
	
	/**
	 * 根据城市名称获取已开通城市ID
	 * @param mContext
	 * @param cityName
	 * @return cityId
	 */
	public static String getCooperateCityIdByName(Context mContext, String cityName) {
		if (!CheckUtil.isEmpty(cityName)) {
			String cityId = "";
			List<CityVo> cityVos = getCooperateProvinceList(mContext);
			for (CityVo cityVo : cityVos) {
				// Substring match: "Hang" matches a stored name "Hangzhou", and the first matching
				// city in stored order wins.
				if (cityVo.getCity_name().contains(cityName)) {
					cityId = cityVo.getId() + "";
					return cityId;
				}
			}
		}
		return "";
	}
	
	/**
	 * 判断城市是否已开通
	 * @param mContext
	 * @param cityName
	 * @return
	 */
	public static boolean checkCityIsCooperate(Context mContext, String cityName) {
		boolean isCooperate = false;
		if (!CheckUtil.isEmpty(cityName)) {
			List<CityVo> cityVos = getCooperateProvinceList(mContext);
			for (CityVo cityVo : cityVos) {
				if (cityVo.getCity_name().contains(cityName)) {
					isCooperate = true;
					break;
				}
			}
		}
		return isCooperate;
	}
	
	
}
