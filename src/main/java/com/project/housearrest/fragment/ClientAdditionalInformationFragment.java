/*
 * Shows and collects a client's additional personal, home and work details as one page of a
 * multi-page form, hosted either by SignUpPageActivity or by LogInPageActivity, and links to the
 * basic-information page before it and the profile-image page after it. On creation the fields are
 * filled from the stored profile response when the arguments come from the profile page without
 * TYPE, and otherwise from the draft JSON this page saved in SharedPreference earlier. Country,
 * state and county lists arrive as web service replies through callwebservice. The reply handlers
 * rebuild those spinners and then restore their selections from saved positions or profile values.
 * Leaving by Prev, Next or the Back key writes every field into SharedPreference, so the page can
 * be refilled when the user returns.
 */
package com.project.housearrest.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.project.housearrest.R;
import com.project.housearrest.activity.LogInPageActivity;
import com.project.housearrest.activity.SignUpPageActivity;
import com.project.housearrest.asynctask.WebServiceGet;
import com.project.housearrest.asynctask.WebservicePost;
import com.project.housearrest.intrface.WebInterface;
import com.project.housearrest.util.DatePickerDailog;
import com.project.housearrest.util.SharedPreference;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is its own click listener for the two buttons and the date text, and its own
 * selection listener for the citizenship and home-state spinners. It is also the WebInterface
 * target of every web request it starts.
 */
