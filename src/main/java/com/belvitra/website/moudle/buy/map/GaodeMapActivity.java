/*
 * Reads the name, coordinates and type from the Intent, titles the screen with the name and places
 * one marker, with the camera at zoom 16, on an AMap MapView. The activity forwards each lifecycle
 * call (create, resume, pause, save, destroy) to the MapView. When the coordinates are missing or
 * can't be parsed, a toast is shown and the map stays at its default view.
 */
package com.belvitra.website.moudle.buy.map;

import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.belvitra.website.R;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.MyLog;
import com.belvitra.website.tools.ToastUser;

/**
 * Shows where one house is: a marker with the house name, centred on the map.
 * Extras (all String): "houseName", "latitude", "longitude" and "houseType" ("1" new house, "2"
 * second-hand estate), which picks the marker background as on the map search page.
 */
public class GaodeMapActivity extends BaseFragmentActivity {

	private MapView mapView;
	private AMap aMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gaodemap);
		String houseName = getIntent().getStringExtra("houseName");
		String houseType = getIntent().getStringExtra("houseType");
		if (CheckUtil.isEmpty(houseName)) {
			houseName = "";
		}
		setTitle(houseName);

		mapView = (MapView) findViewById(R.id.map);
		// Must run before getMap, with the saved state so the map can restore itself.
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		// Rotation gestures are turned off, so the view keeps the bearing of 0 set below.
		aMap.getUiSettings().setRotateGesturesEnabled(false);

		LatLng latLng = getLatLng(getIntent().getStringExtra("latitude"), getIntent().getStringExtra("longitude"));
		if (latLng == null) {
			ToastUser.showToastLong(this, "暂无位置信息");
			// Returning here skips the marker and the camera move. mapView is already created, so
			// the later lifecycle forwarding still applies to it.
			return;
		}
		aMap.addMarker(MarkerOptionsFactory.createInfoWindowMarkerOptions(this, latLng, houseName, houseType, ""));
		// CameraPosition takes target, zoom, tilt and bearing: here zoom 16, flat and north-up.
		aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 16, 0, 0)));
	}

	/**
	 * Null when either value is empty or not a number.
	 */
	private LatLng getLatLng(String latitude, String longitude) {
		if (CheckUtil.isEmpty(latitude) || CheckUtil.isEmpty(longitude)) {
			return null;
		}
		try {
			// Both values are trimmed, so " 31.2 " parses; any text parseDouble rejects ends up in
			// the catch below.
			return new LatLng(Double.parseDouble(latitude.trim()), Double.parseDouble(longitude.trim()));
		} catch (NumberFormatException e) {
			MyLog.d("MyLog", "坐标有误：" + latitude + "," + longitude);
			return null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
}
