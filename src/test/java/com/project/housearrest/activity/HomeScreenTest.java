/*
 * Drives the home screen with client 101 logged in against the web-service stub. It covers the
 * scoreboard figures and gauge needle, the bracelet prompt, tab switching and icons, the
 * scoreboard menu, log-out and the agent password dialog. One test also checks the how-to button
 * on the log-in screen. openHome() builds home, settles, then advances the main looper one second
 * so that home's delayed second scoreboard load also finishes. shown(), click() and scoreboard()
 * all work on the fragment in home's container, so they need openHome() to have run first. Tests
 * that change the default time zone rely on restoreZone() to put it back.
 */
package com.project.housearrest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.project.housearrest.AppTestBase;
import com.project.housearrest.R;
import com.project.housearrest.fragment.AboutUsFragment;
import com.project.housearrest.fragment.CheckInsListFragment;
import com.project.housearrest.fragment.ContactUsFragment;
import com.project.housearrest.fragment.HowToInstructionFragment;
import com.project.housearrest.fragment.Mapviewfragment;
import com.project.housearrest.fragment.MyProfileFragment;
import com.project.housearrest.fragment.ScoreBoard_Page_Fragment;
import com.project.housearrest.util.Add_Current_Location;
import com.project.housearrest.util.BadgeNotificationService;
import com.project.housearrest.util.SharedPreference;

import java.time.Duration;
import java.util.Map;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubserver.WebServiceStub;

/** J4-J6, J12, J14, J19: the home screen, its scoreboard, tabs, menu and agent log-in. */
public class HomeScreenTest extends AppTestBase {

	private final TimeZone zone = TimeZone.getDefault();
	/**
	 * Set by openHome(). The helpers below fail with a null home if it has not run.
	 */
	private LogInPageActivity home;

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/** Client 101 logged in and the home screen opened as the app does. */
	private LogInPageActivity openHome() {
		loggedIn("101");
		home = Robolectric.buildActivity(LogInPageActivity.class).setup().get();
		settle();
		// A second after opening, home loads the scoreboard once more.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		settle();
		return home;
	}

	private Fragment shown() {
		// The fragment now in home's container. Each tab and menu item replaces it.
		return home.getFragmentManager().findFragmentById(home.getFragmentContainer().getId());
	}

	private void click(int id) {
		home.findViewById(id).performClick();
		settle();
	}

	/** The home tab's own scoreboard. */
	private View scoreboard() {
		// Goes through the home tab so that the scoreboard is the shown fragment, even after
		// another screen was opened.
		click(R.id.imageViewHome);
		return shown().getView();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The text a plain text screen (how-to, about, contact) shows. */
	private static String shownText(Fragment fragment) {
		// Assumes these screens put their text in the first child of their root view group.
		return ((TextView) ((ViewGroup) fragment.getView()).getChildAt(0)).getText().toString();
	}

	/**
	 * Throws instead of returning null, so a missing id fails with that id as the message.
	 */
	private static Map<String, String> request(String id) {
		for (Map<String, String> request : WebServiceStub.rows("requests")) {
			if (request.get("Message_id").equals(id)) {
				return request;
			}
		}
		throw new AssertionError(id);
	}

	private static String startedActivity() {
		// Reads the application's queue of started activities rather than one activity's queue.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
	}

	/** The value (0 to 100) the gauge's needle points at, read from the line onDraw draws. */
	private static int needle(View gauge) {
		// The overriding drawLine keeps only the last line drawn, which is taken to be the needle.
		final float[] line = new float[4];
		// A fixed 400x200 size gives onDraw an area to draw into.
		gauge.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		gauge.layout(0, 0, 400, 200);
		gauge.draw(new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawLine(float x0, float y0, float x1, float y1, Paint paint) {
				line[0] = x0; line[1] = y0; line[2] = x1; line[3] = y1;
			}
		});
		// Takes the angle of the line from the horizontal, with y flipped because screen y grows
		// downward, and maps 180 degrees onto 100..0. Pointing right (0 degrees) gives 100,
		// straight up gives 50 and pointing left gives 0. For example, 72 degrees gives 100 -
		// 72/1.8 = 60.
		return (int) Math.round(100 - Math.toDegrees(Math.atan2(line[1] - line[3], line[2] - line[0])) / 1.8);
	}

