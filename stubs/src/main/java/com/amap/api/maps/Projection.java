/*
 * Stands in for com.amap.api.maps.Projection of the AMap (Gaode) Android map SDK: turns view
 * pixels into coordinates and back, for the camera at the time it was taken. The view's centre is
 * the camera target; a dp spans 360 / (256 * 2^zoom) degrees of longitude, and that times the
 * cosine of the target's latitude in latitude (north up).
 */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class Projection {

	private final CameraPosition camera;
	private final int width;
	private final int height;
	private final double lonPerPx;
	private final double latPerPx;

	Projection(CameraPosition camera, int width, int height, float density) {
		this.camera = camera;
		this.width = width;
		this.height = height;
		this.lonPerPx = 360.0 / (256.0 * Math.pow(2, camera.zoom) * density);
		this.latPerPx = lonPerPx * Math.cos(Math.toRadians(camera.target.latitude));
	}

	public LatLng fromScreenLocation(Point point) {
		double lon = camera.target.longitude + (point.x - width / 2.0) * lonPerPx;
		double lat = camera.target.latitude - (point.y - height / 2.0) * latPerPx;
		return new LatLng(lat, lon);
	}

	public Point toScreenLocation(LatLng latLng) {
		int x = (int) Math.round(width / 2.0 + (latLng.longitude - camera.target.longitude) / lonPerPx);
		int y = (int) Math.round(height / 2.0 - (latLng.latitude - camera.target.latitude) / latPerPx);
		return new Point(x, y);
	}
}
