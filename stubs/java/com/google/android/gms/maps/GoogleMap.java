/*
 * Stand-in for Google Maps' GoogleMap (com.google.android.gms.maps), whose renderer lives in Google
 * Play services and cannot be had here: only the members the app calls. It keeps the markers and
 * the last camera move (public, so a test can read them) and draws a plain pale sheet with each
 * marker as a red dot, placed from the camera's target and zoom. addMarker returns nothing here.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

	public final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	public CameraUpdate camera;
	final View view;

	GoogleMap(Context context) {
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.rgb(0xC6, 0x28, 0x28));
		view = new View(context) {
			@Override
			protected void onDraw(Canvas canvas) {
				canvas.drawColor(Color.rgb(0xE8, 0xF5, 0xE9));
				float cx = getWidth() / 2f, cy = getHeight() / 2f;
				double scale = camera == null ? 0 : 256 * Math.pow(2, camera.zoom) / 360;
				for (MarkerOptions marker : markers) {
					LatLng centre = camera == null ? marker.getPosition() : camera.target;
					canvas.drawCircle(cx + (float) ((marker.getPosition().longitude - centre.longitude) * scale),
							cy - (float) ((marker.getPosition().latitude - centre.latitude) * scale), 16, paint);
				}
			}
		};
	}

	public void addMarker(MarkerOptions options) {
		markers.add(options);
		view.invalidate();
	}

	public void moveCamera(CameraUpdate update) {
		camera = update;
		view.invalidate();
	}
}
