/*
 * Stands in for com.amap.api.maps.UiSettings of the AMap (Gaode) Android map SDK: the map's
 * controls and gestures. The my-location button shows as a small round button at the bottom
 * right of the MapView; a tap on it brings the camera to the last fix.
 */
package com.amap.api.maps;

public final class UiSettings {

	private volatile boolean myLocationButtonEnabled;
	private volatile boolean rotateGesturesEnabled = true;
	private final Runnable onChange;

	UiSettings(Runnable onChange) {
		this.onChange = onChange;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
		onChange.run();
	}

	public boolean isMyLocationButtonEnabled() {
		return myLocationButtonEnabled;
	}

	/** The stand-in map has no rotate gesture; the setting is kept. */
	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGesturesEnabled = enabled;
	}

	public boolean isRotateGesturesEnabled() {
		return rotateGesturesEnabled;
	}
}
