/*
 * Stands in for com.amap.api.location.AMapLocationListener of the old AMap (Gaode) location SDK:
 * an android.location.LocationListener that LocationManagerProxy tells of each result through
 * onLocationChanged(AMapLocation).
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
