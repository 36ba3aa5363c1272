/*
 * Walks a logged-in client from the home image to the profile screen, through both edit screens
 * and a camera photo to submit, then checks the changed name and email on the profile and that
 * untouched fields of the first "clients" row of WebServiceStub keep their values. Every helper
 * looks its view up on the one `home` activity, which the test builds before calling any of them,
 * and each click settles before the next lookup.
 */
package com.project.housearrest.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.project.housearrest.AppTestBase;
import com.project.housearrest.R;
import com.project.housearrest.activity.LogInPageActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.WebServiceStub;

/** J7: the profile from the home screen, edited through both info screens and a new photo. */
public class MyProfileTest extends AppTestBase {

	private LogInPageActivity home;

	private Fragment shown() {
		// Finds whatever fragment now sits in the activity's fragment container, so the class
		// checks see the screen the last click put up.
		return home.getFragmentManager().findFragmentById(home.getFragmentContainer().getId());
	}

	private void click(int id) {
		home.findViewById(id).performClick();
		settle();
	}

	private String text(int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	@Test
	public void editedProfileShowsBothChangesAndKeepsTheRest() {
		loggedIn("101");
		// Seeds a second country on the first client row before the activity is built, so the
		// work-country spinner at 67 and the kept list at 88 must show a value that only this line
		// put there.
		WebServiceStub.rows("clients").get(0).put("Country2", "Canada");
		home = Robolectric.buildActivity(LogInPageActivity.class).setup().get();
		settle();
		click(R.id.imageViewHome);
		// The profile image is looked up in the shown fragment's own view, then settled by hand
		// because click() only searches the activity.
		shown().getView().findViewById(R.id.profileImageView).performClick();
		settle();
		assertSame(MyProfileFragment.class, shown().getClass());
		assertEquals("John Q Public", text(R.id.tv_profile_Name));
		assertTrue(text(R.id.tv_profile_Details).contains("Email: john.public@mail.example"));

		click(R.id.btnEditProfile);
		assertEquals("Q", text(R.id.editText_Middle_Name));
		assertEquals("Rent", ((Spinner) home.findViewById(R.id.spinner_Rent_or_Own)).getSelectedItem());
		// The edit screen must show the SSN but not let it be changed; the kept list later
		// confirms it reached the server unchanged.
		assertFalse(home.findViewById(R.id.editText_SSN).isEnabled());
		((EditText) home.findViewById(R.id.editText_Middle_Name)).setText("Quincy");
		click(R.id.btnNext);
		assertEquals("Travis", ((Spinner) home.findViewById(R.id.spinner_home_County)).getSelectedItem());
		assertEquals("Canada", ((Spinner) home.findViewById(R.id.spinner_work_country)).getSelectedItem());
		assertEquals("1990-05-14", text(R.id.textView_DOB));
		((EditText) home.findViewById(R.id.editText_email)).setText("jq@mail.example");
		click(R.id.btnnext);

		click(R.id.btnTakeProfilePhoto);
		// Answers the camera request the photo button started with RESULT_OK and an 8x8 bitmap
		// under "data", the way a camera app returns a thumbnail.
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		settle();
		Map<String, String> client = WebServiceStub.rows("clients").get(0);
		// The photo must already reach the client row here, before submit is pressed.
		assertFalse(client.get("ProfileImage").isEmpty());
		// Going back from the photo screen must bring up the second info screen with the typed
		// email and both spinners as they were.
		click(R.id.btnPrevPhoto);
		assertEquals("jq@mail.example", text(R.id.editText_email));
		assertEquals("Travis", ((Spinner) home.findViewById(R.id.spinner_home_County)).getSelectedItem());
		assertEquals("Canada", ((Spinner) home.findViewById(R.id.spinner_work_country)).getSelectedItem());
		click(R.id.btnnext);
		click(R.id.btnSubmitProfile);

		assertSame(MyProfileFragment.class, shown().getClass());
		assertEquals("John Quincy Public", text(R.id.tv_profile_Name));
		assertTrue(text(R.id.tv_profile_Details).contains("Email: jq@mail.example"));
		// Key and expected value alternate, so 9 pairs fill 18 slots; "SSN" at index 0 is checked
		// against "123-45-6789" at index 1.
		String[] kept = { "SSN", "123-45-6789", "HowlongMonths", "6", "Weight", "178", "State", "Texas", "CountyID",
				"Travis", "Country2", "Canada", "Country", "United States", "Sex", "Male", "MaidenName", "" };
		// Stepping by 2 keeps i even and i + 1 inside the even-length array; the key doubles as
		// the failure message.
		for (int i = 0; i < kept.length; i += 2) {
			assertEquals(kept[i], kept[i + 1], client.get(kept[i]));
		}
	}
}