@SuppressLint({ "InflateParams" ,"SimpleDateFormat","UseValueOf"})
public class ClientAdditionalInformationFragment extends Fragment implements
		WebInterface, View.OnClickListener, AdapterView.OnItemSelectedListener {

	private Button btnPrev, btnnext;

	// Free-text fields; each one is read from a matching key of the draft JSON and of the profile
	// response.
	private EditText editText_Driver_Licence_No, editText_Driver_Licence_State,
			editText_Also_Known_As, editText_Race, editText_email,editText_home_address,editText_home_city,et_home_province,
			et_home_postal_code,et_home_phn_number,et_home_mobile,et_work_address,et_work_city,et_work_state,
			et_work_province,et_work_postal_code,et_work_phone_no,et_employer_name;
	// Date the picker opens on; each confirmed pick is copied into it, so reopening the picker
	// starts from the last chosen date.
	private Calendar dateandtime;
	private SharedPreference shpref;

	// Data object of the saved draft as last loaded by getAndLoad.
	private JSONObject getData;
	private TextView textView_DOB, textView_Age;
	// Parts of the picked birth date, with the month 1-based as in the displayed yyyy-MM-dd text;
	// getDate_into_integer writes them and calculateAge reads them.
	private int date, month, year;
	// U_S_Citizen decides which country and state lists are fetched, and home_State decides which
	// county list is fetched.
	private Spinner spinner_U_S_Status, spinner_U_S_Citizen, spinner_Height,
			spinner_Weight, spinner_Sex, spinner_Eye, spinner_Hair,
			spinner_Complexion, spinner_Build, spinner_l_r_handed,
			spinner_Home_country, spinner_home_State, spinner_home_County,spinner_work_country;
	
	// Backing lists for the spinner adapters; the home country, state and county lists are
	// replaced by each matching web reply. arList_stateId runs parallel to arListHome_State, so a
	// state's position also gives its id.
	private ArrayList<String> arListUSStstus,arListUSCitizen,arListHeight,arListWeight,
	arListSex,arListEye,arListHair,arListComplexion,arListBuild,arListL_R_Handed,arListHome_country,
	arListHome_State,arListHome_County, arList_stateId;
	
// pDialog belongs to the citizenship Yes path and closes when the county reply arrives; pDialog1
// belongs to the No path and closes once the country list is applied. Both close on an empty
// reply.
private ProgressDialog pDialog,pDialog1;
// Root view from onCreateView; initView looks up every widget through it, so inflation must come
// first.
private View vi;


// Last element of the profile response's Data array; the country, state and county handlers read
// it later to select the profile's values once their lists exist.
private JSONObject getValue;
// index of "United States" in the country list
private int count=0;
			// Inflates with a null parent, then picks the fill source: a TYPE argument always
			// means the draft; otherwise an ID of from_My_Profile_Page means the profile response
			// and any other ID means the draft. The arguments must be non-null and must carry ID
			// whenever TYPE is absent, because both lookups dereference them.
			@Override
			public View onCreateView(LayoutInflater inflater, ViewGroup container,
					Bundle savedInstanceState) {
				vi = inflater.inflate(R.layout.activity_additional_information, null);
				
				// initView must run before either loader, since the loaders write into the views
				// and fixed lists it creates.
				initView();
				if(getArguments().containsKey("TYPE")){
					getAndLoad();
				}else{
				if(getArguments().getString("ID").toString().trim().equals("from_My_Profile_Page")){
					parseFromResponseAndLoad();
				}else{
				
				getAndLoad();
				}
				}
				clickEvent();
				return vi;
			}

// Binds every view, fills the fixed-choice spinners and starts the first country-list request,
// whose reply comes back later through callwebservice with id CountrieslistUrl.
private void initView() {
		shpref = new SharedPreference();
		btnPrev = (Button) vi.findViewById(R.id.btnPrev);
		btnnext = (Button) vi.findViewById(R.id.btnnext);
		editText_Driver_Licence_No = (EditText) vi
				.findViewById(R.id.editText_Driver_Licence_No);
		editText_Driver_Licence_State = (EditText) vi
				.findViewById(R.id.editText_Driver_Licence_State);
		editText_Also_Known_As = (EditText) vi
				.findViewById(R.id.editText_Also_Known_As);
		editText_Race = (EditText) vi.findViewById(R.id.editText_Race);
		editText_email = (EditText) vi.findViewById(R.id.editText_email);
		editText_home_address = (EditText) vi.findViewById(R.id.editText_home_address);
		editText_home_city = (EditText) vi.findViewById(R.id.editText_home_city);
		et_home_province = (EditText) vi.findViewById(R.id.et_home_province);
		et_home_postal_code = (EditText) vi.findViewById(R.id.et_home_postal_code);
		et_home_phn_number = (EditText) vi.findViewById(R.id.et_home_phn_number);
		et_home_mobile = (EditText) vi.findViewById(R.id.et_home_mobile);
		et_work_address = (EditText) vi.findViewById(R.id.et_work_address);
		et_work_city = (EditText) vi.findViewById(R.id.et_work_city);
		et_work_province = (EditText) vi.findViewById(R.id.et_work_province);
		et_work_postal_code = (EditText) vi.findViewById(R.id.et_work_postal_code);
		et_work_phone_no = (EditText) vi.findViewById(R.id.et_work_phone_no);
		et_employer_name = (EditText) vi.findViewById(R.id.et_employer_name);
		et_work_state = (EditText) vi.findViewById(R.id.et_work_state);

		textView_DOB = (TextView) vi.findViewById(R.id.textView_DOB);
		textView_Age = (TextView) vi.findViewById(R.id.textView_Age);

		spinner_U_S_Status = (Spinner) vi.findViewById(R.id.spinner_U_S_Status);
		spinner_U_S_Citizen = (Spinner) vi
				.findViewById(R.id.spinner_U_S_Citizen);
		spinner_Height = (Spinner) vi.findViewById(R.id.spinner_Height);
		spinner_Weight = (Spinner) vi.findViewById(R.id.spinner_Weight);
		spinner_Sex = (Spinner) vi.findViewById(R.id.spinner_Sex);
		spinner_Eye = (Spinner) vi.findViewById(R.id.spinner_Eye);
		spinner_Hair = (Spinner) vi.findViewById(R.id.spinner_Hair);
		spinner_Build = (Spinner) vi.findViewById(R.id.spinner_Build);
		spinner_Complexion = (Spinner) vi.findViewById(R.id.spinner_Complexion);
		spinner_l_r_handed = (Spinner) vi.findViewById(R.id.spinner_l_r_handed);
		spinner_Home_country = (Spinner) vi
				.findViewById(R.id.spinner_Home_country);
		spinner_home_State = (Spinner) vi.findViewById(R.id.spinner_home_State);
		spinner_home_County = (Spinner) vi
				.findViewById(R.id.spinner_home_County);
		spinner_work_country = (Spinner) vi
				.findViewById(R.id.spinner_work_country);
		

		// Every fixed list except citizenship starts with a placeholder at position 0, so a stored
		// position of 0 means nothing was chosen.
		arListUSStstus=new ArrayList<>();
		arListUSStstus.add("<---Select--->");
		arListUSStstus.add("US citizen");
		arListUSStstus.add("Permanent Resident");
		arListUSStstus.add("Illegal Alien");
		arListUSStstus.add("Visitor");
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.dropdown_spinner,arListUSStstus);
		spinner_U_S_Status.setAdapter(dataAdapter);
		
		
		// This list has no placeholder, so Yes at position 0 is the default, and selecting it runs
		// the Yes branch of selectCitizenship.
		arListUSCitizen=new ArrayList<>();
		arListUSCitizen.add("Yes");
		arListUSCitizen.add("No");
		ArrayAdapter<String> dataAdapt = new ArrayAdapter<String>(getActivity(), R.layout.dropdown_spinner,arListUSCitizen);
		spinner_U_S_Citizen.setAdapter(dataAdapt);
		
		// Gives 11 entries: the placeholder, then "1 Feet" to "10 Feet"; a profile Height is
		// selected only if it matches one of these texts exactly.
		arListHeight=new ArrayList<>();
		arListHeight.add("<---Select--->");
		for(int i=1;i<=10;i++){
			String foot=i+" Feet";
			arListHeight.add(foot);
		}
		ArrayAdapter<String> dataAdap = new ArrayAdapter<String>(getActivity(), R.layout.dropdown_spinner,arListHeight);
		spinner_Height.setAdapter(dataAdap);
		
		// Steps of 4 from 66 to 258 give 49 weights, or 50 entries with the placeholder; for
		// example, position 2 is "70 lbs". A value between steps, such as 68, has no entry.
		arListWeight=new ArrayList<>();
		arListWeight.add("<---Select--->");
		for(int i=66;i<=258;i=i+4){
			String lbs=i+" lbs";
			arListWeight.add(lbs);
		}
		ArrayAdapter<String> dataAda = new ArrayAdapter<String>(getActivity(), R.layout.dropdown_spinner,arListWeight);
		spinner_Weight.setAdapter(dataAda);
		
		arListSex=new ArrayList<>();
		arListSex.add("<---Select--->");
		arListSex.add("Male");
		arListSex.add("Female");
		ArrayAdapter<String> adapterSex = new ArrayAdapter<String>
											(getActivity(), R.layout.dropdown_spinner,arListSex);
		spinner_Sex.setAdapter(adapterSex);
		
		
		arListEye=new ArrayList<>();
		arListEye.add("<---Select--->");
		arListEye.add("Brown");
		arListEye.add("Black");
		arListEye.add("Blue");
		arListEye.add("Green");
		arListEye.add("Grey");
		ArrayAdapter<String> adapterEye = new ArrayAdapter<String>
											(getActivity(), R.layout.dropdown_spinner,arListEye);
		spinner_Eye.setAdapter(adapterEye);
		
		
		arListHair=new ArrayList<>();
		arListHair.add("<---Select--->");
		arListHair.add("Brown");
		arListHair.add("Black");
		arListHair.add("Red");
		arListHair.add("Grey");
		arListHair.add("White");
		arListHair.add("Multi Coloured");
		arListHair.add("Blond");
		ArrayAdapter<String> adapterHair = new ArrayAdapter<String>
											(getActivity(), R.layout.dropdown_spinner,arListHair);
		spinner_Hair.setAdapter(adapterHair);
		
		
		arListBuild=new ArrayList<>();
		arListBuild.add("<---Select--->");
		arListBuild.add("Large");
		arListBuild.add("Medium");
		arListBuild.add("Small");
		ArrayAdapter<String> adapterBuild = new ArrayAdapter<String>
											(getActivity(), R.layout.dropdown_spinner,arListBuild);
		spinner_Build.setAdapter(adapterBuild);
		
		
		arListL_R_Handed=new ArrayList<>();
		arListL_R_Handed.add("<---Select--->");
		arListL_R_Handed.add("Left");
		arListL_R_Handed.add("Right");
		ArrayAdapter<String> adapterLeft_Or_Right_Handed = new ArrayAdapter<String>
										(getActivity(), R.layout.dropdown_spinner,arListL_R_Handed);
		spinner_l_r_handed.setAdapter(adapterLeft_Or_Right_Handed);
		
		
		arListComplexion=new ArrayList<>();
		arListComplexion.add("<---Select--->");
		arListComplexion.add("Pinkish");
		arListComplexion.add("Pale");
		arListComplexion.add("Tanned");
		arListComplexion.add("Dark");
		ArrayAdapter<String> adapterComplexion = new ArrayAdapter<String>
										(getActivity(), R.layout.dropdown_spinner,arListComplexion);
		spinner_Complexion.setAdapter(adapterComplexion);

		
		dateandtime = Calendar.getInstance(Locale.US);
		// selectCitizenship requests the country list as well, so getCountryList can run more than
		// once; each run replaces arListHome_country.
		new WebServiceGet(getActivity(),"http://app.example/ecell/index.php/webservice/Countrieslist",this,"CountrieslistUrl");
		
	}


