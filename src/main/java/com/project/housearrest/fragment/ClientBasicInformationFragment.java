/*
 * Shows a client's basic-information form (SSN, names, marital status, rent or own, time at
 * address, income source) and moves the user back or forward through a multi-page flow. Creation
 * inflates the layout, fills each spinner from a fixed list that starts with a "<---Select--->"
 * placeholder, then prefills the form from one of two stored sources: the saved draft JSON and
 * spinner positions, or a stored response holding a "Data" array. Back and Next first write the
 * current inputs to the shpref store, so later pages and a return visit can read them. The "ID"
 * argument picks the flow: "from_My_Profile_Page" uses LogInPageActivity's container, and any
 * other value uses SignUpPageActivity's holder.
 */
package com.project.housearrest.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.project.housearrest.R;
import com.project.housearrest.activity.LogInPageActivity;
import com.project.housearrest.activity.SignUpPageActivity;
import com.project.housearrest.util.SharedPreference;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The lint suppression covers inflating the layout with a null parent in onCreateView.
 */
@SuppressLint("InflateParams")
public class ClientBasicInformationFragment extends Fragment implements View.OnClickListener
{
	private View view;
	private Button btnBack, btnNext;

	private EditText editText_SSN;
	private EditText editText_First_Name;
	private EditText editText_Middle_Name;
	private EditText editText_Last_Name;
	private EditText editText_Maiden_Name;
	private EditText editText_Prev_Married_Name;
	private EditText editText_Others;

	/**
	 * Store shared with the other pages of the flow; it holds the draft JSON, one saved position
	 * per spinner and the profile response read by parseFromResponseAndLoad.
	 */
	private SharedPreference shpref;

	private Spinner spinner_Marital_Status;
	private Spinner spinner_Rent_or_Own;
	private Spinner spinner_How_Long_in_Months;
	private Spinner spinner_How_Long_in_Years;
	private Spinner spinner_Source_of_Income;
	private EditText editText_Other;

	/**
	 * Each list backs one spinner adapter, so a list index equals a spinner position, with index 0
	 * always the placeholder; parseFromResponseAndLoad relies on this to turn stored text into a
	 * selection with indexOf.
	 */
	private ArrayList<String> arList_MaritalStatus;
	private ArrayList<String> arList_Rent;
	private ArrayList<String> arList_long_month, arList_long_years;
	private ArrayList<String> arList_Source_of_Income;

	/**
	 * Views and lists must exist before either loader runs, so initView comes first and listeners
	 * are attached last.
	 */
	@Override
	public View onCreateView(
			LayoutInflater inflater, 
			ViewGroup container,
			Bundle savedInstanceState) 
	{
		this.view = inflater.inflate(
				R.layout.activity_basic_information, null);

		initView ();

		// Arguments must be set. A "TYPE" key with value "prev" restores the draft; a "TYPE" key
		// with any other value loads nothing.
		if (this.getArguments().containsKey("TYPE"))
		{
			if (this.getArguments().getString("TYPE").toString().trim().equals("prev"))
			{
				getAndLoad();
			}
		}

		else
		{
			// Without "TYPE", an "ID" argument is required; "from_My_Profile_Page" loads the
			// stored response, and any other ID restores the draft.
			if (this.getArguments().getString("ID").toString().trim().equals("from_My_Profile_Page"))
				parseFromResponseAndLoad ();
			else
				getAndLoad();
		}

		clickEvent();
		return view;
	}


