/*
 * Stands in for com.amap.api.location.AMapLocation of the old AMap (Gaode) location SDK (not to be
 * had here): an android.location.Location with its result code (getAMapException()) and the place
 * it lies in. The place names come from the location's extras ("province", "city", "district",
 * "address") when its provider gave them, else from Android's Geocoder.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	private AMapLocException exception = new AMapLocException();
	private String province;
	private String city;
	private String district;
	private String address;

	public AMapLocation(String provider) {
		super(provider);
	}

	public AMapLocation(Location location) {
		super(location);
	}

	public AMapLocException getAMapException() {
		return exception;
	}

	void setAMapException(AMapLocException exception) {
		this.exception = exception;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddress() {
		return address;
	}

	void setPlace(String province, String city, String district, String address) {
		this.province = province;
		this.city = city;
		this.district = district;
		this.address = address;
	}
}
