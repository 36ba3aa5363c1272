/*
 * Serves two flows, chosen by the ID argument: a new client's sign-up hosted in SignUpPageActivity
 * and the profile edit hosted in LogInPageActivity. It shows the drafted photo, or in the edit
 * flow the current profile image, and a camera capture replaces the draft. Submit reads the basic
 * and additional drafts from SharedPreference, renames their keys to server fields with BASIC_KEYS
 * and ADDITIONAL_KEYS, and posts them. The reply comes back through callwebservice, where the id
 * string selects the follow-up, and the drafts are cleared only after the server accepts a save.
 */
package com.project.housearrest.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.project.housearrest.R;
import com.project.housearrest.activity.LogInPageActivity;
import com.project.housearrest.activity.SignUpLogInActivity;
import com.project.housearrest.activity.SignUpPageActivity;
import com.project.housearrest.asynctask.WebservicePost;
import com.project.housearrest.intrface.WebInterface;
import com.project.housearrest.util.SharedPreference;
import com.project.housearrest.util.WebServiceAddress;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/*
 * LAST STEP OF THE SIGN-UP AND OF THE PROFILE EDIT: PROFILE PHOTO AND SUBMIT
 */
public class ClientTakeProfileImageFragment extends Fragment implements WebInterface, View.OnClickListener
{
	/**
	 * Request code for the camera intent, checked in onActivityResult.
	 */
	private static final int CAMERA_REQUEST = 1888;

	// server profile key and draft key of the basic information
	private static final String[][] BASIC_KEYS = {
		{"SSN", "SSN"}, {"Firstname", "First_Name"}, {"Middlename", "Middle_Name"}, {"Lastname", "Last_Name"},
		{"MaidenName", "Maiden_Name"}, {"MarriedNames", "Prev_Married_Name"}, {"SourceofIncome", "Source_of_Income"},
		{"MaritalStatus", "Marital_Status"}, {"RentorOwn", "Rent_or_Own"}, {"HowlongMonths", "How_Long_in_Months"},
		{"HowLongYear", "How_Long_in_Years"}};

	// server profile key and draft key of the additional information
	private static final String[][] ADDITIONAL_KEYS = {
		{"DriversLicenseNo", "Driver_Licence_No"}, {"DriversLicenseState", "Driver_Licence_State"},
		{"AKA", "Also_Known_As"}, {"Race", "Race"}, {"Email", "Email"}, {"Address1", "Home_Address"},
		{"City", "Home_City"}, {"StateName", "Home_Province"}, {"Zip", "Home_Postal_Code"},
		{"phone1", "Home_Phone_Number"}, {"Mobile", "Home_Mobile"}, {"Address2", "Work_Address"},
		{"City2", "Work_City"}, {"StateName2", "Work_State"}, {"Province2", "Work_Province"},
		{"Zip2", "Work_Postal_Code"}, {"phone2", "Work_Phone_Number"}, {"CompanyName", "Employer_Name"},
		{"DOB", "DOB"}, {"Age", "Age"}, {"UsStatus", "U_S_Status"}, {"Sex", "Sex"}, {"Height", "Height"},
		{"Weight", "Weight"}, {"Eyes", "Eye"}, {"Hair", "Hair"}, {"Build", "Build"},
		{"Handed", "Left_or_Right_HANDED"}, {"Country", "Home_Country"}, {"State", "Home_State"},
		{"CountyID", "Home_County"}, {"Country2", "Work_Country"}};

