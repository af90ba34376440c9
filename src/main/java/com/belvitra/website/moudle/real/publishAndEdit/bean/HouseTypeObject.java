/*
 * Holds the house-type dictionary as a never-null list of entries, each pairing a stored code with
 * a display name read straight from the fields.
 */
package com.belvitra.website.moudle.real.publishAndEdit.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 房屋类型字典 (住宅/别墅/商住): the dictionary answer for parentId 10001, parsed whole. Its "data"
 * array holds the entries, as in HttpHouseStatic.HOUSETYPE.
 */
public class HouseTypeObject implements Serializable {
	private ArrayList<HouseTypeInfo> data = new ArrayList<HouseTypeInfo>();

	public ArrayList<HouseTypeInfo> getData() {
		return data;
	}

	public void setData(ArrayList<HouseTypeInfo> data) {
		// Null is replaced by an empty list, so getData is never null.
		this.data = data == null ? new ArrayList<HouseTypeInfo>() : data;
	}

	/**
	 * One house type: code is what is sent and stored (e.g. "residence"), name is what is shown
	 * (e.g. "住宅").
	 */
	public static class HouseTypeInfo implements Serializable {
		private String code;
		private String name;

		public HouseTypeInfo() {
		}

		public String getCode() {
			// Unlike the village row, code and name come back exactly as stored, so either can be
			// null when the answer lacks it.
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
