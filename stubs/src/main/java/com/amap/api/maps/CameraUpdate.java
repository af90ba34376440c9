/*
 * Stands in for com.amap.api.maps.CameraUpdate of the AMap (Gaode) Android map SDK: a change of
 * the camera, made by CameraUpdateFactory and applied by AMap.moveCamera/animateCamera.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {

	private final CameraPosition position;
	private final Float zoom;

	CameraUpdate(CameraPosition position, Float zoom) {
		this.position = position;
		this.zoom = zoom;
	}

	/** The camera after this change, from the camera before it. */
	CameraPosition applyTo(CameraPosition current) {
		if (position != null) {
			return position;
		}
		return new CameraPosition(current.target, zoom, current.tilt, current.bearing);
	}
}
