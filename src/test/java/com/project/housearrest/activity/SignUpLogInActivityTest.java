/*
 * Covers the PIN log-in screen against the web-service stub. A good PIN stores the client's id,
 * SSN, agent id and PIN, then opens home and starts both services. A wrong PIN shows the server's
 * message, a blank PIN and a missing network fail with their own dialogs, and a disabled GPS
 * prompts as soon as the screen starts. logInWith() builds the screen, types the PIN, presses
 * log-in and settles. Results are read back from SharedPreference, the started intents and the
 * latest alert dialog.
 */
package com.project.housearrest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.project.housearrest.AppTestBase;
import com.project.housearrest.R;
import com.project.housearrest.util.Add_Current_Location;
import com.project.housearrest.util.BadgeNotificationService;
import com.project.housearrest.util.SharedPreference;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import stubserver.WebServiceStub;

public class SignUpLogInActivityTest extends AppTestBase {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Reads what the activity saved, through the application context.
	 */
	private final SharedPreference shpref = new SharedPreference();

	private SignUpLogInActivity logInWith(String pin) {
		SignUpLogInActivity activity = Robolectric.buildActivity(SignUpLogInActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.editTextFelonPin)).setText(pin);
		activity.findViewById(R.id.btnLogIn).performClick();
		settle();
		return activity;
	}

	private static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void goodPinStoresTheClientOpensHomeAndStartsServices() {
		// In the stub, PIN 2222 belongs to client 102, whose SSN and agent id are stored along
		// with the PIN.
		SignUpLogInActivity activity = logInWith("2222");

		assertEquals("102", shpref.read_FelonId(context));
		assertEquals("987-65-4321", shpref.read_FelonSSN(context));
		assertEquals("8", shpref.read_Agent_Id(context));
		assertEquals("2222", shpref.read_Pin(context));
		assertEquals(LogInPageActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
		assertEquals(Add_Current_Location.class.getName(), application.getNextStartedService().getComponent().getClassName());
		assertEquals(BadgeNotificationService.class.getName(), application.getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void wrongPinShowsTheServersMessageAndStoresNothing() {
		logInWith("9999");

		// The dialog shows the server's own text. The id reads back empty and the PIN null because
		// nothing was saved.
		assertEquals("Invalid Client-PIN", dialogMessage());
		assertEquals("", shpref.read_FelonId(context));
		assertNull(shpref.read_Pin(context));
	}

	@Test
	public void emptyPinIsRefusedWithoutCallingTheServer() {
		// A PIN of only spaces counts as empty.
		logInWith("  ");

		assertEquals("Please Enter The Client-PIN", dialogMessage());
		// No client row gains a DeviceNumber, which shows that no log-in call reached the stub.
		for (Map<String, String> client : WebServiceStub.rows("clients")) {
			assertFalse(client.containsKey("DeviceNumber"));
		}
	}

	@Test
	public void withoutConnectionTheErrorDialogShows() {
		// With no active network, the log-in must stop at the connection error.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		logInWith("1111");

		assertEquals("Please check your internet connection", dialogMessage());
		assertEquals("", shpref.read_FelonId(context));
	}

	@Test
	public void gpsOffAsksToEnableIt() {
		// Only the GPS provider is turned off. The prompt appears during setup, without any click.
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, false);

		Robolectric.buildActivity(SignUpLogInActivity.class).setup();

		assertEquals("Your GPS seems to be disabled, do you want to enable it?", dialogMessage());
	}
}
