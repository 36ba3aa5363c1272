/*
 * Shows the phone's last known position as a marker on a Google map, with the camera zoomed in on
 * it. The position is read once when the view is built, and the map is drawn only after it calls
 * back into onMapReady.
 */
package com.project.housearrest.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.project.housearrest.R;
import com.project.housearrest.util.GPSTracker;

/**
 * Shows the phone's current position as a marker on a map, with the camera on it.
 */
public class Mapviewfragment extends Fragment implements OnMapReadyCallback {

	private View parent_view;
	private GPSTracker gpsTracker;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent_view = inflater.inflate(R.layout.fragment_map_view, null);
		// Reads the position now, before the map is ready, so the marker shows where the phone was
		// when the screen opened; it is (0, 0) when no provider has a position.
		gpsTracker = new GPSTracker(getActivity());
		MapFragment mapFragment = (MapFragment) getChildFragmentManager()
				.findFragmentById(R.id.map);
		// The map loads in the background and then calls onMapReady on this fragment, so it must
		// find the map child fragment inside fragment_map_view.
		mapFragment.getMapAsync(this);
		return parent_view;
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		LatLng latLng = new LatLng(gpsTracker.latitude, gpsTracker.longitude);
		googleMap.addMarker(new MarkerOptions().position(latLng));
		// Zoom level 15 shows a few streets around the marker.
		googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
	}
}
