/*
 * Stand-in for Google Maps' MarkerOptions (com.google.android.gms.maps.model), which cannot be had
 * here: only the position the app sets.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

	private LatLng position;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}
}
