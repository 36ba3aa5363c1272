/*
 * Drives SignUpPageActivity through the company list, basic information, additional information,
 * photo and submit, and checks the rows WebServiceStub holds, the dialogs and toasts shown and the
 * stored preferences. One test signs up and then logs in with the issued PIN, one feeds an
 * unreachable server's empty reply to the countries wait, and one has the server refuse the
 * sign-up. Every helper acts on the `activity` field, which each test sets before use; the first
 * test later points it at the login activity so the same helpers work there.
 */
package com.project.housearrest.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.project.housearrest.AppTestBase;
import com.project.housearrest.R;
import com.project.housearrest.activity.LogInPageActivity;
import com.project.housearrest.activity.SignUpLogInActivity;
import com.project.housearrest.activity.SignUpPageActivity;
import com.project.housearrest.asynctask.WebServiceGet;
import com.project.housearrest.util.SharedPreference;

import java.time.LocalDate;
import java.time.Period;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.WebServiceStub;

/** J3: sign-up through company, basic and additional information, photo and submit. */
public class SignUpTest extends AppTestBase {

	private final Context context = RuntimeEnvironment.getApplication();
	private Activity activity;

	private void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private Spinner spinner(int id) {
		return (Spinner) activity.findViewById(id);
	}

	/**
	 * Checks every item and selects each one equal to the label, so with duplicates the last wins;
	 * if none matches, the selection stays as it was and nothing fails. It settles afterwards so
	 * listeners that load dependent lists, such as counties, have run.
	 */
	private void select(int id, String label) {
		Spinner spinner = spinner(id);
		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemAtPosition(i).equals(label)) {
				spinner.setSelection(i);
			}
		}
		settle();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		settle();
	}

	private void pickCompany(int position) {
		// Clicks a row of the company list by position through its shadow; position 1 is expected
		// to become CompanyID "2" at 239.
		shadowOf((ListView) activity.findViewById(R.id.companyListView)).performItemClick(position);
		settle();
	}

	private void fillBasicInformation() {
		pickCompany(1);
		type(R.id.editText_SSN, "555443333");
		type(R.id.editText_First_Name, "Ann");
		type(R.id.editText_Last_Name, "Lee");
		select(R.id.spinner_Marital_Status, "Married");
		select(R.id.spinner_How_Long_in_Months, "7");
	}

	/**
	 * Returns the first client row whose value under key equals value, or null when none does,
	 * which 301 relies on; calling equals on value means a row without the key is simply skipped.
	 */
	private static Map<String, String> client(String key, String value) {
		for (Map<String, String> row : WebServiceStub.rows("clients")) {
			if (value.equals(row.get(key))) {
				return row;
			}
		}
		return null;
	}

	@Test
	public void newClientSignsUpAndLogsInWithTheNewPin() {
		activity = Robolectric.buildActivity(SignUpPageActivity.class).setup().get();
		settle();
		fillBasicInformation();
		// Going back to the company list and choosing again must keep the basic-information draft,
		// as the first name check shows.
		click(R.id.btnBack);
		pickCompany(1);
		assertEquals("Ann", text(R.id.editText_First_Name));
		click(R.id.btnNext);

		// a US citizen gets the server's states and the chosen state's counties
		assertEquals("United States", spinner(R.id.spinner_Home_country).getSelectedItem());
		select(R.id.spinner_home_State, "California");
		// After California is chosen, the county spinner must hold exactly the 2 counties the
		// server lists for it.
		assertEquals(2, spinner(R.id.spinner_home_County).getCount());
		select(R.id.spinner_home_County, "Orange");
		click(R.id.textView_DOB);
		((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.datePicker)).updateDate(1990, 0, 10);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnDateDone).performClick();
		assertEquals("1990-01-10", text(R.id.textView_DOB));
		// The expected age is worked out from today's date, so the check holds whenever the test
		// runs; only whole years count.
		assertEquals(String.valueOf(Period.between(LocalDate.of(1990, 1, 10), LocalDate.now()).getYears()),
				text(R.id.textView_Age));
		// The spinner label "178 lbs" must be stored as just "178", as 244 checks.
		select(R.id.spinner_Weight, "178 lbs");
		type(R.id.editText_email, "ann@mail.example");
		click(R.id.btnnext);

		click(R.id.btnTakeProfilePhoto);
		Intent camera = shadowOf(activity).getNextStartedActivity();
		// The photo button must start the standard image-capture intent; the same intent is then
		// answered with an 8x8 bitmap.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));

		// Prev and Prev again show what was typed and chosen
		click(R.id.btnPrevPhoto);
		assertEquals("Orange", spinner(R.id.spinner_home_County).getSelectedItem());
		assertEquals("1990-01-10", text(R.id.textView_DOB));
		click(R.id.btnPrev);
		assertEquals("Lee", text(R.id.editText_Last_Name));
		assertEquals("Married", spinner(R.id.spinner_Marital_Status).getSelectedItem());
		click(R.id.btnNext);
		click(R.id.btnnext);
		// Returning from the photo and basic screens and moving forward again must not lose any
		// field, since the row checked below holds every value entered before.
		click(R.id.btnSubmitProfile);

		Map<String, String> added = client("Firstname", "Ann");
		assertEquals("2", added.get("CompanyID"));
		assertEquals("Married", added.get("MaritalStatus"));
		assertEquals("7", added.get("HowlongMonths"));
		assertEquals("California", added.get("State"));
		assertEquals("Orange", added.get("CountyID"));
		assertEquals("178", added.get("Weight"));
		// Sex is never chosen in this flow, so the row must store it as an empty value.
		assertEquals("", added.get("Sex"));
		assertEquals("ann@mail.example", added.get("Email"));
		assertFalse(added.get("ProfileImage").isEmpty());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The success message must quote the PIN the server put on the new row.
		assertEquals("Registration successful. Your Client-PIN is " + added.get("PIN"),
				shadowOf(dialog).getMessage().toString());
		// A successful sign-up must leave no basic-information draft in preferences.
		assertNull(new SharedPreference().readJsonObjectBasicInformation_Signup(context));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(SignUpLogInActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Confirming the dialog must open the PIN login screen and finish the sign-up activity.
		assertTrue(activity.isFinishing());

		// From here the helpers act on the login screen, where the issued PIN must open
		// LogInPageActivity and store the new client's FelonID.
		activity = Robolectric.buildActivity(SignUpLogInActivity.class).setup().get();
		type(R.id.editTextFelonPin, added.get("PIN"));
		click(R.id.btnLogIn);
		assertEquals(LogInPageActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(added.get("FelonID"), new SharedPreference().read_FelonId(context));
	}

	@Test
	public void countriesThatCannotBeLoaded_endTheWaitAndSaySo() {
		// a request that cannot reach the server hands on an empty reply
		String[] reply = new String[1];
		new WebServiceGet(context, "http://offline.example/ecell/index.php/webservice/Countrieslist",
				(response, id) -> reply[0] = response, "CountrieslistUrl");
		settle();
		assertEquals("", reply[0]);

		// which ends the wait for the countries of a client who is no citizen
		activity = Robolectric.buildActivity(SignUpPageActivity.class).setup().get();
		settle();
		fillBasicInformation();
		click(R.id.btnNext);
		// Position 1 of the citizen spinner is the non-citizen choice; idling the main looper lets
		// its listener run and put up the wait dialog.
		spinner(R.id.spinner_U_S_Citizen).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		((ClientAdditionalInformationFragment) activity.getFragmentManager().findFragmentById(10))
				.callwebservice(reply[0], "CountrieslistUrl");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(" BAD INTERNET CONNECTION \n RESPONSE TIME OUT ", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusedSignUpShowsTheServersMessageAndKeepsTheDrafts() {
		activity = Robolectric.buildActivity(SignUpPageActivity.class).setup().get();
		settle();
		fillBasicInformation();
		// Clearing the last name makes the server refuse the submit; no row may be added, the
		// activity must stay open and both drafts must come back on Prev.
		type(R.id.editText_Last_Name, "");
		click(R.id.btnNext);
		click(R.id.btnnext);
		click(R.id.btnSubmitProfile);

		assertEquals("First and last name are required",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(client("Firstname", "Ann"));
		assertFalse(activity.isFinishing());
		click(R.id.btnPrevPhoto);
		click(R.id.btnPrev);
		assertEquals("Ann", text(R.id.editText_First_Name));
	}
}
