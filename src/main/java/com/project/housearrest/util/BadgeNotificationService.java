package com.project.housearrest.util;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.project.housearrest.R;
import com.project.housearrest.asynctask.WebservicePost;
import com.project.housearrest.intrface.WebInterface;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks CountRequest for the stored client's unanswered check-ins once on start and then every
 * INTERVAL while the service runs, and shows the count as the number of one notification, the
 * app's badge. A count of 0 removes it.
 */
public class BadgeNotificationService extends Service implements WebInterface {

	// Time between two requests, in milliseconds.
	private static final long INTERVAL = 60 * 1000;
	// GcmListner numbers its notifications upwards from 101, so this id stays apart from theirs.
	public static final int BADGE_NOTIFICATION_ID = 1;

	private Handler handler = new Handler(Looper.getMainLooper());
	private SharedPreference shpref = new SharedPreference();

	private Runnable checkCount = new Runnable() {
		@Override
		public void run() {
			getCheckinsUnreadMessage();
			handler.postDelayed(this, INTERVAL);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		handler.post(checkCount);
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(checkCount);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void getCheckinsUnreadMessage() {
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("felon_id", shpref
				.read_FelonId(getApplicationContext())));
		new WebservicePost(this, WebServiceAddress.CheckinsCount, this,
				nameValuePairs, "CheckinsCount");
	}

	@Override
	public void callwebservice(String response, String id) {
		try {
			JSONObject jobj = new JSONObject(response);
			// Other replies leave the badge as it was.
			if (jobj.optString("Status").equals("1")) {
				showBadge(jobj.optInt("Count"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void showBadge(int count) {
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (count > 0) {
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					this).setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle("House Arrest")
					.setContentText(count + " check-in request(s) to answer")
					.setNumber(count);
			mNotificationManager.notify(BADGE_NOTIFICATION_ID, mBuilder.build());
		} else {
			mNotificationManager.cancel(BADGE_NOTIFICATION_ID);
		}
	}
}
