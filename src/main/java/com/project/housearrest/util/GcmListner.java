/*
 * Turns each incoming cloud message into a system notification, and offers a static screen wake
 * lock. onMessageReceived takes the "msg" extra and hands it to sendNotification. sendNotification
 * bumps a counter kept through SharedPreference and builds a notification with a bundled sound,
 * vibration and expandable text. Tapping the notification opens MainLogInActivity with a marker
 * extra. acquire and release share the single static wakeLock and are meant to be called in pairs.
 */
package com.project.housearrest.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.project.housearrest.R;
import com.project.housearrest.activity.MainLogInActivity;

public class GcmListner extends GcmListenerService {
	private static PowerManager.WakeLock wakeLock;

	@Override
	public void onMessageReceived(String from, Bundle data) {
		String message = data.getString("msg");
		Log.i("Recieved Message", message);
		sendNotification(message);
	}

	public void sendNotification(String msg) {
		// The stored counter is read, incremented and written back before use, so each message
		// gets a fresh ID and earlier notifications stay visible instead of being replaced; a
		// stored 4 yields ID 5.
		int notify_id = new SharedPreference()
				.read_NotificationPref(getApplicationContext());

		notify_id++;
		new SharedPreference().write_NotificationPref(getApplicationContext(),
				notify_id);

		// Builds an android.resource URI that points at the raw notification_sound bundled in this
		// package.
		Uri sound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
				+ getPackageName() + "/" + R.raw.notification_sound);

		// In the vibration pattern the first value is the delay before vibrating, and on and off
		// then alternate, each lasting 1000 ms.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this).setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle("House Arrest").setContentText(msg)
				.setSound(sound)
				.setVibrate(
						new long[] { 1000, 1000, 1000, 1000, 1000 })
				.setStyle(
						new NotificationCompat.BigTextStyle().bigText(msg))
				.setAutoCancel(true);
		Intent resultIntent = new Intent(this, MainLogInActivity.class);
		Bundle b = new Bundle();
		// Marks the launch as coming from this notification, so the opened activity can check the
		// GCM_CLASS extra.
		b.putString("GCM_CLASS", "gcm_class");
		resultIntent.putExtras(b);

		// Adding the parent stack makes Back from the opened activity follow its declared parents
		// instead of leaving the app.
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		stackBuilder.addParentStack(MainLogInActivity.class);
		stackBuilder.addNextIntent(resultIntent);
		// Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
		// PendingIntent whose extras are refreshed by the latest one; the extras are identical
		// each time.
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
				PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(notify_id, mBuilder.build());
	}

	public static void acquire(Context context) {
		// Releasing any existing lock first means the static field never holds more than one
		// acquired lock.
		if (wakeLock != null)
			wakeLock.release();
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		// These flags keep the screen at full brightness, turn it on when acquired, and keep it
		// lit briefly after release.
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.ON_AFTER_RELEASE, "WakeLock");
		wakeLock.acquire();
	}

	public static void release() {
		if (wakeLock != null)
			wakeLock.release();
		// Nulling the field turns a second release call into a no-op.
		wakeLock = null;
	}

}