	private void initView ()
	{
		this.btnBack = (Button) view.findViewById(R.id.btnBack);
		this.btnNext = (Button) view.findViewById(R.id.btnNext);

		this.editText_SSN = (EditText) view.findViewById(R.id.editText_SSN);
		this.editText_First_Name = (EditText) view.findViewById(R.id.editText_First_Name);
		this.editText_Middle_Name = (EditText) view.findViewById(R.id.editText_Middle_Name);
		this.editText_Last_Name = (EditText) view.findViewById(R.id.editText_Last_Name);
		this.editText_Maiden_Name = (EditText) view.findViewById(R.id.editText_Maiden_Name);
		this.editText_Prev_Married_Name = (EditText) view.findViewById(R.id.editText_Prev_Married_Name);
		this.editText_Others = (EditText) view.findViewById(R.id.editText_Others);

		this.editText_Other = (EditText) view.findViewById(R.id.editText_Other);

		this.shpref = new SharedPreference();

		this.spinner_Marital_Status = (Spinner) view.findViewById(R.id.spinner_Marital_Status);
		this.spinner_Rent_or_Own = (Spinner) view.findViewById(R.id.spinner_Rent_or_Own);
		this.spinner_How_Long_in_Months = (Spinner) view.findViewById(R.id.spinner_How_Long_in_Months);
		this.spinner_How_Long_in_Years = (Spinner) view.findViewById(R.id.spinner_How_Long_in_Years);
		this.spinner_Source_of_Income = (Spinner) view.findViewById(R.id.spinner_Source_of_Income);

		this.arList_MaritalStatus = new ArrayList<String>();
		this.arList_MaritalStatus.add("<---Select--->");
		this.arList_MaritalStatus.add("Single");
		this.arList_MaritalStatus.add("Married");
		this.arList_MaritalStatus.add("Divorced");

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				getActivity(), R.layout.dropdown_spinner, this.arList_MaritalStatus);

		this.spinner_Marital_Status.setAdapter(dataAdapter);

