/*
 * Starts a Samsung Pass fingerprint identification as soon as its view is built, then acts on the
 * single onFinished result. The arguments are unpacked into fields in onCreateView, so onFinished
 * can build the reply screen's arguments from the tapped entry. RESULT, POSITION and MSG are
 * carried over unchanged.
 */
package com.project.housearrest.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.project.housearrest.R;
import com.project.housearrest.activity.LogInPageActivity;
import com.project.housearrest.util.CheckIns_MessageDetails;
import com.samsung.android.sdk.pass.SpassFingerprint;

import java.util.ArrayList;

/**
 * Checks the client's finger before the reply screen. It gets the whole list and the tapped
 * position from CheckInsListFragment; a good check opens the reply screen with the tapped
 * request, a bad one goes back to the list. It must be hosted by LogInPageActivity.
 */
@SuppressLint("InflateParams")
public class FingerprintFragment extends Fragment implements
		SpassFingerprint.IdentifyListener {

	private View parent_view;
	private ArrayList<CheckIns_MessageDetails> msgDetails_List;
	private int position;
	private boolean result;
	private String msg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		parent_view = inflater.inflate(R.layout.fragment_fingerprint, null);

		Bundle b = getArguments();
		// Entries travel as Parcelables in the Bundle; position must be a valid index into this
		// list for the success branch.
		msgDetails_List = b.getParcelableArrayList("message_array");
		position = b.getInt("POSITION");
		result = b.getBoolean("RESULT");
		// MSG becomes this screen's title and is also handed on to the reply screen.
		msg = b.getString("MSG");

		((TextView) parent_view.findViewById(R.id.tv_Fingerprint_Title))
				.setText(msg);

		// Identification starts at once, with this fragment as the listener, so onFinished runs
		// when the attempt ends.
		new SpassFingerprint(getActivity()).startIdentify(this);

		return parent_view;
	}

	@Override
	public void onFinished(int eventStatus) {
		FragmentManager fragment_manager = getFragmentManager();
		FragmentTransaction fragment_trans = fragment_manager
				.beginTransaction();

		// Every status other than STATUS_SUCCESS takes the failure branch.
		if (eventStatus == SpassFingerprint.STATUS_SUCCESS) {
			CheckIns_MessageDetails dtls = msgDetails_List.get(position);

			// The tapped request's fields are copied into plain extras, so the reply screen does
			// not need the list.
			Bundle b = new Bundle();
			b.putBoolean("RESULT", result);
			b.putInt("POSITION", position);
			b.putString("MSG", msg);
			b.putString("MESSAGE", dtls.getMessage());
			b.putString("STATUS", dtls.getStatus());
			b.putString("DATE_TIME", dtls.getDate_time());
			b.putString("MESSAGE_ID", dtls.getMessage_id());
			b.putString("REQUEST_TYPE", dtls.getRequest_type());
			b.putString("CODE", dtls.getCode());

			VoluntaryCheckinRequestFragment voluntaryCheckinRequestFragment = new VoluntaryCheckinRequestFragment();
			voluntaryCheckinRequestFragment.setArguments(b);
			fragment_trans.replace(((LogInPageActivity) getActivity())
					.getFragmentContainer().getId(),
					voluntaryCheckinRequestFragment);
		} else {
			Toast.makeText(getActivity(), "Fingerprint not recognised",
					Toast.LENGTH_SHORT).show();

			// The list is rebuilt as a new fragment with no arguments.
			fragment_trans.replace(((LogInPageActivity) getActivity())
					.getFragmentContainer().getId(),
					new CheckInsListFragment());
		}
		// A single commit covers whichever replace was queued above.
		fragment_trans.commit();
	}
}
