/*
 * Exercises the check-ins tab against the stub's requests table, with the phone's zone set to UTC
 * by default. It covers listing in the phone's zone, a voluntary request from the menu, a list
 * reply that fails to parse, the photo reply and its refusals, and the fingerprint check on a
 * phone that reports samsung as its maker. openCheckIns() logs in client 101, opens home and taps
 * the check-ins tab. rows() renders each adapter row as "date | label | tick/open", and position()
 * searches those rows by the date shown. @After puts back the time zone, Build.MANUFACTURER and
 * the fingerprint switches, since all of them are static and would leak into later tests.
 */
package com.project.housearrest.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.project.housearrest.AppTestBase;
import com.project.housearrest.R;
import com.project.housearrest.activity.LogInPageActivity;
import com.project.housearrest.util.SharedPreference;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.WebServiceStub;

/** J8-J11: the check-ins list, a voluntary request, the reply screen and the fingerprint check. */
public class CheckInsTest extends AppTestBase {

	/**
	 * Shown on a tap when the maker is not samsung. Its OK button still opens the reply screen.
	 */
	private static final String SAMSUNG_ONLY = "Finger Print based scanner is supported in Samsung Devices ONLY.";
	private final TimeZone zone = TimeZone.getDefault();
	/**
	 * Saved before any test overwrites it through reflection.
	 */
	private final String maker = Build.MANUFACTURER;
	private LogInPageActivity activity;

	@Before
	public void utcPhone() {
		// Under UTC the shown times equal the server's times, so openReplyFor4 can search by the
		// UTC time.
		TimeZone.setDefault(TimeZone.getTimeZone("Etc/UTC"));
	}

	@After
	public void restorePhone() {
		TimeZone.setDefault(zone);
		// MANUFACTURER is a final static field, so it is put back through reflection.
		ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", maker);
		Spass.setFingerprintSensor(false);
		SpassFingerprint.setRegisteredFinger(false);
		SpassFingerprint.setIdentifyResult(SpassFingerprint.STATUS_FAILED);
	}

	/** Client 101 logged in, home opened as the app does, then the check-ins tab. */
	private ListView openCheckIns() {
		loggedIn("101");
		activity = Robolectric.buildActivity(LogInPageActivity.class).setup().get();
		settle();
		activity.findViewById(R.id.imageViewCheckIns).performClick();
		settle();
		return (ListView) activity.findViewById(R.id.checkInsListView);
	}

