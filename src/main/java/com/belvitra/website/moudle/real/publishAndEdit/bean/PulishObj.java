/*
 * Holds one dictionary answer as a never-null list of entries, each pairing a stored code with a
 * display name, both read back exactly as parsed.
 */
package com.belvitra.website.moudle.real.publishAndEdit.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A dictionary answer (朝向 parentId 10005, 装修 10016, 标签 10021), parsed whole. Its "data" array
 * holds the entries, as in HttpHouseStatic.TOWARD, DECORATE and SIGN.
 */
public class PulishObj implements Serializable {
	private ArrayList<PulishData> data = new ArrayList<PulishData>();

	public ArrayList<PulishData> getData() {
		return data;
	}

	public void setData(ArrayList<PulishData> data) {
		// Null is replaced by an empty list, so getData is never null.
		this.data = data == null ? new ArrayList<PulishData>() : data;
	}

	/**
	 * One dictionary entry: code is what is sent and stored (e.g. "south"), name is what is shown
	 * (e.g. "朝南").
	 */
	public static class PulishData implements Serializable {
		private String code;
		private String name;

		public PulishData() {
		}

		public String getCode() {
			// Returns the field as it is, so a missing code reads as null, not "".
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
