/*
 * Stands in for com.amap.api.maps.CameraUpdateFactory of the AMap (Gaode) Android map SDK: makes
 * the camera changes the app asks for.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdateFactory {

	private CameraUpdateFactory() {
	}

	/** Same target, the given zoom level. */
	public static CameraUpdate zoomTo(float zoom) {
		return new CameraUpdate(null, zoom);
	}

	public static CameraUpdate newCameraPosition(CameraPosition position) {
		return new CameraUpdate(position, null);
	}
}