	private Fragment shown() {
		return activity.getFragmentManager().findFragmentById(activity.getFragmentContainer().getId());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int statusImage(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.imageView_ShowStatus)).getDrawable())
				.getCreatedFromResId();
	}

	/** Rows in list order: date, label, status image. */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Only the green tick drawable counts as "tick"; any other image counts as "open".
			rows.add(text(row, R.id.tv_date) + " | " + text(row, R.id.tv_Message) + " | "
					+ (statusImage(row) == R.drawable.green_right_tick ? "tick" : "open"));
		}
		return rows;
	}

	/**
	 * Matches by prefix because each row string starts with its date and time. Fails listing every
	 * row when there is no match.
	 */
	private static int position(ListView list, String dateTimeShown) {
		List<String> rows = rows(list);
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).startsWith(dateTimeShown)) {
				return i;
			}
		}
		throw new AssertionError(dateTimeShown + " not in " + rows);
	}

	private static void tap(ListView list, int position) {
		// Builds a fresh row view and passes the position as both position and id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		settle();
	}

	private static Map<String, String> request(String id) {
		for (Map<String, String> request : WebServiceStub.rows("requests")) {
			if (request.get("Message_id").equals(id)) {
				return request;
			}
		}
		return null;
	}

	private static String latestDialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// String.valueOf turns a missing message into "null". Null is returned only when no alert
		// dialog has been shown.
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	@Test
	public void j8_listShowsTheClientsRequestsInThePhoneZone_andReceivedRowSaysAlreadyReplied() {
		// Overrides the UTC set by @Before, so every row is shifted +5:30 from the server's time.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		ListView list = openCheckIns();

		// Newest first. The two unanswered requests show "open" and match the unread count of 2.
		assertEquals(List.of(
				"17 Dec 2026  00:15:00 | Random Check-in Request | open",
				"16 Dec 2026  17:30:00 | Random Check-in Request | open",
				"12 Dec 2026  21:05:00 | Random Check-in Request | tick",
				"11 Dec 2026  16:30:00 | Voluntary Check-in Request | tick",
				"10 Dec 2026  14:45:00 | Random Check-in Request | tick"), rows(list));
		assertEquals("2", ((TextView) activity.findViewById(R.id.tv_count_UnreadMsg)).getText().toString());

		// Row 2 is already received, so tapping it shows only the already-replied dialog and the
		// list stays.
		tap(list, 2);
		assertEquals("You have already replied this reuest", latestDialogMessage());
		assertTrue(shown() instanceof CheckInsListFragment);
	}

	@Test
	public void j9_voluntaryCheckinFromTheMenu_isAddedOnTheServerAndInTheList() {
		ListView list = openCheckIns();

		activity.findViewById(R.id.showMenuImageView).performClick();
		// The menu is opened first, then its voluntary item is tapped.
		activity.findViewById(R.id.linearLayout_VoluntaryCheckin).performClick();
		settle();

		List<Map<String, String>> voluntary = new ArrayList<>();
		for (Map<String, String> request : WebServiceStub.rows("requests")) {
			if (request.get("felon_id").equals("101") && request.get("Status").equals("Pending")
					&& request.get("Request_type").equals("Voluntary")) {
				voluntary.add(request);
			}
		}
		// The server gains exactly one pending voluntary request. The list grows from 5 to 6 rows,
		// now with two voluntary rows, and the menu pop-up is closed.
		assertEquals(1, voluntary.size());
		assertEquals(6, list.getAdapter().getCount());
		assertEquals(2, rows(list).stream().filter(r -> r.contains("Voluntary")).count());
		assertEquals(View.GONE, activity.findViewById(R.id.showPopUpCheckIns).getVisibility());
	}

	@Test
	public void listReplyThatFailsToParse_leavesTheShownRowsTappable() {
		ListView list = openCheckIns();

		((CheckInsListFragment) shown()).callwebservice("<html><body>502 Bad Gateway</body></html>", "MessageScreen");
		// After a non-JSON reply to the list's web-service handler, the rows shown before are
		// still there and still open on tap.
		tap(list, 0);
		assertEquals(SAMSUNG_ONLY, latestDialogMessage());
	}

	/** Opens the reply screen for the 12:00 UTC request (id 4) on a phone that is no Samsung. */
	private void openReplyFor4(ListView list) {
		tap(list, position(list, "16 Dec 2026  12:00:00"));
		assertEquals(SAMSUNG_ONLY, latestDialogMessage());
		// OK on the samsung-only dialog continues to the reply screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(shown() instanceof VoluntaryCheckinRequestFragment);
	}

	/** Takes the photo: the camera answers OK with the picture; returns the file the app kept. */
	private byte[] takePhoto() throws Exception {
		activity.findViewById(R.id.btn_TakePhoto).performClick();
		// The photo button must start the camera for a result. The test answers with a 160x120
		// blue bitmap in the "data" extra.
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Bitmap picture = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		settle();
		// The app keeps the saved file's path in preferences. Its bytes are returned to compare
		// with the upload.
		File kept = new File(new SharedPreference().read_Image_path(activity));
		assertEquals(new File(Environment.getExternalStorageDirectory(), "House_Arrest_Client/myCheckin.PNG"), kept);
		return Files.readAllBytes(kept.toPath());
	}

	@Test
	public void j10_replyWithPhoto_marksTheRequestReceivedOnTheServerAndInTheList() throws Exception {
		ListView list = openCheckIns();
		openReplyFor4(list);
		View screen = activity.getWindow().getDecorView();
		assertEquals("Random Check-in Request", text(screen, R.id.tv_Request_Title));
		assertEquals("Please check in now", text(screen, R.id.tv_Request_Message));
		assertEquals("16 Dec 2026  12:00:00", text(screen, R.id.tv_Request_Date));
		byte[] photo = takePhoto();

		activity.findViewById(R.id.btn_SendCheckin).performClick();
		settle();

		Map<String, String> request = request("4");
		assertEquals("Received", request.get("Status"));
		// The server row records Late as 1, the device location and the exact photo bytes.
		assertEquals("1", request.get("Late"));
		assertEquals(String.valueOf(LAT), request.get("Lat"));
		assertEquals(String.valueOf(LON), request.get("Lon"));
		// The MIME decoder accepts line breaks in the encoded image.
		assertArrayEquals(photo, Base64.getMimeDecoder().decode(request.get("Image")));
		assertTrue(shown() instanceof CheckInsListFragment);
		list = (ListView) activity.findViewById(R.id.checkInsListView);
		// After sending, the list is built anew and this request's row shows the tick.
		assertTrue(rows(list).get(position(list, "16 Dec 2026  12:00:00")).endsWith("tick"));
	}

	@Test
	public void reply_refusedByTheServer_saysItsMessageAndStays() throws Exception {
		ListView list = openCheckIns();
		openReplyFor4(list);

		// Sending before taking a photo shows a prompt to take one.
		activity.findViewById(R.id.btn_SendCheckin).performClick();
		settle();
		assertEquals("Please take a check-in photo", latestDialogMessage());

		takePhoto();
		// Marking the request received on the stub makes the server refuse the reply. The app
		// shows the server's message and keeps the reply screen.
		request("4").put("Status", "Received");
		activity.findViewById(R.id.btn_SendCheckin).performClick();
		settle();

		assertEquals("This check-in has already been received", latestDialogMessage());
		assertTrue(shown() instanceof VoluntaryCheckinRequestFragment);
	}

	@Test
	public void j11_samsungWithRegisteredFinger_goodCheckOpensTheReply_badReturnsToTheList() {
		// A samsung phone with a sensor and a registered finger runs the fingerprint check, and
		// the first identify fails.
		ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "samsung");
		Spass.setFingerprintSensor(true);
		SpassFingerprint.setRegisteredFinger(true);
		SpassFingerprint.setIdentifyResult(SpassFingerprint.STATUS_FAILED);
		ListView list = openCheckIns();

		tap(list, position(list, "16 Dec 2026  12:00:00"));
		assertNotEquals(SAMSUNG_ONLY, latestDialogMessage());
		// A failed check toasts and leaves the list shown, without the samsung-only dialog.
		assertEquals("Fingerprint not recognised", ShadowToast.getTextOfLatestToast());
		assertTrue(shown() instanceof CheckInsListFragment);

		SpassFingerprint.setIdentifyResult(SpassFingerprint.STATUS_SUCCESS);
		list = (ListView) activity.findViewById(R.id.checkInsListView);
		tap(list, position(list, "16 Dec 2026  12:00:00"));
		Fragment reply = shown();
		assertTrue(reply instanceof VoluntaryCheckinRequestFragment);
		// A good check passes the message id, the request's code and RESULT true to the reply
		// screen.
		assertEquals("4", reply.getArguments().getString("MESSAGE_ID"));
		assertEquals("5530", reply.getArguments().getString("CODE"));
		assertEquals(true, reply.getArguments().getBoolean("RESULT"));
	}

	@Test
	public void samsungWithoutFingerprintSensor_opensTheReplyStraightAway() {
		ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "samsung");
		ListView list = openCheckIns();

		// A samsung phone without a sensor opens the reply screen straight away, with no dialog.
		tap(list, 0);
		assertNotEquals(SAMSUNG_ONLY, latestDialogMessage());
		assertTrue(shown() instanceof VoluntaryCheckinRequestFragment);
	}
}