// Fills the form from the stored profile response. Text fields take the matching keys, and
// spinners are positioned by looking up each value in their backing list with indexOf, which gives
// -1 when the value is absent. Any exception is printed and skips all the remaining assignments.
private void parseFromResponseAndLoad() {
	try {
		JSONArray arr = new JSONObject(shpref.read_ResponseValue(getActivity())).getJSONArray("Data");
		for(int i=0;i<arr.length();i++){
			// Each pass overwrites every field, so if Data has several elements the last one wins,
			// and getValue keeps that last element.
			getValue = arr.getJSONObject(i);
			editText_Driver_Licence_No.setText(getValue.optString("DriversLicenseNo").toString());
			editText_Driver_Licence_State.setText(getValue.optString("DriversLicenseState").toString());
			editText_Also_Known_As.setText(getValue.optString("AKA").toString());
			editText_Race.setText(getValue.optString("Race").toString());
			editText_email.setText(getValue.optString("Email").toString());
			editText_home_address.setText(getValue.optString("Address1").toString());
			editText_home_city.setText(getValue.optString("City").toString());
			et_home_province.setText(getValue.optString("StateName").toString());
			et_home_postal_code.setText(getValue.optString("Zip").toString());
			et_home_phn_number.setText(getValue.optString("phone1").toString());
			et_home_mobile.setText(getValue.optString("Mobile").toString());
			et_work_address.setText(getValue.optString("Address2").toString());
			et_work_city.setText(getValue.optString("City2").toString());
			et_work_state.setText(getValue.optString("StateName2"));
			// getString, unlike the optString calls around it, throws when Province2 is missing;
			// control then jumps to the catch and the later fields stay unset.
			et_work_province.setText(getValue.getString("Province2").toString());
			et_work_postal_code.setText(getValue.optString("Zip2").toString());
			et_work_phone_no.setText(getValue.optString("phone2").toString());
			et_employer_name.setText(getValue.optString("CompanyName").toString());
			
			textView_DOB.setText(getValue.optString("DOB").toString());
			textView_Age.setText(getValue.optString("Age").toString());
			
			spinner_U_S_Status.setSelection(arListUSStstus.indexOf(getValue.optString("UsStatus")));
			spinner_Sex.setSelection(arListSex.indexOf(getValue.optString("Sex")));
			spinner_Height.setSelection(arListHeight.indexOf(getValue.optString("Height")));
			// Weight is stored as a bare number, so " lbs" is appended to match the list entries;
			// for example, 70 finds "70 lbs" at position 2.
			spinner_Weight.setSelection(arListWeight.indexOf(getValue.optString("Weight")+" lbs"));
			spinner_Eye.setSelection(arListEye.indexOf(getValue.optString("Eyes")));
			spinner_Hair.setSelection(arListHair.indexOf(getValue.optString("Hair")));
			spinner_Build.setSelection(arListBuild.indexOf(getValue.optString("Build")));
			spinner_l_r_handed.setSelection(arListL_R_Handed.indexOf(getValue.optString("Handed")));
			// getCountryList, getStateList and getCountyList repeat these three lookups from
			// getValue when their lists arrive.
			spinner_Home_country.setSelection(arListHome_country.indexOf(getValue.optString("Country")));
			spinner_home_State.setSelection(arListHome_State.indexOf(getValue.optString("State")));
			spinner_home_County.setSelection(arListHome_County.indexOf(getValue.optString("CountyID")));
			spinner_work_country.setSelection(arListHome_country.indexOf(getValue.optString("Country2")));
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
	
}
	
	// Refills the form from the draft written by getEditText_SpinnerValue. Text fields come from
	// its data object, but spinners come from their separately stored positions, not from the data
	// values. Nothing happens when no draft is stored.
	private void getAndLoad(){
		
		
		String jobj=shpref.readJsonObjectAdditionalInformation(getActivity());
		
		if(jobj!=null){
			try {
				 getData = new JSONObject(jobj).getJSONObject("data");
				
				
				
				editText_Driver_Licence_No.setText(getData.optString("Driver_Licence_No").toString());
				editText_Driver_Licence_State.setText(getData.optString("Driver_Licence_State").toString());
				editText_Also_Known_As.setText(getData.optString("Also_Known_As").toString());
				editText_Race.setText(getData.optString("Race").toString());
				editText_email.setText(getData.optString("Email").toString());
				editText_home_address.setText(getData.optString("Home_Address").toString());
				editText_home_city.setText(getData.optString("Home_City").toString());
				et_home_province.setText(getData.optString("Home_Province").toString());
				et_home_postal_code.setText(getData.optString("Home_Postal_Code").toString());
				et_home_phn_number.setText(getData.optString("Home_Phone_Number").toString());
				et_home_mobile.setText(getData.optString("Home_Mobile").toString());
				et_work_address.setText(getData.optString("Work_Address").toString());
				et_work_city.setText(getData.optString("Work_City").toString());
				et_work_state.setText(getData.optString("Work_State"));
				// getString throws if Work_Province is absent, which skips every later assignment,
				// including all spinner positions.
				et_work_province.setText(getData.getString("Work_Province").toString());
				et_work_postal_code.setText(getData.optString("Work_Postal_Code").toString());
				et_work_phone_no.setText(getData.optString("Work_Phone_Number").toString());
				et_employer_name.setText(getData.optString("Employer_Name").toString());
				
				
				textView_DOB.setText(getData.optString("DOB").toString());
				textView_Age.setText(getData.optString("Age").toString());
				
				// These positions are applied before the country, state and county lists load; the
				// reply handlers apply the saved positions again after they replace those
				// adapters.
				spinner_U_S_Status.setSelection(shpref.read_position_spinner_U_S_Status(getActivity()));
				spinner_U_S_Citizen.setSelection(shpref.read_position_spinner_U_S_Citizen(getActivity()));				
				spinner_Sex.setSelection(shpref.read_position_spinner_Sex(getActivity()));
				spinner_Height.setSelection(shpref.read_position_spinner_Height(getActivity()));
				spinner_Weight.setSelection(shpref.read_position_spinner_Weight(getActivity()));
				spinner_Eye.setSelection(shpref.read_position_spinner_Eye(getActivity()));
				spinner_Hair.setSelection(shpref.read_position_spinner_Hair(getActivity()));
				spinner_Complexion.setSelection(shpref.read_position_spinner_Complexion(getActivity()));
				spinner_Build.setSelection(shpref.read_position_spinner_Build(getActivity()));
				spinner_l_r_handed.setSelection(shpref.read_position_spinner_l_r_handed(getActivity()));
				spinner_Home_country.setSelection(shpref.read_position_spinner_Home_country(getActivity()));
				spinner_home_State.setSelection(shpref.read_position_spinner_home_State(getActivity()));
				spinner_home_County.setSelection(shpref.read_position_spinner_home_County(getActivity()));
				spinner_work_country.setSelection(shpref.read_position_spinner_work_country(getActivity()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	// Only the citizenship and home-state spinners get selection callbacks, because only those two
	// start dependent list fetches.
	private void clickEvent() {
		
		btnPrev.setOnClickListener(this);
		btnnext.setOnClickListener(this);
		textView_DOB.setOnClickListener(this);
		spinner_U_S_Citizen.setOnItemSelectedListener(this);
		spinner_home_State.setOnItemSelectedListener(this);
	}

	// Prev and Next both save the draft before navigating, so coming back to this page can restore
	// it.
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_DOB:

			getDate_From_DatePicker();

			break;

		case R.id.btnPrev:
			getEditText_SpinnerValue();
			gotoPrevious();
			break;

		case R.id.btnnext:
			getEditText_SpinnerValue();
			gotoNext();
			break;

		}

	}

	// Replaces this page with ClientBasicInformationFragment in the host's container. The host is
	// cast to LogInPageActivity on the profile path and to SignUpPageActivity otherwise, so the ID
	// argument must match the activity that actually hosts the fragment.
	private void gotoPrevious() {
		FragmentManager fragment_manager = getFragmentManager();
		FragmentTransaction fragment_trans = fragment_manager.beginTransaction();
		ClientBasicInformationFragment ClientBasicInformationFragment=new ClientBasicInformationFragment();
       Bundle b =new Bundle();
       
       if(getArguments().getString("ID").toString().trim().equals("from_My_Profile_Page")){
   		b.putString("ID", "from_My_Profile_Page");
   		// TYPE is set only on the profile path and marks the previous page as revisited.
   		b.putString("TYPE", "prev");
          ClientBasicInformationFragment.setArguments(b);
          fragment_trans.replace(((LogInPageActivity) getActivity()).getFragmentContainer().getId(), ClientBasicInformationFragment);
   	}else{
   		b.putString("ID", "from_SignUpActivity_Page");
           ClientBasicInformationFragment.setArguments(b);
          fragment_trans.replace(((SignUpPageActivity) getActivity()).getFragment_holder().getId(), ClientBasicInformationFragment);
   	}
       fragment_trans.commit();
	}

	private void gotoNext() {
		

		FragmentManager fragment_manager = getFragmentManager();
		FragmentTransaction fragment_trans = fragment_manager.beginTransaction();
		 ClientTakeProfileImageFragment takeProfileImageFragment=new ClientTakeProfileImageFragment(); 

		 Bundle b =new Bundle();
			// On the profile path TYPE is passed on only if this page received one; the sign-up
			// path never passes it.
			if(getArguments().getString("ID").toString().trim().equals("from_My_Profile_Page")){
				b.putString("ID", "from_My_Profile_Page");
				if(getArguments().containsKey("TYPE")){
					b.putString("TYPE", "prev");
				}
				takeProfileImageFragment.setArguments(b);
				fragment_trans.replace(((LogInPageActivity) getActivity()).getFragmentContainer().getId(), takeProfileImageFragment);
			}else{
				b.putString("ID", "from_SignUpActivity_Page");
				takeProfileImageFragment.setArguments(b);
				fragment_trans.replace(((SignUpPageActivity) getActivity()).getFragment_holder().getId(), takeProfileImageFragment);
			}
		
		fragment_trans.commit();
	}

	// Saves the draft in two parts. The first part is each spinner's position, which getAndLoad
	// and the list handlers use to restore selections. The second is a JSON object with a system
	// block naming the page type and a data block holding the displayed texts.
	private void getEditText_SpinnerValue() {

		shpref.write_position_spinner_U_S_Status(getActivity(),spinner_U_S_Status.getSelectedItemPosition());
		shpref.write_position_spinner_U_S_Citizen(getActivity(),spinner_U_S_Citizen.getSelectedItemPosition());
		shpref.write_position_spinner_Sex(getActivity(),spinner_Sex.getSelectedItemPosition());
		shpref.write_position_spinner_Height(getActivity(),spinner_Height.getSelectedItemPosition());
		shpref.write_position_spinner_Weight(getActivity(),spinner_Weight.getSelectedItemPosition());
		shpref.write_position_spinner_Eye(getActivity(),spinner_Eye.getSelectedItemPosition());
		shpref.write_position_spinner_Hair(getActivity(),spinner_Hair.getSelectedItemPosition());
		shpref.write_position_spinner_Complexion(getActivity(),spinner_Complexion.getSelectedItemPosition());
		shpref.write_position_spinner_Build(getActivity(),spinner_Build.getSelectedItemPosition());
		shpref.write_position_spinner_l_r_handed(getActivity(),spinner_l_r_handed.getSelectedItemPosition());
		shpref.write_position_spinner_Home_country(getActivity(),spinner_Home_country.getSelectedItemPosition());
		shpref.write_position_spinner_home_State(getActivity(),spinner_home_State.getSelectedItemPosition());
		shpref.write_position_spinner_home_County(getActivity(),spinner_home_County.getSelectedItemPosition());
		shpref.write_position_spinner_work_country(getActivity(),spinner_work_country.getSelectedItemPosition());

		// The positions are already written before this block runs; if any spinner has no selected
		// item, toString throws, the catch prints the error and the stored JSON keeps its previous
		// content.
		try {
			JSONObject JSON_Additional_Information;
			JSON_Additional_Information = new JSONObject();

			JSONObject firstPage = new JSONObject();

			firstPage.put("type", "Client_Additional_Information");
			JSON_Additional_Information.put("system", firstPage);

			JSONObject jObjectData = new JSONObject();
			jObjectData.put("Driver_Licence_No", editText_Driver_Licence_No
					.getText().toString().trim());
			jObjectData.put("Driver_Licence_State",
					editText_Driver_Licence_State.getText().toString().trim());
			jObjectData.put("DOB", textView_DOB.getText().toString().trim());

			jObjectData.put("Age", textView_Age.getText().toString().trim());

			// Spinner values are stored as their displayed text, not as positions; for example,
			// weight is stored as "70 lbs".
			jObjectData.put("U_S_Status", spinner_U_S_Status.getSelectedItem().toString().trim());
			jObjectData.put("U_S_Citizen", spinner_U_S_Citizen.getSelectedItem().toString().trim());

			jObjectData.put("Also_Known_As", editText_Also_Known_As.getText()
					.toString().trim());
			jObjectData.put("Race", editText_Race.getText().toString().trim());

			jObjectData.put("Sex", spinner_Sex.getSelectedItem().toString().trim());
			jObjectData.put("Height", spinner_Height.getSelectedItem().toString().trim());
			jObjectData.put("Weight", spinner_Weight.getSelectedItem().toString().trim());
			jObjectData.put("Eye", spinner_Eye.getSelectedItem().toString().trim());
			jObjectData.put("Hair", spinner_Hair.getSelectedItem().toString().trim());
			jObjectData.put("Complexion", spinner_Complexion.getSelectedItem().toString().trim());
			jObjectData.put("Build", spinner_Build.getSelectedItem().toString().trim());
			jObjectData.put("Left_or_Right_HANDED", spinner_l_r_handed.getSelectedItem().toString().trim());

			jObjectData.put("Email",editText_email.getText().toString().trim());
			jObjectData.put("Home_Address",editText_home_address.getText().toString().trim());
			jObjectData.put("Home_City",editText_home_city.getText().toString().trim());
			jObjectData.put("Home_Country", spinner_Home_country.getSelectedItem().toString().trim());
			jObjectData.put("Home_State", spinner_home_State.getSelectedItem().toString().trim());
			jObjectData.put("Home_County", spinner_home_County.getSelectedItem().toString().trim());
			jObjectData.put("Home_Province",et_home_province.getText().toString().trim());
			jObjectData.put("Home_Postal_Code",et_home_postal_code.getText().toString().trim());
			jObjectData.put("Home_Phone_Number",et_home_phn_number.getText().toString().trim());
			jObjectData.put("Home_Mobile",et_home_mobile.getText().toString().trim());
			jObjectData.put("Work_Address",et_work_address.getText().toString().trim());
			
			jObjectData.put("Work_City",et_work_city.getText().toString().trim());
			jObjectData.put("Work_Country", spinner_work_country.getSelectedItem().toString().trim());
			jObjectData.put("Work_State", et_work_state.getText().toString().trim());
			jObjectData.put("Work_Province",et_work_province.getText().toString().trim());
			jObjectData.put("Work_Postal_Code",et_work_postal_code.getText().toString().trim());
			jObjectData.put("Work_Phone_Number",et_work_phone_no.getText().toString().trim());
			jObjectData.put("Employer_Name",et_employer_name.getText().toString().trim());

		

			JSON_Additional_Information.put("data", jObjectData);

			 // The new draft replaces the previous one in full.
			 shpref.writeJsonObjectAdditionalInformation(getActivity(), JSON_Additional_Information.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Opens the picker on dateandtime. Done copies the picked year, month and day back into it,
	// shows the date as yyyy-MM-dd and then derives the age from that text. Cancel only closes the
	// dialog and leaves both fields unchanged.
	private void getDate_From_DatePicker() {
		DatePickerDailog dp = new DatePickerDailog(getActivity(), dateandtime,
				new DatePickerDailog.DatePickerListner() {

					@Override
					public void OnDoneButton(Dialog datedialog, Calendar c) {
						datedialog.dismiss();
						dateandtime.set(Calendar.YEAR, c.get(Calendar.YEAR));
						dateandtime
								.set(Calendar.MONTH, c.get(Calendar.MONTH));
						dateandtime.set(Calendar.DAY_OF_MONTH,
								c.get(Calendar.DAY_OF_MONTH));
						textView_DOB.setText(new SimpleDateFormat("yyyy-MM-dd")
								.format(c.getTime()));
						// Must run after the text is set, because it parses textView_DOB rather
						// than the Calendar.
						getDate_into_integer();
						textView_Age.setText(calculateAge(year, month, date));
					}

					@Override
					public void OnCancelButton(Dialog datedialog) {
						datedialog.dismiss();
					}
				});
		dp.show();

	}

	// Splits the yyyy-MM-dd text on dashes into year, month and day, so a month part of "06" gives
	// 6, which is 1-based. Only the picker path calls this, and that path always sets a text with
	// three numeric parts.
	private void getDate_into_integer() {
		String[] ar = textView_DOB.getText().toString().trim().split("-");
		int[] arint = new int[ar.length];
		for (int i = 0; i < ar.length; i++) {
			arint[i] = Integer.parseInt(ar[i]);
		}
		year = arint[0];
		month = arint[1];
		date = arint[2];
	}

	// Takes the difference in years, then subtracts one if this year's birthday is still ahead,
	// meaning the current month is earlier or the month is the same and the day is earlier. For
	// example, with a year difference of 30, a June birthday and a current month of March give 29;
	// on the birthday itself the result stays 30.
	private String calculateAge(int year, int month, int day) {

		Calendar dob = Calendar.getInstance();
		Calendar today = Calendar.getInstance();
		// month comes 1-based from the "yyyy-MM-dd" text, Calendar expects 0-based
		dob.set(year, month - 1, day);

		int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

		if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH) || (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH)
				&& today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))) {
			age--;
		}

		Integer ageInt = new Integer(age);
		String ageS = ageInt.toString();

		return ageS;

	}

	
	// Every selection change on home_State sends a new county request for that state's id.
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
		switch (parent.getId()) {
		case R.id.spinner_U_S_Citizen:
			selectCitizenship();
			break;
			
		case R.id.spinner_home_State:
			getHomeCountyList();
			break;

		default:
			break;
		}
		
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	
	// Yes limits home country to United States and fetches both states and countries while pDialog
	// is shown; No fetches only countries while pDialog1 is shown. Each call creates a new dialog.
	private void selectCitizenship() {
		if(spinner_U_S_Citizen.getSelectedItem().toString().equals("Yes")){
			ArrayList<String> al=new ArrayList<>();
			al.add("United States");
			ArrayAdapter<String> adptr = new ArrayAdapter<String>(getActivity(), R.layout.dropdown_spinner,al);
			spinner_Home_country.setAdapter(adptr);
			
			pDialog = new ProgressDialog(getActivity());
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setMessage("Please Wait...");
			pDialog.setCancelable(false);
			pDialog.show();
			
			// Neither the state reply nor the country reply closes pDialog; it stays open until
			// the county reply for a selected state arrives or a reply comes back empty.
			new WebServiceGet(getActivity(),"http://app.example/ecell/index.php/webservice/Statelist",this,"StatelistUrl");
			new WebServiceGet(getActivity(),"http://app.example/ecell/index.php/webservice/Countrieslist",this,"CountrieslistUrl");
		}else{
			
			pDialog1 = new ProgressDialog(getActivity());
			pDialog1.setCancelable(false);
			pDialog1.setCanceledOnTouchOutside(false);
			pDialog1.setMessage("Please Wait...");
			pDialog1.show();
			
			new WebServiceGet(getActivity(),"http://app.example/ecell/index.php/webservice/Countrieslist",this,"CountrieslistUrl");
		}
		
	}
	

	// Posts the id found in arList_stateId at the state spinner's position, so that list must have
	// been built by getStateList in the same order as the spinner's entries.
	private void getHomeCountyList() {
		
	 	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
	 	nameValuePairs.add(new BasicNameValuePair("state_id", arList_stateId.get(spinner_home_State.getSelectedItemPosition())));
		new WebservicePost(getActivity(), "http://app.example/ecell/index.php/webservice/Countylist", this, nameValuePairs,"Countylist");
	}
	// Routes each reply by the id given when its request was started; a reply with any other id is
	// ignored. A null or empty reply closes whichever dialogs exist and shows a connection toast.
	@Override
	public void callwebservice(String response, String id) {
		
		if (response != null && !response.equals("") && response.length() != 0) {
			
			switch (id) {
			case "StatelistUrl":
				getStateList(response);
				break;
				
			case "CountrieslistUrl":
				getCountryList(response);
				break;
				
			case "Countylist":
				// Closes the dialog opened by the Yes branch of selectCitizenship.
				pDialog.dismiss();
				getCountyList(response);
				break;
				
			}
		} else {
			if(pDialog!=null)
				pDialog.dismiss();
			if(pDialog1!=null)
				pDialog1.dismiss();
			
			Toast.makeText(getActivity(),
					" BAD INTERNET CONNECTION \n RESPONSE TIME OUT ",
					Toast.LENGTH_SHORT).show();
		}
		
	}
	// Rebuilds the country list from each element's name_en and records the position of United
	// States in count. With citizenship Yes, home country shows only United States and work
	// country shows the full list with United States as default. With No, both spinners show the
	// full list and their selections come from the draft or the profile.
	private void getCountryList(String response) {
		arListHome_country=new ArrayList<>();
		
		try{
			JSONObject ob=new JSONObject(response);
			JSONArray dataArray = ob.getJSONArray("Data");
			for(int i=0;i<dataArray.length();i++){
				JSONObject cityDetails = dataArray.getJSONObject(i);
				
				arListHome_country.add(cityDetails.optString("name_en"));
				// If several entries match, the last one sets count; if none matches, count keeps
				// its earlier value, starting from 0.
				if(arListHome_country.get(i).toString().trim().equals("United States")){
					count=i;
				}
			}
			
			ArrayAdapter<String> adapterHomeCountry = new ArrayAdapter<String>(getActivity(), R.layout.dropdown_spinner,arListHome_country);
			// Two separate adapters over the same list, one for each spinner.
			ArrayAdapter<String> adapterWorkCountry = new ArrayAdapter<String>(getActivity(), R.layout.dropdown_spinner,arListHome_country);
			
			if(spinner_U_S_Citizen.getSelectedItem().toString().equals("Yes")){
				ArrayList<String> al=new ArrayList<>();
				al.add("United States");
				ArrayAdapter<String> adptr = new ArrayAdapter<String>(getActivity(), R.layout.dropdown_spinner,al);
				spinner_Home_country.setAdapter(adptr);
				spinner_work_country.setAdapter(adapterWorkCountry);
				spinner_work_country.setSelection(count);
				// A saved or profile work country stays; United States is only the default.
				if(getArguments().containsKey("TYPE")){
					spinner_work_country.setSelection(shpref.read_position_spinner_work_country(getActivity()));
				}else if(getArguments().getString("ID").toString().trim().equals("from_My_Profile_Page") && arListHome_country.contains(getValue.optString("Country2"))){
					spinner_work_country.setSelection(arListHome_country.indexOf(getValue.optString("Country2")));
				}
			}else{
				
				spinner_Home_country.setAdapter(adapterHomeCountry);
				spinner_work_country.setAdapter(adapterWorkCountry);
				// Closes the dialog started by the No branch of selectCitizenship.
				pDialog1.dismiss();
			// As in onCreateView, TYPE means the draft positions are restored; without it, the
			// profile path selects getValue's country names and other paths use the draft
			// positions.
			if(getArguments().containsKey("TYPE")){
				spinner_Home_country.setSelection(shpref.read_position_spinner_Home_country(getActivity()));
				spinner_work_country.setSelection(shpref.read_position_spinner_work_country(getActivity()));
			}else{
					if(getArguments().getString("ID").toString().trim().equals("from_My_Profile_Page")){
					spinner_Home_country.setSelection(arListHome_country.indexOf(getValue.optString("Country")));
					spinner_work_country.setSelection(arListHome_country.indexOf(getValue.optString("Country2")));
				}else{
					spinner_Home_country.setSelection(shpref.read_position_spinner_Home_country(getActivity()));
					spinner_work_country.setSelection(shpref.read_position_spinner_work_country(getActivity()));
				}
			}
				
			}
		}catch(Exception e){e.printStackTrace();}
		
		
	}
	// Fills arListHome_State and arList_stateId together from State_name and State_Id, so equal
	// positions pair a name with its id for the county request. The selection restore after the
	// try runs even if parsing stopped partway.
	private void getStateList(String response) {
		arListHome_State=new ArrayList<>();
		arList_stateId=new ArrayList<>();
		try{
			JSONObject ob=new JSONObject(response);
			JSONArray dataArray = ob.getJSONArray("Data");
			for(int i=0;i<dataArray.length();i++){
				JSONObject stateDetails = dataArray.getJSONObject(i);
				arListHome_State.add(stateDetails.optString("State_name"));
				arList_stateId.add(stateDetails.optString("State_Id"));
			}
			ArrayAdapter<String> adapterState = new ArrayAdapter<String>(getActivity(), R.layout.dropdown_spinner,arListHome_State);
			spinner_home_State.setAdapter(adapterState);
			
		}catch(Exception e){e.printStackTrace();}
		
		if(getArguments().containsKey("TYPE")){
			spinner_home_State.setSelection(shpref.read_position_spinner_home_State(getActivity()));
		}else{
			if(getArguments().getString("ID").toString().trim().equals("from_My_Profile_Page")){
				// indexOf gives -1 when the profile's State value is not in the list.
				spinner_home_State.setSelection(arListHome_State.indexOf(getValue.optString("State")));
		}else{
				spinner_home_State.setSelection(shpref.read_position_spinner_home_State(getActivity()));
			}
		}
		
	}
	// Builds the county list from each element's County field and installs it even if parsing
	// stopped partway, with whatever entries were read. The selection is then restored in the same
	// way as in getStateList, using the profile's CountyID value on the profile path.
	private void getCountyList(String response) {
		
		arListHome_County=new ArrayList<>();
		
		try{
			JSONObject ob=new JSONObject(response);
			JSONArray dataArray = ob.getJSONArray("Data");
			for(int i=0;i<dataArray.length();i++){
				JSONObject cityDetails = dataArray.getJSONObject(i);
				arListHome_County.add(cityDetails.optString("County"));
			}
			
		}catch(Exception e){e.printStackTrace();}
		
		
		ArrayAdapter<String> adapterCounty = new ArrayAdapter<String>(getActivity(), R.layout.dropdown_spinner,arListHome_County);
		spinner_home_County.setAdapter(adapterCounty);
		
		if(getArguments().containsKey("TYPE")){
			spinner_home_County.setSelection(shpref.read_position_spinner_home_County(getActivity()));
		}else{
			if(getArguments().getString("ID").toString().trim().equals("from_My_Profile_Page")){
				spinner_home_County.setSelection(arListHome_County.indexOf(getValue.optString("CountyID")));
		}else{
				spinner_home_County.setSelection(shpref.read_position_spinner_home_County(getActivity()));
			}
		}
	
		
	}

	// Makes the root view focusable and gives it focus, so its key listener receives hardware
	// keys.
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.getView().setFocusableInTouchMode(true);
		this.getView().requestFocus();
		this.getView().setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				
				boolean onKey=false;
				
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK)
					{
						// Back navigates like Prev but saves after starting the transaction;
						// commit only schedules the replacement, so this page's views are still in
						// place when the values are read.
						gotoPrevious();
						getEditText_SpinnerValue();
					}
					// Every ACTION_DOWN is reported as handled, not only Back, so other key-down
					// events reaching this view are consumed as well.
					onKey=true;
				}
				return onKey;
			}
		});
		
	}
	

}
