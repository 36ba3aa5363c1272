/*
 * Registers this device with the login endpoint and stores the IDs the server returns.
 * onHandleIntent runs on the IntentService worker thread. It fetches a GCM token, then gathers the
 * device model, IMEI, serial, current date and time, rounded GPSTracker coordinates, time zone and
 * the stored PIN. It posts these with itself as the WebInterface and the tag "Login". The reply
 * comes back through callwebservice into login, which saves the whole response plus its FelonID,
 * SSN and AgentID through SharedPreference.
 */
package com.project.housearrest.util;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.project.housearrest.R;
import com.project.housearrest.asynctask.WebservicePost;
import com.project.housearrest.intrface.WebInterface;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class TokenService extends IntentService implements WebInterface {

	public TokenService() {
		super("TokenService");
	}

	public TokenService(String name) {
		super(name);
	}

	/**
	 * Stays "" unless getToken succeeds.
	 */
	String token = "";
	private SharedPreference shpref = new SharedPreference();

	@Override
	protected void onHandleIntent(Intent intent) {
		InstanceID instanceID = InstanceID.getInstance(this);
		try {
			// If getToken throws, the error is only printed and the request still goes out with an
			// empty device_number.
			token = instanceID.getToken(
					getString(R.string.gcm_defaultSenderId),
					GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
		} catch (IOException e) {
		
			e.printStackTrace();
		}
		GPSTracker gpsTracker = new GPSTracker(getApplicationContext());
		String deviceName = android.os.Build.MODEL;
		String deviceMan = android.os.Build.MANUFACTURER;
		// Manufacturer and model are joined with no separator between them.
		String device_model = deviceMan + deviceName;
		String IMEI = ((TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		String serial = Build.SERIAL;
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		String time = sdf.format(new Date());
		Date cDate = new Date();
		String fDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate);
		// datetime has the form yyyy-MM-dd HH:mm:ss in the device's default time zone, whose ID is
		// sent alongside it.
		String datetime = fDate + " " + time;
		String latitude = String.valueOf(gpsTracker.latitude);
		String longitude = String.valueOf(gpsTracker.longitude);
		String lat = roundOff(latitude);
		String lon = roundOff(longitude);
		String timezone = TimeZone.getDefault().getID().toString();
		String deviceType = "2";
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
				10);
		String pin_id = new SharedPreference()
				.read_Pin(getApplicationContext());
		nameValuePairs.add(new BasicNameValuePair("f_pin", pin_id));
		nameValuePairs.add(new BasicNameValuePair("device_model", device_model));
		nameValuePairs.add(new BasicNameValuePair("device_number", token));
		nameValuePairs.add(new BasicNameValuePair("device_imei", IMEI));
		nameValuePairs.add(new BasicNameValuePair("device_serialno", serial));
		nameValuePairs.add(new BasicNameValuePair("datetime", datetime));
		nameValuePairs.add(new BasicNameValuePair("lat", lat));
		nameValuePairs.add(new BasicNameValuePair("lon", lon));
		nameValuePairs.add(new BasicNameValuePair("timezone", timezone));
		nameValuePairs.add(new BasicNameValuePair("deviceType", deviceType));
		new WebservicePost(this,
				WebServiceAddress.felonLoginRevisedUrl, this,
				nameValuePairs, "Login");

	}

	// Formats to six decimals, dropping the fraction when it is all zeros
	String roundOff(String value) {
		String roundedval;
		double valDouble = Double.valueOf(value);
		// Locale.US forces a dot as the decimal separator so the split below finds it. For example
		// 12.3456789 gives "12.345679", 0.0 gives "0.000000" and becomes "0", and -0.0000001 gives
		// "-0.000000" and becomes "-0".
		String result = String.format(Locale.US, "%.6f", valDouble);

		String[] res = result.split("\\.");
		if (res[1].equals("000000"))
			roundedval = res[0].toString();
		else
			roundedval = result;
		return roundedval;

	}

	@Override
	public void callwebservice(String response, String id) {
		login(response);

	}

	private void login(String response) {
		Log.e("RES", String.valueOf(response));
		if (response != null && response.length() != 0) {
			try {
				JSONObject jobj = new JSONObject(response);
				// optString returns "" for a missing key, so only an explicit Status of "0" skips
				// saving; any other value, including a missing one, stores the response and the
				// IDs.
				if (!jobj.optString("Status").toString().equals("0")) {
					shpref.write_After_Log_In_Response_Value(
							getApplicationContext(), response);
					shpref.write_FelonId(getApplicationContext(),
							jobj.optString("FelonID"));
					shpref.write_FelonSSN(getApplicationContext(),
							jobj.optString("SSN"));
					shpref.write_Agent_Id(getApplicationContext(),
							jobj.optString("AgentID"));

				
				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			}

	
		} else {
			// A null or empty response is reported as a connection failure in a centered toast,
			// and nothing is stored.
			Toast t = Toast
					.makeText(
							getApplicationContext(),
							" BAD INTERNET CONNECTION \n RESPONSE TIME OUT ",
							Toast.LENGTH_SHORT);
			t.setGravity(Gravity.CENTER, 0, 0);
			t.show();
		}

	}
}
