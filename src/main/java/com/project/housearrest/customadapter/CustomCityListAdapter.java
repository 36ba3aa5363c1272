/*
 * Adapter that fills a list with the company names of SignUp_CompanyDetails items, one
 * custom_city_list row per entry. getCount follows the size of the list passed in. getView
 * inflates a fresh row on every call and writes the name at that position into the row's
 * adapterTextView.
 */
package com.project.housearrest.customadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.project.housearrest.R;
import com.project.housearrest.util.SignUp_CompanyDetails;

import java.util.ArrayList;

/*
 * TO SHOW COMPANY NAMES IN A CUSTOM LIST VIEW
 */
@SuppressLint({ "ViewHolder", "InflateParams" })
public class CustomCityListAdapter extends BaseAdapter {
	private ArrayList<SignUp_CompanyDetails> companyDetails_List = new ArrayList<SignUp_CompanyDetails>();
	private Context context;
	private TextView adapterTextView;

	public CustomCityListAdapter(Context context, ArrayList<SignUp_CompanyDetails> spnr_dtl) {
		this.context = context;
		// Holds the caller's list itself, so getCount and getView see its current contents.
		this.companyDetails_List = spnr_dtl;
	}

	@Override
	public int getCount() {
		return companyDetails_List.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself, not the list element, so callers that need the details must
		// index the list they passed in.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vi = inflater.inflate(R.layout.custom_city_list, null);

		adapterTextView = (TextView) vi.findViewById(R.id.adapterTextView);

		SignUp_CompanyDetails dtls = companyDetails_List.get(pos);

		adapterTextView.setText(dtls.getCompanyName().toString());

		return vi;
	}
}
