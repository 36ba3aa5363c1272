/*
 * Inflates a fixed layout; it holds no state and handles no input.
 */
package com.project.housearrest.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.project.housearrest.R;

/**
 * Shows whom to contact for help.
 */
public class ContactUsFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A null root means the layout's root LayoutParams are not applied.
		return inflater.inflate(R.layout.fragment_contact_us, null);
	}
}
