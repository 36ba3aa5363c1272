/*
 * Runs as a started service that reports the stored client's position to AddCurrentLocation. It
 * reports once as soon as it is created and then again every INTERVAL. A main-looper Handler
 * repeats a Runnable that sends and then posts itself again, and onDestroy removes it to end the
 * loop. Each send also builds a JSON copy of the report in location_json, which callwebservice
 * stores in preferences only when the server answers Status "1".
 */
package com.project.housearrest.util;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.project.housearrest.asynctask.WebservicePost;
import com.project.housearrest.intrface.WebInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the stored client's position to AddCurrentLocation once on start and then every
 * INTERVAL while the service runs. The last report the server accepted is kept in preferences.
 */
public class Add_Current_Location extends Service implements WebInterface {

	// Time between two reports, in milliseconds.
	private static final long INTERVAL = 5 * 60 * 1000;

	/**
	 * Tied to the main looper, so each report is built on the main thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private SharedPreference shpref = new SharedPreference();
	/**
	 * The JSON of the last report built; it is saved to preferences only after the server accepts
	 * a report.
	 */
	private String location_json = "";

	private Runnable addLocation = new Runnable() {
		@Override
		public void run() {
			sendCurrentLocation();
			// Schedules the next run only after this send has started, so there is one report
			// every 300000 ms.
			handler.postDelayed(this, INTERVAL);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs the first report at once instead of waiting one INTERVAL.
		handler.post(addLocation);
	}

	@Override
	public void onDestroy() {
		// Removes the pending run; without this the loop would keep going after the service stops.
		handler.removeCallbacks(addLocation);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returns no binder, so the service can be started but not bound.
		return null;
	}

	private void sendCurrentLocation() {
		GPSTracker gpsTracker = new GPSTracker(getApplicationContext());
		String felon_id = shpref.read_FelonId(getApplicationContext());
		String lat = String.valueOf(gpsTracker.latitude);
		String lon = String.valueOf(gpsTracker.longitude);
		// The time is written in the phone's own time zone.
		String datetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		try {
			JSONObject jobj = new JSONObject();
			jobj.put("felon_id", felon_id);
			jobj.put("lat", lat);
			jobj.put("lon", lon);
			jobj.put("datetime", datetime);
			location_json = jobj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);
		nameValuePairs.add(new BasicNameValuePair("felon_id", felon_id));
		nameValuePairs.add(new BasicNameValuePair("lat", lat));
		nameValuePairs.add(new BasicNameValuePair("lon", lon));
		nameValuePairs.add(new BasicNameValuePair("datetime", datetime));
		new WebservicePost(this, WebServiceAddress.AddCurrentLocation, this,
				nameValuePairs, "AddCurrentLocation");
	}

	@Override
	public void callwebservice(String response, String id) {
		// String.valueOf logs "null" instead of throwing when there is no reply.
		Log.e("RES", String.valueOf(response));
		try {
			// A reply that is not JSON is caught and leaves the stored report unchanged.
			JSONObject jobj = new JSONObject(response);
			if (jobj.optString("Status").equals("1")) {
				shpref.write_Add_Current_Location_json(getApplicationContext(), location_json);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
