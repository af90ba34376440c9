/*
 * Stands in for com.amap.api.location.LocationManagerProxy of the old AMap (Gaode) location SDK
 * (not to be had here): hands location requests on to Android's LocationManager, i.e. to the
 * host's location. requestLocationData answers at once with the newest last known location of
 * the network and gps providers, then with each update of them; with no provider enabled, or
 * no fix within 30 seconds, it answers with an AMapLocation whose error code is not 0.
 * Answers come on the main thread.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {

	public static final String GPS_PROVIDER = LocationManager.GPS_PROVIDER;
	public static final String NETWORK_PROVIDER = LocationManager.NETWORK_PROVIDER;

	private static final long NO_FIX_TIMEOUT_MS = 30 * 1000L;
	private static final String[] PROVIDERS = { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER };

	private final Context context;
	private final LocationManager locationManager;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final Map<AMapLocationListener, Request> requests = new HashMap<AMapLocationListener, Request>();

	private LocationManagerProxy(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/**
	 * Starts fixes for listener. provider is the SDK's ("lbs" for network positioning, or a
	 * provider name); the stand-in always listens to the host's network and gps providers.
	 */
	public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		if (listener == null) {
			return;
		}
		removeUpdates(listener);
		final Request request = new Request(listener);
		requests.put(listener, request);
		boolean anyEnabled = false;
		if (locationManager != null) {
			List<String> all = locationManager.getAllProviders();
			for (String p : PROVIDERS) {
				if (all == null || !all.contains(p)) {
					continue;
				}
				try {
					// A negative minTime, which the SDK takes as a request for one fix only, is
					// raised to 0 here. Updates then keep coming until removeUpdates or destroy.
					locationManager.requestLocationUpdates(p, Math.max(0, minTime), Math.max(0f, minDistance),
							request, Looper.getMainLooper());
					if (locationManager.isProviderEnabled(p)) {
						anyEnabled = true;
					}
				} catch (RuntimeException e) {
					// No permission or no such provider on this host: not used.
				}
			}
		}
		final Location last = lastKnown();
		final boolean canFix = anyEnabled;
		main.post(new Runnable() {
			@Override
			public void run() {
				if (!request.active) {
					return;
				}
				if (last != null) {
					request.deliver(last);
				} else if (!canFix) {
					request.fail("no location provider enabled");
				} else {
					main.postDelayed(request.timeout, NO_FIX_TIMEOUT_MS);
				}
			}
		});
	}

	public void removeUpdates(AMapLocationListener listener) {
		Request request = requests.remove(listener);
		if (request != null) {
			request.stop();
		}
	}

	public void destroy() {
		for (Request r : new ArrayList<Request>(requests.values())) {
			r.stop();
		}
		requests.clear();
	}

	private Location lastKnown() {
		Location best = null;
		if (locationManager == null) {
			return null;
		}
		for (String p : PROVIDERS) {
			try {
				Location l = locationManager.getLastKnownLocation(p);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			} catch (RuntimeException e) {
				// No permission or no such provider.
			}
		}
		return best;
	}

	private AMapLocation toAMapLocation(Location location) {
		AMapLocation result = new AMapLocation(location);
		Bundle extras = location.getExtras();
		String province = extras != null ? extras.getString("province") : null;
		String city = extras != null ? extras.getString("city") : null;
		String district = extras != null ? extras.getString("district") : null;
		String address = extras != null ? extras.getString("address") : null;
		if (city == null && Geocoder.isPresent()) {
			try {
				List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(),
						location.getLongitude(), 1);
				if (found != null && !found.isEmpty()) {
					Address a = found.get(0);
					province = a.getAdminArea();
					city = a.getLocality() != null ? a.getLocality() : a.getSubAdminArea();
					district = a.getSubLocality();
					address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
				}
			} catch (Exception e) {
				// No geocoder answer: the place stays unknown.
			}
		}
		result.setPlace(province, city, district, address);
		return result;
	}

	/** One listener's request: an Android LocationListener handing fixes on as AMapLocations. */
	private final class Request implements LocationListener {
		final AMapLocationListener listener;
		boolean active = true;
		boolean answered;
		final Runnable timeout = new Runnable() {
			@Override
			public void run() {
				if (active && !answered) {
					fail("no fix in time");
				}
			}
		};

		Request(AMapLocationListener listener) {
			this.listener = listener;
		}

		void deliver(Location location) {
			answered = true;
			main.removeCallbacks(timeout);
			listener.onLocationChanged(toAMapLocation(location));
		}

		void fail(String message) {
			answered = true;
			AMapLocation failed = new AMapLocation(LocationManager.NETWORK_PROVIDER);
			failed.setAMapException(new AMapLocException(AMapLocException.ERROR_CODE_FAILURE_LOCATION, message));
			listener.onLocationChanged(failed);
		}

		void stop() {
			active = false;
			main.removeCallbacks(timeout);
			if (locationManager != null) {
				try {
					locationManager.removeUpdates(this);
				} catch (RuntimeException e) {
					// Nothing was registered.
				}
			}
		}

		@Override
		public void onLocationChanged(Location location) {
			if (active && location != null) {
				deliver(location);
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	}
}
