package com.project.housearrest.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.project.housearrest.R;

/**
 * Shows the how-to steps. The log-in screen opens it with no arguments and the home tab with
 * "type" set to "show"; both show the same steps.
 */
public class HowToInstructionFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_how_to_instruction, null);
	}
}
