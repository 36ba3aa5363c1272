/*
 * Starts the app's background services and checks what each leaves behind. The location service
 * must post the logged-in client's id, position and a timestamp, keep the same report in
 * preferences, repeat every five minutes and stop once destroyed. The badge service must show the
 * count of pending requests and remove its notification at zero, each push message must get its
 * own notification, and the wake lock helpers may hold only one lock at a time.
 */
package com.project.housearrest.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.service.notification.StatusBarNotification;

import com.project.housearrest.AppTestBase;
import com.project.housearrest.activity.MainLogInActivity;

import java.io.InputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

import stubserver.WebServiceStub;

public class BackgroundJobsTest extends AppTestBase {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * One NotificationManager serves every test, and its shadow is read for the notifications the
	 * services post.
	 */
	private final NotificationManager manager = (NotificationManager) context
			.getSystemService(Context.NOTIFICATION_SERVICE);

	/**
	 * Moves the main looper's clock forward by the given time so delayed and repeating work comes
	 * due, then settles.
	 */
	private static void wait(Duration duration) {
		shadowOf(Looper.getMainLooper()).idleFor(duration);
		settle();
	}

	@Test
	public void locationReportReachesServerWithStoredClientAndPosition() throws Exception {
		loggedIn("101");

		Robolectric.buildService(Add_Current_Location.class).create().startCommand(0, 1);
		settle();

		List<Map<String, String>> locations = WebServiceStub.rows("locations");
		// Earlier rows may exist, so the report under test is the last row added.
		Map<String, String> report = locations.get(locations.size() - 1);
		assertEquals("101", report.get("felon_id"));
		// Latitude and longitude are compared within 1e-6, so formatting on the way to the server
		// cannot fail the test.
		assertEquals(LAT, Double.parseDouble(report.get("lat")), 1e-6);
		assertEquals(LON, Double.parseDouble(report.get("lon")), 1e-6);
		// The timestamp must have the shape yyyy-MM-dd HH:mm:ss, for example "2024-01-02
		// 03:04:05".
		assertTrue(report.get("datetime").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		JSONObject kept = new JSONObject(new SharedPreference().read_Add_Current_Location_json(context));
		assertEquals(report.get("datetime"), kept.getString("datetime"));
	}

	@Test
	public void locationIsReportedAgainEachIntervalUntilServiceStops() {
		loggedIn("102");
		ServiceController<Add_Current_Location> service = Robolectric.buildService(Add_Current_Location.class)
				.create().startCommand(0, 1);
		settle();
		// Rows are counted after the first report so the later checks only count the repeats.
		int first = WebServiceStub.rows("locations").size();

		wait(Duration.ofMinutes(5));
		// Five minutes on, exactly one more report must have arrived.
		assertEquals(first + 1, WebServiceStub.rows("locations").size());

		service.destroy();
		wait(Duration.ofMinutes(15));
		// Fifteen minutes after destroy, no more reports may arrive, so the repeat stops with the
		// service.
		assertEquals(first + 1, WebServiceStub.rows("locations").size());
	}

	@Test
	public void badgeShowsUnansweredCountAndGoesAwayAtZero() {
		loggedIn("101");
		int pending = 0;
		for (Map<String, String> request : WebServiceStub.rows("requests")) {
			if (request.get("felon_id").equals("101") && request.get("Status").equals("Pending")) {
				pending++;
			}
		}
		// The count comes from the stub's own requests for client 101, and the test needs at least
		// one pending so the badge has something to show.
		assertTrue(pending > 0);

		Robolectric.buildService(BadgeNotificationService.class).create().startCommand(0, 1);
		settle();
		Notification badge = shadowOf(manager).getNotification(BadgeNotificationService.BADGE_NOTIFICATION_ID);
		assertEquals(pending, badge.number);

		for (Map<String, String> request : WebServiceStub.rows("requests")) {
			request.put("Status", "Received");
		}
		wait(Duration.ofMinutes(1));
		// With every request marked received, within a minute the service must have removed the
		// badge.
		assertNull(shadowOf(manager).getNotification(BadgeNotificationService.BADGE_NOTIFICATION_ID));
	}

	@Test
	public void eachPushMessageGetsItsOwnNotificationWithSoundOpeningTheApp() throws Exception {
		String[] messages = { "Please check in now", "Your agent called" };
		for (String message : messages) {
			// Each push carries the sender as "from" and the text as "msg", and each starts a
			// separate listener service.
			Intent push = new Intent(context, GcmListner.class).putExtra("from", "100000000000")
					.putExtra("msg", message);
			Robolectric.buildService(GcmListner.class, push).create().startCommand(0, 1);
		}

		StatusBarNotification[] shown = manager.getActiveNotifications();
		assertEquals(2, shown.length);
		// Distinct ids keep the second message from replacing the first.
		assertNotEquals(shown[0].getId(), shown[1].getId());
		Set<String> texts = new HashSet<String>();
		for (StatusBarNotification each : shown) {
			Notification notification = each.getNotification();
			String text = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
			texts.add(text);
			assertEquals(text, notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
			Uri sound = notification.sound;
			assertEquals(context.getPackageName(), sound.getAuthority());
			// The sound is an app resource whose last path segment is its raw resource id; its
			// first four bytes must read "RIFF", the start of a WAV file.
			InputStream in = context.getResources().openRawResource(Integer.parseInt(sound.getLastPathSegment()));
			assertEquals("RIFF", new String(in.readNBytes(4), "US-ASCII"));
			Intent[] opened = shadowOf(notification.contentIntent).getSavedIntents();
			// The last intent saved in the notification's PendingIntent must open
			// MainLogInActivity with the "GCM_CLASS" extra set.
			Intent open = opened[opened.length - 1];
			assertEquals(MainLogInActivity.class.getName(), open.getComponent().getClassName());
			assertEquals("gcm_class", open.getStringExtra("GCM_CLASS"));
		}
		assertEquals(new HashSet<String>(Arrays.asList(messages)), texts);
	}

	@Test
	public void wakeLockHelpersHoldOneLockAtATime() {
		GcmListner.acquire(context);
		PowerManager.WakeLock first = ShadowPowerManager.getLatestWakeLock();
		GcmListner.acquire(context);
		PowerManager.WakeLock second = ShadowPowerManager.getLatestWakeLock();
		// A second acquire must release the first lock and hold the new one.
		assertFalse(first.isHeld());
		assertTrue(second.isHeld());

		GcmListner.release();
		GcmListner.release();
		// A second release with nothing held must not fail.
		assertFalse(second.isHeld());
	}
}
