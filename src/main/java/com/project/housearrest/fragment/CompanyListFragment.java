/*
 * Fetches the companies from the server when the view is built and lists them by name. The reply,
 * delivered to callwebservice, fills companyDetails_List, which backs the list, so a tapped
 * position indexes it directly. Tapping a company saves its id in SharedPreference, where the
 * final sign-up submit reads it, and swaps in the basic-information step.
 */
package com.project.housearrest.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.project.housearrest.R;
import com.project.housearrest.activity.SignUpPageActivity;
import com.project.housearrest.asynctask.WebServiceGet;
import com.project.housearrest.customadapter.CustomCityListAdapter;
import com.project.housearrest.intrface.WebInterface;
import com.project.housearrest.util.SharedPreference;
import com.project.housearrest.util.SignUp_CompanyDetails;
import com.project.housearrest.util.WebServiceAddress;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * FIRST SIGN-UP STEP: THE CLIENT PICKS THE MONITORING COMPANY
 */
public class CompanyListFragment extends Fragment implements WebInterface, AdapterView.OnItemClickListener
{
	private ListView companyListView;
	/**
	 * Backs the list view; entries stay in reply order, so positions match rows.
	 */
	private ArrayList<SignUp_CompanyDetails> companyDetails_List = new ArrayList<SignUp_CompanyDetails>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_company_list, container, false);
		companyListView = (ListView) view.findViewById(R.id.companyListView);
		companyListView.setOnItemClickListener(this);
		// The request runs asynchronously, and the list stays empty until callwebservice runs.
		new WebServiceGet(getActivity(), WebServiceAddress.companyListUrl, this, "CompanyList");
		return view;
	}

	@Override
	public void callwebservice(String response, String id)
	{
		if (response == null || response.length() == 0)
		{
			Toast.makeText(getActivity(), " BAD INTERNET CONNECTION \n RESPONSE TIME OUT ", Toast.LENGTH_SHORT).show();
			return;
		}
		try
		{
			// A reply without a Data array throws here and is only logged, which leaves the list
			// as it was.
			JSONArray data = new JSONObject(response).getJSONArray("Data");
			for (int i = 0; i < data.length(); i++)
			{
				JSONObject company = data.getJSONObject(i);
				// optString turns a missing field into an empty string instead of failing the
				// whole list.
				companyDetails_List.add(new SignUp_CompanyDetails(company.optString("CompanyID"), company.optString("CompanyName")));
			}
			companyListView.setAdapter(new CustomCityListAdapter(getActivity(), companyDetails_List));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Saved before moving on, so the final sign-up submit can send it as company_id.
		new SharedPreference().writeCompanyID(getActivity(), companyDetails_List.get(position).getCompanyId());

		ClientBasicInformationFragment clientBasicInformationFragment = new ClientBasicInformationFragment();
		Bundle bundle = new Bundle();
		// This ID marks the sign-up flow; the photo step treats anything other than
		// from_My_Profile_Page as sign-up.
		bundle.putString("ID", "from_SignUpActivity_Page");
		clientBasicInformationFragment.setArguments(bundle);

		FragmentTransaction fragment_trans = getFragmentManager().beginTransaction();
		// The container comes from SignUpPageActivity, so this fragment must be hosted there.
		fragment_trans.replace(((SignUpPageActivity) getActivity()).getFragment_holder().getId(), clientBasicInformationFragment);
		fragment_trans.commit();
	}
}
