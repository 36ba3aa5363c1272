/*
 * Loads the logged-in client's details from GetFelonDetails and shows the name, a text block of
 * labelled fields and, if there is one, the profile photo. onCreateView sends the request with the
 * stored felon_id, and the reply comes back through callwebservice, which also stores the raw
 * reply in preferences for the info fragments to use. The Edit button replaces this screen with
 * ClientBasicInformationFragment in LogInPageActivity's container.
 */
package com.project.housearrest.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.project.housearrest.R;
import com.project.housearrest.activity.LogInPageActivity;
import com.project.housearrest.asynctask.WebservicePost;
import com.project.housearrest.intrface.WebInterface;
import com.project.housearrest.util.SharedPreference;
import com.project.housearrest.util.WebServiceAddress;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/*
 * SHOWS THE CLIENT'S PROFILE FROM GetFelonDetails; EDIT OPENS THE BASIC INFORMATION IN THE PROFILE FLOW
 */
public class MyProfileFragment extends Fragment implements WebInterface, View.OnClickListener
{
	// label and reply key of each line of the details
	private static final String[][] DETAILS = {
		{"SSN", "SSN"}, {"Date of Birth", "DOB"}, {"Age", "Age"}, {"Sex", "Sex"},
		{"Marital Status", "MaritalStatus"}, {"Email", "Email"}, {"Address", "Address1"},
		{"City", "City"}, {"State", "State"}, {"County", "CountyID"}, {"Zip", "Zip"},
		{"Phone", "phone1"}, {"Mobile", "Mobile"}, {"Employer", "CompanyName"}};

	private ImageView imageView_MyProfile;
	private TextView tv_profile_Name, tv_profile_Details;
	private SharedPreference shpref = new SharedPreference();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_my_profile, container, false);
		imageView_MyProfile = (ImageView) view.findViewById(R.id.imageView_MyProfile);
		tv_profile_Name = (TextView) view.findViewById(R.id.tv_profile_Name);
		tv_profile_Details = (TextView) view.findViewById(R.id.tv_profile_Details);
		((Button) view.findViewById(R.id.btnEditProfile)).setOnClickListener(this);

		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("felon_id", shpref.read_FelonId(getActivity())));
		// Passes this fragment as the callback and "GetFelonDetails" as the id, so the reply
		// arrives in callwebservice.
		new WebservicePost(getActivity(), WebServiceAddress.GetFelonDetails, this, nameValuePairs, "GetFelonDetails");
		return view;
	}

	@Override
	public void callwebservice(String response, String id)
	{
		// On an empty or missing reply nothing is stored and the screen keeps its layout defaults.
		if (response == null || response.length() == 0)
		{
			Toast.makeText(getActivity(), " BAD INTERNET CONNECTION \n RESPONSE TIME OUT ", Toast.LENGTH_SHORT).show();
			return;
		}
		try
		{
			// the info fragments fill the edit forms from this stored reply
			shpref.write_ResponseValue(getActivity(), response);
			// The client is the first element of the "Data" array; an empty array or a non-JSON
			// reply throws and is caught below, after the reply has already been stored.
			JSONObject profile = new JSONObject(response).getJSONArray("Data").getJSONObject(0);

			// optString gives "" for a missing key, so a client with no middle name shows two
			// spaces between the first and last names.
			tv_profile_Name.setText(profile.optString("Firstname") + " " + profile.optString("Middlename")
					+ " " + profile.optString("Lastname"));
			StringBuilder details = new StringBuilder();
			for (String[] line : DETAILS)
			{
				details.append(line[0]).append(": ").append(profile.optString(line[1])).append("\n");
			}
			// Builds one "Label: value" line for each of the 14 pairs, for example "Zip: "
			// followed by the reply's Zip value; trim drops the last newline.
			tv_profile_Details.setText(details.toString().trim());

			if (profile.optString("ProfileImage").length() != 0)
			{
				// ProfileImage is Base64 text of the image file; a decoding failure throws and is
				// caught below, so the default image stays.
				byte[] image = Base64.decode(profile.optString("ProfileImage"), Base64.DEFAULT);
				imageView_MyProfile.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v)
	{
		ClientBasicInformationFragment clientBasicInformationFragment = new ClientBasicInformationFragment();
		Bundle bundle = new Bundle();
		// Tells the basic-information screen which screen opened it.
		bundle.putString("ID", "from_My_Profile_Page");
		clientBasicInformationFragment.setArguments(bundle);

		FragmentTransaction fragment_trans = getFragmentManager().beginTransaction();
		// The cast requires the host to be LogInPageActivity; nothing is added to the back stack.
		fragment_trans.replace(((LogInPageActivity) getActivity()).getFragmentContainer().getId(), clientBasicInformationFragment);
		fragment_trans.commit();
	}
}