	@Test
	public void scoreboardShowsTheServersFiguresAndTheNeedleEndsAtOnTime() throws Exception {
		// Client 101 then has 5 requests: 3 on time (1 voluntary), 2 late, none outstanding; the
		// last one answered at noon UTC.
		request("4").put("Status", "Received");
		request("4").put("AnsweredAt", "2026-12-16 11:00:00");
		request("5").put("Status", "Received");
		request("5").put("Late", "1");
		request("5").put("AnsweredAt", "2026-12-16 12:00:00");
		// India is at UTC+5:30 with no daylight saving, so every shown time is a fixed shift of
		// the server's time.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));

		openHome();
		// one scoreboard, however often home has loaded it
		assertEquals(1, home.getFragmentManager().getFragments().size());
		View board = shown().getView();

		int[] ids = { R.id.tv_Name, R.id.tv_Monitoring_Period, R.id.tv_MonitoringTime, R.id.tv_Total_Checkin,
				R.id.tv_Outstanding, R.id.tv_Ontime, R.id.tv_Late, R.id.tv_Total_Voluntary_Chevck_in,
				R.id.tv_OutstandingPercentege, R.id.tv_OnTimePercentage, R.id.tv_LatePercentage,
				R.id.tv_VoluntaryCheck_in_Percentage };
		// The percentages are of the 5 total: 0/5 outstanding, 3/5 = 60% on time, 2/5 = 40% late
		// and 1/5 = 20% voluntary.
		String[] expected = { "John Q Public", "2026-10-01 thru 2027-03-31", "20:00 thru 06:00", "5", "0", "3", "2",
				"1", "0%", "60%", "40%", "20%" };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(expected[i], text(board, ids[i]));
		}
		// Server times are 24-hour UTC: noon UTC is 17:30 in India.
		assertEquals("Last Check-ins:16 Dec 2026 17:30:00", text(board, R.id.tv_last_Checkin));
		assertEquals("0", home.getTv_count_UnreadMsg().getText().toString());

		View gauge = board.findViewById(R.id.speedometer_view);
		// The needle moves in real time. The loop sleeps and idles the main looper until the
		// needle reads 60, giving up after 100 rounds of 50 ms. The extra wait afterwards checks
		// that the needle stays at 60 rather than passing through it.
		for (int i = 0; i < 100 && needle(gauge) != 60; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(60, needle(gauge));

		// a reply without the on-time figure takes the needle down to 0
		ReflectionHelpers.callInstanceMethod(((ScoreBoard_Page_Fragment) shown()).new ScoreboardTask(), "onPostExecute",
				ClassParameter.from(String.class, "{\"Status\":\"1\",\"scoreboard\":{\"Firstname\":\"John\"}}"));
		for (int i = 0; i < 100 && needle(gauge) != 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(0, needle(gauge));
	}

	@Test
	public void braceletPromptOffersTheScanScreen() {
		openHome();
		// Before any bracelet connects, the red icon shows and the blue one is hidden.
		assertEquals(View.VISIBLE, home.findViewById(R.id.showBraceletRed).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.showBraceletBlue).getVisibility());

		// Five seconds after home opens, the support-library bracelet prompt is expected.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		android.support.v7.app.AlertDialog prompt = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the click's activity start go through before it is read.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(BLEScanActivity.class.getName(), startedActivity());
	}

