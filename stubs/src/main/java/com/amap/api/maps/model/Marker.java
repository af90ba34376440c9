/*
 * Stands in for com.amap.api.maps.model.Marker of the AMap (Gaode) Android map SDK: a marker the
 * map holds (AMap.addMarker), shown until remove(); every call may come from any thread.
 */
package com.amap.api.maps.model;

public final class Marker {

	/** What the owning map does when a marker changes or goes. */
	public interface Owner {
		void onMarkerChanged(Marker marker);

		void onMarkerRemoved(Marker marker);
	}

	private final Owner owner;
	private final MarkerOptions options;
	private volatile boolean visible = true;

	public Marker(Owner owner, MarkerOptions options) {
		this.owner = owner;
		this.options = options;
	}

	public LatLng getPosition() {
		return options.getPosition();
	}

	public String getTitle() {
		return options.getTitle();
	}

	public String getSnippet() {
		return options.getSnippet();
	}

	public BitmapDescriptor getIcon() {
		return options.getIcon();
	}

	public float getAnchorU() {
		return options.getAnchorU();
	}

	public float getAnchorV() {
		return options.getAnchorV();
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		owner.onMarkerChanged(this);
	}

	public boolean isVisible() {
		return visible;
	}

	/** Takes the marker off the map. */
	public void remove() {
		owner.onMarkerRemoved(this);
	}
}
