/*
 * Stand-in for Google Maps' CameraUpdateFactory (com.google.android.gms.maps), which cannot be had
 * here: only the member the app calls.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
		return new CameraUpdate(latLng, zoom);
	}
}