	@Test
	public void tabTappedBeforeTheBraceletCheckStaysWithoutAPrompt() {
		openHome();
		click(R.id.imageViewCheckIns);
		// Even six seconds later, a tab tapped early keeps its screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

		assertSame(CheckInsListFragment.class, shown().getClass());
		// Checks only the support-library dialog class, so other dialogs cannot fail this test.
		assertFalse(ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
	}

	@Test
	public void tabsOpenTheirScreensAndTheUnreadCountIsTheServers() {
		openHome();
		// The stub's default data gives 2 unread. The first test brings this to 0 by marking
		// requests 4 and 5 received.
		assertEquals("2", home.getTv_count_UnreadMsg().getText().toString());

		// These arrays are parallel: each tab's id, its selected image and the fragment it opens.
		int[] tabs = { R.id.imageViewMap, R.id.imageViewHowTo, R.id.imageViewCheckIns, R.id.imageViewHome };
		int[] selected = { R.drawable.map, R.drawable.client_how_to, R.drawable.checkin, R.drawable.home };
		Class<?>[] screens = { Mapviewfragment.class, HowToInstructionFragment.class, CheckInsListFragment.class,
				ScoreBoard_Page_Fragment.class };
		for (int t = 0; t < tabs.length; t++) {
			click(tabs[t]);
			assertSame(screens[t], shown().getClass());
			for (int other = 0; other < tabs.length; other++) {
				ImageView tab = (ImageView) home.findViewById(tabs[other]);
				// getCreatedFromResId tells which drawable the icon came from. Only the tapped tab
				// may show its selected image.
				int image = shadowOf(tab.getDrawable()).getCreatedFromResId();
				assertEquals(t == other, image == selected[other]);
			}
			if (t == 0) {
				// The test relies on getMapAsync calling back before it returns, so the array
				// holds the map right after the call.
				final GoogleMap[] map = new GoogleMap[1];
				((MapFragment) shown().getChildFragmentManager().findFragmentById(R.id.map))
						.getMapAsync(googleMap -> map[0] = googleMap);
				assertEquals(LAT, map[0].markers.get(0).getPosition().latitude, 0);
				assertEquals(LON, map[0].markers.get(0).getPosition().longitude, 0);
				// assertSame requires the camera to target the very same LatLng object as the
				// first marker.
				assertSame(map[0].markers.get(0).getPosition(), map[0].camera.target);
			} else if (t == 1) {
				assertEquals(home.getString(R.string.how_to_steps), shownText(shown()));
			}
		}
	}

	@Test
	public void menuItemsOpenTheirScreens() {
		openHome();
		int[] items = { R.id.showAboutUs, R.id.showContactUs, R.id.showMyProfile };
		Class<?>[] screens = { AboutUsFragment.class, ContactUsFragment.class, MyProfileFragment.class };
		// Only about and contact show plain text. texts is therefore shorter than items, and the
		// profile screen skips the text check.
		int[] texts = { R.string.about_us_text, R.string.contact_us_text };
		for (int i = 0; i < items.length; i++) {
			// The scoreboard is reopened each round because the previous menu item replaced it.
			View scoreboard = scoreboard();
			scoreboard.findViewById(R.id.showMenuImageView).performClick();
			assertEquals("Version 1.0 (Build 1.0)", text(scoreboard, R.id.showBuildVersion));
			scoreboard.findViewById(items[i]).performClick();
			settle();
			assertSame(screens[i], shown().getClass());
			if (i < texts.length) {
				assertEquals(home.getString(texts[i]), shownText(shown()));
			}
		}

		View scoreboard = scoreboard();
		scoreboard.findViewById(R.id.showMenuImageView).performClick();
		// The bracelet entry in the menu starts the scan screen.
		scoreboard.findViewById(R.id.showBracelet).performClick();
		assertEquals(BLEScanActivity.class.getName(), startedActivity());
	}

	@Test
	public void logOutForgetsTheClientStopsBothServicesAndOpensTheFirstPage() {
		openHome();
		View scoreboard = scoreboard();
		scoreboard.findViewById(R.id.showMenuImageView).performClick();
		scoreboard.findViewById(R.id.showLogOut).performClick();

		// Log-out leaves an empty felon id and no SSN at all.
		assertEquals("", new SharedPreference().read_FelonId(home));
		assertNull(new SharedPreference().read_FelonSSN(home));
		ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
		// The badge service must stop before the location service, the reverse of the start order
		// the log-in tests check.
		assertEquals(BadgeNotificationService.class.getName(), application.getNextStoppedService().getComponent().getClassName());
		assertEquals(Add_Current_Location.class.getName(), application.getNextStoppedService().getComponent().getClassName());
		assertEquals(MainLogInActivity.class.getName(), startedActivity());
		assertTrue(home.isFinishing());
	}

	/** Opens the agent log-in from the red bracelet icon and presses OK with the password. */
	private void agentLogIn(String password) {
		click(R.id.showBraceletRed);
		// The agent dialog is a framework AlertDialog, unlike the support-library bracelet prompt.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.dialog_password)).setText(password);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	@Test
	public void agentPasswordOpensTheScanScreenOnlyWhenRight() {
		openHome();

		// An empty password is ignored without a toast.
		agentLogIn("");
		assertNull(ShadowToast.getLatestToast());

		agentLogIn("wrong");
		// The stub's refusal appears in the toast, no activity starts and home stays open.
		assertEquals("ErrorInvalid agent password", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertFalse(home.isFinishing());

		// The accepted password starts the scan screen and finishes home.
		agentLogIn("agent101");
		assertEquals(BLEScanActivity.class.getName(), startedActivity());
		assertTrue(home.isFinishing());
	}

	@Test
	public void instructionButtonOnTheLogInScreenShowsTheHowTo() {
		// Built on its own, so no client is logged in.
		Activity logIn = Robolectric.buildActivity(SignUpLogInActivity.class).setup().get();

		logIn.findViewById(R.id.btnInstruction).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// The log-in screen puts the how-to in the container with id 1.
		Fragment howTo = logIn.getFragmentManager().findFragmentById(1);
		assertSame(HowToInstructionFragment.class, howTo.getClass());
		assertEquals(logIn.getString(R.string.how_to_steps), shownText(howTo));
		// The log-in form's top layout is hidden while the how-to is shown.
		assertEquals(View.GONE, logIn.findViewById(R.id.toplayout).getVisibility());
	}
}
