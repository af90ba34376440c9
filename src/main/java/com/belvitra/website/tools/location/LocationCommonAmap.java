/*
 * Asks the AMap network provider for a position and acts on the first callback only. That callback
 * releases the proxy, builds a MyLocationInfo from city and coordinates on success, and stores it
 * in WebsiteApplication. The listener receives it, or null on failure, in every case. Each call to
 * location registers a new callback.
 */
package com.belvitra.website.tools.location;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.belvitra.website.WebsiteApplication;
import com.belvitra.website.tools.MyLog;

/**
 * 高德定位：one fix per call. A fix is kept in WebsiteApplication (getLocationInfo) and handed to
 * the listener; a failed fix gives the listener null.
 */
public class LocationCommonAmap {

	private static final String TAG = "LocationCommonAmap";

	/** 高德网络定位 */
	private static final String PROVIDER_AMAP_NETWORK = "lbs";

	public interface AmapLocationCommonListener {
		/**
		 * @param locationInfo null when the location failed
		 */
		void onReceiveLocation(MyLocationInfo locationInfo);
	}

	public static void location(final AmapLocationCommonListener listener) {
		final WebsiteApplication app = WebsiteApplication.getInstance();
		final LocationManagerProxy proxy = LocationManagerProxy.getInstance(app);
		// The done flag in the callback makes the first fix the only one acted on, even if more
		// arrive before removeUpdates takes effect.
		proxy.requestLocationData(PROVIDER_AMAP_NETWORK, -1, 15, new AMapLocationListener() {

			private boolean done = false;

			@Override
			public void onLocationChanged(AMapLocation aMapLocation) {
				if (done) {
					return;
				}
				done = true;
				// Updates are removed and the proxy destroyed before the result is handled, so no
				// further callbacks keep the proxy busy.
				proxy.removeUpdates(this);
				proxy.destroy();
				MyLocationInfo info = null;
				// Success needs a non-null exception object with error code 0; a location without
				// an exception object counts as a failure.
				if (aMapLocation != null && aMapLocation.getAMapException() != null
						&& aMapLocation.getAMapException().getErrorCode() == 0) {
					info = new MyLocationInfo();
					info.setCityName(aMapLocation.getCity());
					// Coordinates are kept as text, e.g. 30.274084 becomes "30.274084".
					info.setLatitude(String.valueOf(aMapLocation.getLatitude()));
					info.setLongitude(String.valueOf(aMapLocation.getLongitude()));
					// Only a success overwrites the stored location; a failure leaves the previous
					// one in WebsiteApplication.
					app.setLocationInfo(info);
					MyLog.d(TAG, "定位成功 " + info);
				} else {
					MyLog.d(TAG, "定位失败");
				}
				if (listener != null) {
					listener.onReceiveLocation(info);
				}
			}

			// The plain Location overload is ignored; only AMapLocation fixes are handled.
			public void onLocationChanged(Location location) {
			}

			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			public void onProviderEnabled(String provider) {
			}

			public void onProviderDisabled(String provider) {
			}
		});
	}

	/**
	 * 定位结果
	 */
	public static class MyLocationInfo {
		private String cityName;
		private String latitude;
		private String longitude;

		/**
		 * Never null, e.g. "杭州市".
		 */
		public String getCityName() {
			// Latitude and longitude have no such default and are null until set.
			return cityName == null ? "" : cityName;
		}

		public void setCityName(String cityName) {
			this.cityName = cityName;
		}

		public String getLatitude() {
			return latitude;
		}

		public void setLatitude(String latitude) {
			this.latitude = latitude;
		}

		public String getLongitude() {
			return longitude;
		}

		public void setLongitude(String longitude) {
			this.longitude = longitude;
		}

		@Override
		public String toString() {
			return "MyLocationInfo [cityName=" + cityName + ", latitude=" + latitude
					+ ", longitude=" + longitude + "]";
		}
	}
}
