/*
 * Models a village-list answer as two serializable beans. The outer object owns a list that is
 * never null, and each village row turns an empty field into "" when read, so list screens can
 * bind id, name, address and distance without null checks.
 */
package com.belvitra.website.moudle.real.publishAndEdit.bean;

import com.belvitra.website.tools.CheckUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 小区列表: the answer of VILLAGE_LIST and SEARCHVILLAGE_LIST, parsed whole. Its "data" array holds
 * the villages; a missing array reads as an empty list.
 */
public class AreaListObj implements Serializable {
	/**
	 * Starts empty so getData has a list to return before any setter runs.
	 */
	private ArrayList<AreaDatum> data = new ArrayList<AreaDatum>();

	public ArrayList<AreaDatum> getData() {
		return data;
	}

	public void setData(ArrayList<AreaDatum> data) {
		// A null from the parser is swapped for a new empty list, which keeps the never-null rule.
		this.data = data == null ? new ArrayList<AreaDatum>() : data;
	}

	/**
	 * 一个小区: id, name, street address and distance from the user in metres. Passed back to the
	 * publish form as the "AreaDatum" extra.
	 */
	public static class AreaDatum implements Serializable {
		private String villageId;// 小区id
		private String villageName;// 小区名称
		private String villageAddress;// 小区地址
		private String distance;// 距离(米)

		public AreaDatum() {
		}

		public String getVillageId() {
			// CheckUtil.isEmpty decides what counts as empty, and null or any such value reads
			// back as "".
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

		public String getVillageAddress() {
			return CheckUtil.isEmpty(villageAddress) ? "" : villageAddress;
		}

		public void setVillageAddress(String villageAddress) {
			this.villageAddress = villageAddress;
		}

		/**
		 * An unknown distance reads as "", so the row shows no "m" line instead of "nullm".
		 */
		public String getDistance() {
			return CheckUtil.isEmpty(distance) ? "" : distance;
		}

		public void setDistance(String distance) {
			this.distance = distance;
		}
	}
}
