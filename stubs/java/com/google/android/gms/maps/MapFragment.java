/*
 * Stand-in for Google Maps' MapFragment (com.google.android.gms.maps), whose renderer lives in
 * Google Play services and cannot be had here: only the members the app calls. It shows the
 * stand-in GoogleMap's plain drawing and hands that map to getMapAsync's callback at once.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {

	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		map = new GoogleMap(getActivity());
		return map.view;
	}

	public void getMapAsync(OnMapReadyCallback callback) {
		callback.onMapReady(map);
	}
}
