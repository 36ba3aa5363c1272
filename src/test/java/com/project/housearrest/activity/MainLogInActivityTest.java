/*
 * Checks where the launcher entry MainLogInActivity leads. Without a stored client, its button
 * opens SignUpLogInActivity and the activity finishes. With client 101 stored, it starts the
 * location and badge services, opens home and finishes. It does the same when opened from a
 * notification, after first clearing the posted notifications.
 */
package com.project.housearrest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.project.housearrest.AppTestBase;
import com.project.housearrest.R;
import com.project.housearrest.util.Add_Current_Location;
import com.project.housearrest.util.BadgeNotificationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

public class MainLogInActivityTest extends AppTestBase {

	private static Intent launcher() {
		// ACTION_MAIN with the launcher category, the way the system opens the app from its icon.
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), MainLogInActivity.class);
	}

	@Test
	public void withoutStoredClientTheFirstPageLeadsToLogIn() {
		MainLogInActivity activity = Robolectric.buildActivity(MainLogInActivity.class, launcher()).setup().get();

		activity.findViewById(R.id.logInButton).performClick();

		assertEquals(SignUpLogInActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withStoredClientBothServicesStartAndHomeOpens() {
		loggedIn("101");

		MainLogInActivity activity = Robolectric.buildActivity(MainLogInActivity.class, launcher()).setup().get();

		assertStartsServicesAndHome(activity);
	}

	@Test
	public void openedFromNotificationCancelsNotificationsAndOpensHome() {
		loggedIn("101");
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posts one notification so that the test can see the activity cancel it.
		manager.notify(3, new Notification.Builder(RuntimeEnvironment.getApplication()).setSmallIcon(R.drawable.ic_launcher).build());
		Bundle extras = new Bundle();
		// A GCM_CLASS extra marks the launch as coming from a notification.
		extras.putString("GCM_CLASS", "gcm_class");

		MainLogInActivity activity = Robolectric.buildActivity(MainLogInActivity.class, launcher().putExtras(extras))
				.setup().get();

		assertEquals(0, shadowOf(manager).size());
		assertStartsServicesAndHome(activity);
	}

	/**
	 * The order is fixed: the location service starts, then the badge service, then home, and the
	 * activity finishes.
	 */
	private static void assertStartsServicesAndHome(MainLogInActivity activity) {
		ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
		assertEquals(Add_Current_Location.class.getName(), application.getNextStartedService().getComponent().getClassName());
		assertEquals(BadgeNotificationService.class.getName(), application.getNextStartedService().getComponent().getClassName());
		assertEquals(LogInPageActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
