/*
 * Stand-in for Google Maps' CameraUpdate (com.google.android.gms.maps), which cannot be had here:
 * it holds the target and zoom that CameraUpdateFactory was given.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

	public final LatLng target;
	public final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
