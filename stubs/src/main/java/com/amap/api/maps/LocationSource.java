/*
 * Stands in for com.amap.api.maps.LocationSource of the AMap (Gaode) Android map SDK: what feeds
 * the map's my-location layer. The map calls activate when the layer is enabled (and again when
 * the MapView resumes) and is told each fix through the listener it hands over.
 */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

	void activate(OnLocationChangedListener listener);

	void deactivate();

	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}
}