		this.arList_Rent = new ArrayList<String>();
		this.arList_Rent.add("<---Select--->");
		this.arList_Rent.add("Rent");
		this.arList_Rent.add("Own");

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getActivity(), R.layout.dropdown_spinner, this.arList_Rent);

		this.spinner_Rent_or_Own.setAdapter(adapter);

		this.arList_long_month = new ArrayList<String>();
		this.arList_long_month.add("<---Select--->");

		// Months are added as text "1" to "12", so a value's position equals its number, e.g. "5"
		// sits at position 5.
		for (int i=1; i<=12; ++i)
			this.arList_long_month.add(""+i);

		ArrayAdapter<String> adapt = new ArrayAdapter<String>(
				getActivity(), R.layout.dropdown_spinner, this.arList_long_month);

		this.spinner_How_Long_in_Months.setAdapter(adapt);

		this.arList_long_years = new ArrayList<String>();
		this.arList_long_years.add("<---Select--->");

		// Years run "1" to "20" at positions 1 to 20 in the same way.
		for (int i=1; i<=20; ++i)
			this.arList_long_years.add(""+i);

		ArrayAdapter<String> adap = new ArrayAdapter<String>(
				getActivity(), R.layout.dropdown_spinner, this.arList_long_years);

		this.spinner_How_Long_in_Years.setAdapter(adap);

		this.arList_Source_of_Income = new ArrayList<String>();
		this.arList_Source_of_Income.add("<---Select--->");
		this.arList_Source_of_Income.add("Employed");
		this.arList_Source_of_Income.add("Self-Employed");
		this.arList_Source_of_Income.add("Unemployed");
		this.arList_Source_of_Income.add("Trust Fund fund");
		this.arList_Source_of_Income.add("Family");
		this.arList_Source_of_Income.add("Spouse");
		this.arList_Source_of_Income.add("Indigent");
		this.arList_Source_of_Income.add("Government Assistance");
		this.arList_Source_of_Income.add("Social Security Disability");
		this.arList_Source_of_Income.add("Welfare");
		this.arList_Source_of_Income.add("Military Retirement");


		ArrayAdapter<String> adap_source_of_income = new ArrayAdapter<String>(
				getActivity(), R.layout.dropdown_spinner, this.arList_Source_of_Income);

		this.spinner_Source_of_Income.setAdapter(adap_source_of_income);
	}



	/**
	 * Parses the stored response and copies each element of "Data" into the form; with several
	 * elements the last one wins. The Others and Other fields are not filled on this path.
	 */
	private void parseFromResponseAndLoad() 
	{
		try
		{
			JSONObject response_base = new JSONObject(
					shpref.read_ResponseValue(getActivity()));

			JSONArray ar = response_base.getJSONArray("Data");

			for (int i=0; i<ar.length(); ++i)
			{
				JSONObject getValue = ar.getJSONObject(i);

				editText_SSN.setText(getValue.optString("SSN"));
				// SSN is shown but locked when editing an existing profile.
				editText_SSN.setEnabled(false);
				editText_First_Name.setText(getValue.optString("Firstname"));
				editText_Middle_Name.setText(getValue.optString("Middlename"));
				editText_Last_Name.setText(getValue.optString("Lastname"));
				editText_Maiden_Name.setText(getValue.optString("MaidenName"));
				editText_Prev_Married_Name.setText(getValue.optString("MarriedNames"));

				// Selection needs the stored text to match a list entry exactly, e.g.
				// MaritalStatus "Married" gives position 2.
				spinner_Source_of_Income.setSelection(this.arList_Source_of_Income.indexOf
						(getValue.optString("SourceofIncome")));
				spinner_Marital_Status.setSelection(this.arList_MaritalStatus.indexOf
						(getValue.optString("MaritalStatus")));
				spinner_Rent_or_Own.setSelection(this.arList_Rent.indexOf
						(getValue.optString("RentorOwn")));

				spinner_How_Long_in_Months.setSelection(this.arList_long_month.indexOf
						(getValue.optString("HowlongMonths")));

				spinner_How_Long_in_Years.setSelection(this.arList_long_years.indexOf
						(getValue.optString("HowLongYear")));
			}
		}

		catch (Exception e)
		{
			// A missing "Data" key or invalid JSON ends the loop early; fields set before the
			// failure keep their values.
			e.printStackTrace();
		}
	}



	/**
	 * Restores the draft written by getEditText_SpinnerValue_SignUp; a null draft leaves the form
	 * blank.
	 */
	private void getAndLoad() 
	{
		String jobj = this.shpref.readJsonObjectBasicInformation_Signup(getActivity());

		if (jobj !=null)
		{
			try
			{
				// Text fields come from the draft's "data" object, using the same keys the save
				// method writes.
				JSONObject getData = new JSONObject(jobj).getJSONObject("data");

				this.editText_SSN.setText(getData.optString("SSN"));
				this.editText_First_Name.setText(getData.optString("First_Name"));
				this.editText_Middle_Name.setText(getData.optString("Middle_Name"));
				this.editText_Last_Name.setText(getData.optString("Last_Name"));
				this.editText_Maiden_Name.setText(getData.optString("Maiden_Name"));
				this.editText_Prev_Married_Name.setText(getData.optString("Prev_Married_Name"));
				this.editText_Others.setText(getData.optString("Others"));
				this.editText_Other.setText(getData.optString("Other"));

				// Spinners are restored from their separately saved positions, not from the
				// spinner text inside the JSON.
				this.spinner_Marital_Status.setSelection(this.shpref.read_position_spinner_Marital_Status(getActivity()));
				this.spinner_Rent_or_Own.setSelection(this.shpref.read_position_spinner_Rent_or_Own(getActivity()));

				this.spinner_How_Long_in_Months.setSelection(this.shpref.read_position_spinner_How_Long_in_Months(getActivity()));
				this.spinner_How_Long_in_Years.setSelection(this.shpref.read_position_spinner_How_Long_in_Years(getActivity()));
				this.spinner_Source_of_Income.setSelection(this.shpref.read_position_spinner_Source_of_Income(getActivity()));

			}

			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}


	private void clickEvent ()
	{
		this.btnBack.setOnClickListener(this);
		this.btnNext.setOnClickListener(this);
	}


	/**
	 * Both buttons save the form first, so the draft reflects the screen before any navigation.
	 */
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.btnBack:
			getEditText_SpinnerValue_SignUp ();
			back();							
			break;

		case R.id.btnNext:
			getEditText_SpinnerValue_SignUp ();
			loadNext();	
			break;

		default:break;
		}
	}



	/**
	 * Replaces this page with ClientAdditionalInformationFragment in whichever host activity the
	 * "ID" argument implies.
	 */
	private void loadNext() 
	{
		FragmentManager fragment_manager =
				getFragmentManager();

		FragmentTransaction fragment_trans =
				fragment_manager.beginTransaction();
		
		ClientAdditionalInformationFragment clientAdditionalInformationFragment =
				new ClientAdditionalInformationFragment();
		
		Bundle bundle = new Bundle ();

		if (this.getArguments().getString("ID").toString().trim().equals("from_My_Profile_Page"))
		{
			// "TYPE"="prev" is forwarded only when this fragment itself received a "TYPE" key,
			// whatever its value.
			if (this.getArguments().containsKey("TYPE"))
			{
				bundle.putString("TYPE","prev");
			}


			bundle.putString("ID", "from_My_Profile_Page");
			clientAdditionalInformationFragment.setArguments(bundle);

			fragment_trans.replace(
					((LogInPageActivity)getActivity()).getFragmentContainer().getId(),
					clientAdditionalInformationFragment);
		}

		else
		{
			bundle.putString("ID", "from_SignUpActivity_Page");
			clientAdditionalInformationFragment.setArguments(bundle);

			fragment_trans.replace(
					((SignUpPageActivity)getActivity()).getFragment_holder().getId(),
					clientAdditionalInformationFragment);
		}


		fragment_trans.commit();
	}



	/**
	 * Profile flow returns to MyProfileFragment and wipes the stored draft; sign-up flow saves
	 * again and returns to CompanyListFragment.
	 */
	private void back()
	{
		FragmentManager fragment_manager =
				getFragmentManager();

		FragmentTransaction fragment_trans =
				fragment_manager.beginTransaction();
		
		Bundle bundle = new Bundle ();


		if (this.getArguments().getString("ID").toString().trim().equals("from_My_Profile_Page"))
		{
			MyProfileFragment myProfileFragment = new MyProfileFragment ();

			// Converts 55 dp to pixels; adding 0.5 before the int cast rounds to nearest, e.g.
			// density 2.0 gives 110.5, stored as 110.
			final float scale = getActivity().getResources().getDisplayMetrics().density;
			RelativeLayout.LayoutParams relativelayout_layout_description = 
					new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, 
							(int) (55 * scale + 0.5f));
			// Pins the host's login bar to the bottom of its RelativeLayout parent at that height.
			relativelayout_layout_description.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			((LogInPageActivity)getActivity()).getLogin_linearlayout().setLayoutParams(
					relativelayout_layout_description);

			fragment_trans.replace(
					((LogInPageActivity)getActivity()).getFragmentContainer().getId(),
					myProfileFragment);
			// Runs after the draft was just written in onClick, so in this flow the saved inputs
			// end up erased.
			clearAll ();
		}

		else
		{
			getEditText_SpinnerValue_SignUp ();
			CompanyListFragment companyListFragment =
					new CompanyListFragment ();

			fragment_trans.replace(
					((SignUpPageActivity)getActivity()).getFragment_holder().getId(),
					companyListFragment);

			// Setting arguments after replace still takes effect because the fragment is not
			// attached until the transaction commits.
			bundle.putString("ID", "from_SignUpActivity_Page");
			companyListFragment.setArguments(bundle);
		}


		fragment_trans.commit();
	}
	
	
	/**
	 * Saves every spinner position, then a JSON draft of the form shaped
	 * {"system":{"type":...},"data":{...}}.
	 */
	private void getEditText_SpinnerValue_SignUp()
	{
		// Positions are stored separately so getAndLoad can restore spinners by index.
		this.shpref.write_position_spinner_Marital_Status(getActivity(), spinner_Marital_Status.getSelectedItemPosition());
		this.shpref.write_position_spinner_Rent_or_Own(getActivity(), spinner_Rent_or_Own.getSelectedItemPosition());

		this.shpref.write_position_spinner_How_Long_in_Months(getActivity(), spinner_How_Long_in_Months.getSelectedItemPosition());
		this.shpref.write_position_spinner_How_Long_in_Years(getActivity(), spinner_How_Long_in_Years.getSelectedItemPosition());
		this.shpref.write_position_spinner_Source_of_Income(getActivity(), spinner_Source_of_Income.getSelectedItemPosition());

		try
		{
			JSONObject JSON_Basic_Information = 
					new JSONObject();

			JSONObject firstPage = 
					new JSONObject();

			firstPage.put("type", "Client_Additional_Information");
			JSON_Basic_Information.put("system", firstPage);

			JSONObject jObjectData =
					new JSONObject();

			jObjectData.put("SSN", this.editText_SSN.getText().toString().trim());
			jObjectData.put("First_Name", this.editText_First_Name.getText().toString().trim());
			jObjectData.put("Middle_Name", this.editText_Middle_Name.getText().toString().trim());
			jObjectData.put("Last_Name", this.editText_Last_Name.getText().toString().trim());
			jObjectData.put("Maiden_Name", this.editText_Maiden_Name.getText().toString().trim());
			jObjectData.put("Prev_Married_Name", this.editText_Prev_Married_Name.getText().toString().trim());
			// Spinner text is stored as displayed, so an untouched spinner stores
			// "<---Select--->"; getSelectedItem has a value because each adapter holds at least
			// the placeholder.
			jObjectData.put("Marital_Status", this.spinner_Marital_Status.getSelectedItem().toString());
			jObjectData.put("Rent_or_Own", this.spinner_Rent_or_Own.getSelectedItem().toString());

			jObjectData.put("How_Long_in_Months", this.spinner_How_Long_in_Months.getSelectedItem().toString());
			jObjectData.put("How_Long_in_Years", this.spinner_How_Long_in_Years.getSelectedItem().toString());
			jObjectData.put("Others", this.editText_Others.getText().toString().trim());
			// Only the income text is trimmed; the other spinner values are stored as listed.
			jObjectData.put("Source_of_Income", this.spinner_Source_of_Income.getSelectedItem().toString().trim());
			jObjectData.put("Other", this.editText_Other.getText().toString().trim());

			JSON_Basic_Information.put("data", jObjectData);
			// Overwrites any earlier draft; the JSON is stored as a string.
			shpref.writeJsonObjectBasicInformation_Signup(getActivity(), JSON_Basic_Information.toString());
		}

		catch (Exception e)
		{
			// A JSON failure only skips the draft; the spinner positions above are already saved.
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Clears the stored id, additional-information data, this page's draft and positions, and also
	 * the positions saved by other pages, such as citizenship, physical description and home or
	 * work location.
	 */
	private void clearAll ()
	{
		this.shpref.clear_Id(getActivity());
		this.shpref.clearAddiInfo(getActivity());

		this.shpref.clearJsonObjectBasicInformation_Signup(getActivity());
		this.shpref.clear_position_spinner_How_Long_in_Months(getActivity());
		this.shpref.clear_position_spinner_How_Long_in_Years(getActivity());
		this.shpref.clear_position_spinner_Marital_Status(getActivity());
		this.shpref.clear_position_spinner_Rent_or_Own(getActivity());


		this.shpref.clear_position_spinner_U_S_Citizen(getActivity());
		this.shpref.clear_position_spinner_U_S_Status(getActivity());
		this.shpref.clear_position_spinner_Sex(getActivity());
		this.shpref.clear_position_spinner_Weight(getActivity());
		this.shpref.clear_position_spinner_Height(getActivity());
		this.shpref.clear_position_spinner_Eye(getActivity());
		this.shpref.clear_position_spinner_Hair(getActivity());
		this.shpref.clear_position_spinner_Complexion(getActivity());
		this.shpref.clear_position_spinner_Build(getActivity());
		this.shpref.clear_position_spinner_l_r_handed(getActivity());
		this.shpref.clear_position_spinner_home_County(getActivity());
		this.shpref.clear_position_spinner_home_State(getActivity());
		this.shpref.clear_position_spinner_home_County(getActivity());
		this.shpref.clear_position_spinner_work_country(getActivity());
		this.shpref.clear_position_spinner_Source_of_Income(getActivity());

	}
	
	
	/**
	 * The root view is made focusable and given focus so its key listener receives the hardware
	 * back key.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new View.OnKeyListener()
		{           
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) 
			{  
				boolean onkey = false; 
				
				// Only ACTION_DOWN is handled; the matching ACTION_UP returns false.
				if (event.getAction() == KeyEvent.ACTION_DOWN) 
				{ 

					if (keyCode == KeyEvent.KEYCODE_BACK) 
					{ 
						// The back key is consumed in both flows, but only the sign-up flow
						// navigates; in the profile flow pressing back does nothing.
						onkey = true;

						if (!getArguments().getString("ID").toString().trim().equals("from_My_Profile_Page"))
						{
							// back() already saves the form in the sign-up flow, so the form is
							// saved once more after the transaction is committed.
							back ();
							getEditText_SpinnerValue_SignUp ();							
						}
					} 
				}

				return onkey;
			} 
		});
	}
}