	private ImageView imageView_ProfilePhoto;
	private SharedPreference shpref = new SharedPreference();
	/**
	 * True in the profile-edit flow and false in sign-up. It decides the container, the endpoint
	 * and which extra fields are sent.
	 */
	private boolean fromProfile;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_take_profile_image, container, false);
		// Any ID other than from_My_Profile_Page counts as sign-up; a missing ID argument throws
		// here.
		fromProfile = getArguments().getString("ID").equals("from_My_Profile_Page");

		imageView_ProfilePhoto = (ImageView) view.findViewById(R.id.imageView_ProfilePhoto);
		((Button) view.findViewById(R.id.btnTakeProfilePhoto)).setOnClickListener(this);
		((Button) view.findViewById(R.id.btnPrevPhoto)).setOnClickListener(this);
		((Button) view.findViewById(R.id.btnSubmitProfile)).setOnClickListener(this);

		// A photo taken earlier is kept in SharedPreference as Base64, so it survives moving back
		// and forth between steps.
		String image = shpref.read_Base64Image(getActivity());
		try
		{
			// the profile flow shows the present photo until a new one is taken
			if (image.length() == 0 && fromProfile)
				image = new JSONObject(shpref.read_ResponseValue(getActivity())).getJSONArray("Data")
						.getJSONObject(0).optString("ProfileImage");
		}
		catch (Exception e)
		{
			// A missing or malformed stored response is only logged and leaves image empty, so no
			// photo is shown.
			e.printStackTrace();
		}
		if (image.length() != 0)
		{
			// When the bytes are not an image, decodeByteArray returns null and the view shows
			// nothing.
			byte[] bytes = Base64.decode(image, Base64.DEFAULT);
			imageView_ProfilePhoto.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
		}
		return view;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btnTakeProfilePhoto:
			// No output file is requested, so the camera returns a small thumbnail Bitmap in the
			// data extra, which onActivityResult reads.
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST);
			break;

		case R.id.btnPrevPhoto:
			gotoPrevious();
			break;

		case R.id.btnSubmitProfile:
			submit();
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A cancelled capture changes nothing, and the previous photo and draft stay as they were.
		if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK)
		{
			Bitmap photo = (Bitmap) data.getExtras().get("data");
			imageView_ProfilePhoto.setImageBitmap(photo);

			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// Compressed to JPEG at quality 90, then encoded as Base64 without line breaks so the
			// whole image goes as a single form value.
			photo.compress(Bitmap.CompressFormat.JPEG, 90, stream);
			String image = Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
			// Stored in both flows. Sign-up sends it with the final submit, and the edit flow
			// reads it back on the next visit.
			shpref.write_Base64Image(getActivity(), image);

			// In the edit flow the photo is uploaded right away; submit never sends ProfileImage
			// in that flow.
			if (fromProfile)
			{
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("felon_id", shpref.read_FelonId(getActivity())));
				nameValuePairs.add(new BasicNameValuePair("ProfileImage", image));
				new WebservicePost(getActivity(), WebServiceAddress.ProfileImageChange, this, nameValuePairs, "ProfileImageChange");
			}
		}
	}

	private void gotoPrevious()
	{
		ClientAdditionalInformationFragment clientAdditionalInformationFragment = new ClientAdditionalInformationFragment();
		Bundle bundle = new Bundle();
		bundle.putString("TYPE", "prev");
		// The same ID is passed back, so the previous step, and any return here, stays in the same
		// flow.
		bundle.putString("ID", getArguments().getString("ID"));
		clientAdditionalInformationFragment.setArguments(bundle);

		FragmentTransaction fragment_trans = getFragmentManager().beginTransaction();
		fragment_trans.replace(getContainerId(), clientAdditionalInformationFragment);
		fragment_trans.commit();
	}

	/**
	 * Each flow has its own host activity and container. The casts expect LogInPageActivity for
	 * the edit flow and SignUpPageActivity for sign-up; any other host throws ClassCastException.
	 */
	private int getContainerId()
	{
		if (fromProfile)
			return ((LogInPageActivity) getActivity()).getFragmentContainer().getId();
		return ((SignUpPageActivity) getActivity()).getFragment_holder().getId();
	}

	private void submit()
	{
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		try
		{
			JSONObject basic = new JSONObject(shpref.readJsonObjectBasicInformation_Signup(getActivity())).getJSONObject("data");
			JSONObject additional = new JSONObject(shpref.readJsonObjectAdditionalInformation(getActivity())).getJSONObject("data");
			addValues(nameValuePairs, BASIC_KEYS, basic);
			addValues(nameValuePairs, ADDITIONAL_KEYS, additional);
		}
		catch (Exception e)
		{
			// Both drafts are parsed before any value is added. If either is missing or malformed,
			// the request carries none of the profile fields, only the ids added below.
			e.printStackTrace();
		}

		// The edit flow identifies the client by felon_id; sign-up sends the chosen company id and
		// the photo draft instead.
		if (fromProfile)
		{
			nameValuePairs.add(new BasicNameValuePair("felon_id", shpref.read_FelonId(getActivity())));
			new WebservicePost(getActivity(), WebServiceAddress.EditFelon2, this, nameValuePairs, "EditFelon2");
		}
		else
		{
			nameValuePairs.add(new BasicNameValuePair("company_id", shpref.readCompanyID(getActivity())));
			nameValuePairs.add(new BasicNameValuePair("ProfileImage", shpref.read_Base64Image(getActivity())));
			new WebservicePost(getActivity(), WebServiceAddress.AddDefaultFelon2, this, nameValuePairs, "AddDefaultFelon2");
		}
	}

	// the drafts keep the spinners' labels: an untouched spinner's placeholder goes as "", the weight without " lbs"
	private void addValues(ArrayList<NameValuePair> nameValuePairs, String[][] keys, JSONObject draft)
	{
		// key[0] is the server field and key[1] the draft key; a draft without that key yields an
		// empty string. For example, a draft Weight of "150 lbs" is sent as Weight=150.
		for (String[] key : keys)
		{
			String value = draft.optString(key[1]);
			if (value.equals("<---Select--->"))
				value = "";
			if (key[0].equals("Weight"))
				value = value.replace(" lbs", "");
			nameValuePairs.add(new BasicNameValuePair(key[0], value));
		}
	}

	@Override
	public void callwebservice(String response, String id)
	{
		// WebservicePost returns an empty string when the request fails before any body is read,
		// so an empty reply is reported as a network failure.
		if (response == null || response.length() == 0)
		{
			Toast.makeText(getActivity(), " BAD INTERNET CONNECTION \n RESPONSE TIME OUT ", Toast.LENGTH_SHORT).show();
			return;
		}
		try
		{
			JSONObject jobj = new JSONObject(response);
			// Any Status other than "1", including a missing one, shows the server's message and
			// skips every follow-up, so the drafts are kept for another try.
			if (!jobj.optString("Status").equals("1"))
			{
				showDialog("Error", jobj.optString("Message"), null);
				return;
			}
			// id is the label handed to WebservicePost, so it tells which of the three requests
			// this reply answers.
			switch (id)
			{
			case "ProfileImageChange":
				Toast.makeText(getActivity(), jobj.optString("Message"), Toast.LENGTH_SHORT).show();
				break;

			case "EditFelon2":
				// Cleared only here, after the server has confirmed the save.
				clearDrafts();
				Toast.makeText(getActivity(), jobj.optString("Message"), Toast.LENGTH_SHORT).show();
				FragmentTransaction fragment_trans = getFragmentManager().beginTransaction();
				// Returns to the profile screen in the same container.
				fragment_trans.replace(getContainerId(), new MyProfileFragment());
				fragment_trans.commit();
				break;

			case "AddDefaultFelon2":
				clearDrafts();
				// the message gives the new Client-PIN: the log-in screen opens once it is read
				showDialog("Success", jobj.optString("Message"), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						Activity activity = getActivity();
						// CLEAR_TOP removes any activities above an existing SignUpLogInActivity,
						// and finish closes the sign-up host.
						startActivity(new Intent(activity, SignUpLogInActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
						activity.finish();
					}
				});
				break;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void showDialog(String title, String msg, DialogInterface.OnClickListener onOk)
	{
		// The dialog can't be cancelled, so the user must press Ok; with a null listener, Ok only
		// closes it.
		new AlertDialog.Builder(getActivity())
				.setCancelable(false)
				.setTitle(title)
				.setMessage(msg)
				.setPositiveButton("Ok", onOk)
				.show();
	}

	/**
	 * Resets both drafts, the photo and every remembered spinner position, so the next sign-up or
	 * edit starts empty.
	 */
	private void clearDrafts()
	{
		shpref.clearJsonObjectBasicInformation_Signup(getActivity());
		shpref.clearAddiInfo(getActivity());
		shpref.clear_Base64Image(getActivity());
		shpref.clear_position_spinner_Marital_Status(getActivity());
		shpref.clear_position_spinner_Rent_or_Own(getActivity());
		shpref.clear_position_spinner_How_Long_in_Months(getActivity());
		shpref.clear_position_spinner_How_Long_in_Years(getActivity());
		shpref.clear_position_spinner_Source_of_Income(getActivity());
		shpref.clear_position_spinner_U_S_Status(getActivity());
		shpref.clear_position_spinner_U_S_Citizen(getActivity());
		shpref.clear_position_spinner_Sex(getActivity());
		shpref.clear_position_spinner_Height(getActivity());
		shpref.clear_position_spinner_Weight(getActivity());
		shpref.clear_position_spinner_Eye(getActivity());
		shpref.clear_position_spinner_Hair(getActivity());
		shpref.clear_position_spinner_Complexion(getActivity());
		shpref.clear_position_spinner_Build(getActivity());
		shpref.clear_position_spinner_l_r_handed(getActivity());
		shpref.clear_position_spinner_Home_country(getActivity());
		shpref.clear_position_spinner_home_State(getActivity());
		shpref.clear_position_spinner_home_County(getActivity());
		shpref.clear_position_spinner_work_country(getActivity());
	}
}
