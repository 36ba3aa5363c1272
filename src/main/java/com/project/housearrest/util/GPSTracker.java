package com.project.housearrest.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Reads the phone's last known position once, on construction. latitude and longitude stay 0 when
 * no provider has one.
 */
public class GPSTracker {

	public double latitude;
	public double longitude;

	@SuppressLint("MissingPermission")
	public GPSTracker(Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		Location location = locationManager
				.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null) {
			location = locationManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		}
	}
}
