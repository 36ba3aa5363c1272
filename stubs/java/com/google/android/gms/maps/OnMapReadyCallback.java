/*
 * Stand-in for Google Maps' OnMapReadyCallback (com.google.android.gms.maps), which cannot be had
 * here (its library lives in Google Play services).
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

	void onMapReady(GoogleMap googleMap);
}
