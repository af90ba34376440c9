/*
 * Stands in for com.amap.api.maps.MapView of the AMap (Gaode) Android map SDK: a plain View that
 * shows its AMap (a plain background, the visible markers' icons at their projected places, the
 * my-location dot and button). A tap near a marker clicks it; a drag pans the camera. The
 * activity's lifecycle calls are taken as the SDK takes them; the camera is kept across
 * onSaveInstanceState/onCreate.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

	private static final String STATE_LAT = "com.amap.api.maps.MapView.lat";
	private static final String STATE_LON = "com.amap.api.maps.MapView.lon";
	private static final String STATE_ZOOM = "com.amap.api.maps.MapView.zoom";

	private AMap map;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int touchSlop;
	private float downX, downY, lastX, lastY;
	private boolean dragging;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setClickable(true);
	}

	public synchronized AMap getMap() {
		if (map == null) {
			map = new AMap(this);
		}
		return map;
	}

	public void onCreate(Bundle savedInstanceState) {
		AMap m = getMap();
		if (savedInstanceState != null && savedInstanceState.containsKey(STATE_ZOOM)) {
			m.setCamera(new CameraPosition(new LatLng(savedInstanceState.getDouble(STATE_LAT),
					savedInstanceState.getDouble(STATE_LON)), savedInstanceState.getFloat(STATE_ZOOM), 0, 0));
		}
	}

	public void onResume() {
		getMap().onResume();
	}

	/**
	 * Empty, whereas the SDK's MapView pauses its map engine here. Nothing in this view renders
	 * continuously or listens, so there is nothing to pause.
	 */
	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
		CameraPosition c = getMap().getCameraPosition();
		outState.putDouble(STATE_LAT, c.target.latitude);
		outState.putDouble(STATE_LON, c.target.longitude);
		outState.putFloat(STATE_ZOOM, c.zoom);
	}

	public void onDestroy() {
		getMap().onDestroy();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (right - left > 0 && bottom - top > 0) {
			// After the layout pass, as the SDK reports its load.
			post(new Runnable() {
				@Override
				public void run() {
					getMap().onLaidOut();
				}
			});
		}
	}

	private float density() {
		return getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		AMap m = getMap();
		canvas.drawColor(0xFFEDEAE2);
		Projection projection = m.getProjection();

		// A grid fixed to the ground, so a pan shows.
		float step = 64 * density();
		Point origin = projection.toScreenLocation(new LatLng(0, 0));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(0xFFD8D3C6);
		float startX = ((origin.x % step) + step) % step;
		float startY = ((origin.y % step) + step) % step;
		for (float x = startX; x < getWidth(); x += step) {
			canvas.drawLine(x, 0, x, getHeight(), paint);
		}
		for (float y = startY; y < getHeight(); y += step) {
			canvas.drawLine(0, y, getWidth(), y, paint);
		}

		for (Marker marker : m.allMarkers()) {
			if (!marker.isVisible() || marker.getPosition() == null) {
				continue;
			}
			RectF r = iconBounds(projection, marker);
			BitmapDescriptor icon = marker.getIcon();
			if (icon != null && icon.getBitmap() != null) {
				canvas.drawBitmap(icon.getBitmap(), r.left, r.top, null);
			} else {
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(0xFFE8541E);
				canvas.drawRect(r, paint);
			}
		}

		Location location = m.getMyLocation();
		if (m.isMyLocationEnabled() && location != null) {
			Point p = projection.toScreenLocation(new LatLng(location.getLatitude(), location.getLongitude()));
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0x332F80ED);
			canvas.drawCircle(p.x, p.y, 18 * density(), paint);
			paint.setColor(0xFF2F80ED);
			canvas.drawCircle(p.x, p.y, 6 * density(), paint);
		}
		if (m.isMyLocationEnabled() && m.getUiSettings().isMyLocationButtonEnabled()) {
			RectF b = myLocationButton();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0xFFFFFFFF);
			canvas.drawOval(b, paint);
			paint.setColor(0xFF2F80ED);
			canvas.drawCircle(b.centerX(), b.centerY(), b.width() / 6, paint);
		}
	}

	private RectF iconBounds(Projection projection, Marker marker) {
		Point p = projection.toScreenLocation(marker.getPosition());
		BitmapDescriptor icon = marker.getIcon();
		float w = icon != null ? icon.getWidth() : 20 * density();
		float h = icon != null ? icon.getHeight() : 20 * density();
		float left = p.x - marker.getAnchorU() * w;
		float top = p.y - marker.getAnchorV() * h;
		return new RectF(left, top, left + w, top + h);
	}

	private RectF myLocationButton() {
		float size = 40 * density();
		float margin = 12 * density();
		return new RectF(getWidth() - margin - size, getHeight() - margin - size, getWidth() - margin,
				getHeight() - margin);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		AMap m = getMap();
		// Only a one-finger drag (pan) and a tap are handled. There is no pinch or double-tap
		// zoom, rotation or tilt, which the SDK's map supports by default.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getX();
			downY = lastY = event.getY();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				pan(m, event.getX() - lastX, event.getY() - lastY);
				lastX = event.getX();
				lastY = event.getY();
				m.reportCamera(false);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				dragging = false;
				pan(m, event.getX() - lastX, event.getY() - lastY);
				m.reportCamera(true);
			} else {
				tap(m, event.getX(), event.getY());
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				m.reportCamera(true);
			}
			return true;
		default:
			return true;
		}
	}

	private void pan(AMap m, float dx, float dy) {
		if (dx == 0 && dy == 0) {
			return;
		}
		Projection projection = m.getProjection();
		LatLng target = projection.fromScreenLocation(new Point(Math.round(getWidth() / 2f - dx),
				Math.round(getHeight() / 2f - dy)));
		CameraPosition c = m.getCameraPosition();
		m.setCamera(new CameraPosition(target, c.zoom, c.tilt, c.bearing));
	}

	private void tap(AMap m, float x, float y) {
		if (m.isMyLocationEnabled() && m.getUiSettings().isMyLocationButtonEnabled()
				&& myLocationButton().contains(x, y)) {
			m.onMyLocationButton();
			return;
		}
		Projection projection = m.getProjection();
		List<Marker> markers = new ArrayList<Marker>(m.allMarkers());
		// The topmost (last added) marker under the finger, with a little slack around small icons.
		float slack = 6 * density();
		for (int i = markers.size() - 1; i >= 0; i--) {
			Marker marker = markers.get(i);
			if (!marker.isVisible() || marker.getPosition() == null) {
				continue;
			}
			RectF r = iconBounds(projection, marker);
			r.inset(-slack, -slack);
			if (r.contains(x, y)) {
				m.onMarkerTapped(marker);
				return;
			}
		}
	}
}
