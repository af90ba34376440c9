/*
 * Stands in for com.amap.api.maps.AMap of the AMap (Gaode) Android map SDK: the map shown by a
 * MapView. It keeps the camera, the markers added and the listeners, and calls the listeners as
 * the map would: onMapLoaded once the MapView is laid out, onCameraChange/onCameraChangeFinish
 * after each camera move (the first ones once loaded), onMarkerClick on a tap of a marker, and
 * LocationSource.activate when the my-location layer is enabled. Marker calls and camera moves
 * may come from any thread; listeners are called on the main thread.
 */
package com.amap.api.maps;

import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMap {

	public static final int LOCATION_TYPE_LOCATE = 1;
	public static final int LOCATION_TYPE_MAP_FOLLOW = 2;
	public static final int LOCATION_TYPE_MAP_ROTATE = 3;

	static final float MIN_ZOOM = 3f;
	static final float MAX_ZOOM = 20f;

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	private final MapView mapView;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<Marker> markers = new CopyOnWriteArrayList<Marker>();
	private final UiSettings uiSettings;
	/** The map's camera before the app moves it: the SDK's default view (Beijing, zoom 10). */
	private volatile CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);

	private volatile OnMapLoadedListener onMapLoadedListener;
	private volatile OnMarkerClickListener onMarkerClickListener;
	private volatile OnCameraChangeListener onCameraChangeListener;
	private volatile LocationSource locationSource;
	private volatile boolean myLocationEnabled;
	private volatile int myLocationType = LOCATION_TYPE_LOCATE;
	private volatile Location myLocation;

	private boolean loaded;
	/** A camera move happened before the map was loaded: reported once it is. */
	private boolean cameraChangePending = true;

	private final Marker.Owner markerOwner = new Marker.Owner() {
		@Override
		public void onMarkerChanged(Marker marker) {
			mapView.postInvalidate();
		}

		@Override
		public void onMarkerRemoved(Marker marker) {
			markers.remove(marker);
			mapView.postInvalidate();
		}
	};

	private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {
		@Override
		public void onLocationChanged(Location location) {
			myLocation = location;
			mapView.postInvalidate();
		}
	};

	AMap(MapView mapView) {
		this.mapView = mapView;
		this.uiSettings = new UiSettings(new Runnable() {
			@Override
			public void run() {
				AMap.this.mapView.postInvalidate();
			}
		});
	}

	// ---- camera

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public void moveCamera(CameraUpdate update) {
		setCamera(update.applyTo(camera));
		cameraMoved(null);
	}

	/** Moves the camera; the callback's onFinish and the camera listener follow on the main thread. */
	public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
		setCamera(update.applyTo(camera));
		cameraMoved(callback);
	}

	void setCamera(CameraPosition position) {
		float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom));
		camera = new CameraPosition(position.target, zoom, position.tilt, position.bearing);
		mapView.postInvalidate();
	}

	private void cameraMoved(final CancelableCallback callback) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onFinish();
				}
				if (!loaded) {
					cameraChangePending = true;
					return;
				}
				reportCamera(true);
			}
		});
	}

	/** Tells the camera listener of the current camera (main thread). */
	void reportCamera(boolean finished) {
		OnCameraChangeListener l = onCameraChangeListener;
		if (l == null) {
			return;
		}
		CameraPosition position = camera;
		l.onCameraChange(position);
		if (finished) {
			l.onCameraChangeFinish(position);
		}
	}

	public Projection getProjection() {
		return new Projection(camera, mapView.getWidth(), mapView.getHeight(),
				mapView.getResources().getDisplayMetrics().density);
	}

	// ---- listeners

	public void setOnMapLoadedListener(OnMapLoadedListener listener) {
		onMapLoadedListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		onCameraChangeListener = listener;
	}

	// ---- my location

	public void setLocationSource(LocationSource source) {
		locationSource = source;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/** Enabling shows the my-location layer and activates the LocationSource; disabling deactivates it. */
	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		LocationSource source = locationSource;
		if (source != null) {
			if (enabled) {
				source.activate(myLocationListener);
			} else {
				source.deactivate();
			}
		}
		mapView.postInvalidate();
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	/** Kept; the stand-in does not move the camera by itself on a fix, whatever the type. */
	public void setMyLocationType(int type) {
		myLocationType = type;
	}

	public Location getMyLocation() {
		return myLocation;
	}

	// ---- markers

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(markerOwner, options);
		markers.add(marker);
		mapView.postInvalidate();
		return marker;
	}

	/** The markers (shown or hidden) whose position lies within the MapView's area. */
	public List<Marker> getMapScreenMarkers() {
		List<Marker> result = new ArrayList<Marker>();
		int w = mapView.getWidth();
		int h = mapView.getHeight();
		Projection projection = getProjection();
		for (Marker m : markers) {
			if (w <= 0 || h <= 0 || m.getPosition() == null) {
				result.add(m);
				continue;
			}
			Point p = projection.toScreenLocation(m.getPosition());
			if (p.x >= 0 && p.x <= w && p.y >= 0 && p.y <= h) {
				result.add(m);
			}
		}
		return result;
	}

	List<Marker> allMarkers() {
		return markers;
	}

	// ---- called by MapView (main thread)

	void onLaidOut() {
		if (loaded) {
			return;
		}
		loaded = true;
		OnMapLoadedListener l = onMapLoadedListener;
		if (l != null) {
			l.onMapLoaded();
		}
		if (cameraChangePending) {
			cameraChangePending = false;
			reportCamera(true);
		}
	}

	void onResume() {
		LocationSource source = locationSource;
		if (myLocationEnabled && source != null) {
			source.activate(myLocationListener);
		}
	}

	void onDestroy() {
		LocationSource source = locationSource;
		if (myLocationEnabled && source != null) {
			source.deactivate();
		}
		markers.clear();
		onMapLoadedListener = null;
		onMarkerClickListener = null;
		onCameraChangeListener = null;
		locationSource = null;
	}

	/** A tap on the marker: true when the click listener took it. */
	boolean onMarkerTapped(Marker marker) {
		OnMarkerClickListener l = onMarkerClickListener;
		if (l != null && l.onMarkerClick(marker)) {
			return true;
		}
		// Not taken: the map centres on the marker, as the SDK does.
		animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(marker.getPosition(),
				camera.zoom, camera.tilt, camera.bearing)), 250, null);
		return false;
	}

	/** The my-location button: the camera goes to the last fix. */
	void onMyLocationButton() {
		Location l = myLocation;
		if (l != null) {
			animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
					new LatLng(l.getLatitude(), l.getLongitude()), camera.zoom, camera.tilt, camera.bearing)), 250, null);
		}
	}
}
