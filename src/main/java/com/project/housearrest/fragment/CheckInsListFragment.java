/*
 * Shows the user's check-in requests as a list fetched from a web service, and sends a tapped
 * request on to a reply screen. onCreateView builds the views and starts the list and unread-count
 * requests. Every reply comes back through callwebservice, which switches on the id string given
 * to each WebservicePost. The menu icon toggles a pop-up with a voluntary check-in option, whose
 * reply sets check_flag and reloads the list. Tapping an unanswered row deletes stored check-in
 * media, works out whether the request is at least 15 minutes old, and replaces this fragment with
 * a fingerprint screen or a request screen, chosen by device and registered fingerprints.
 */
package com.project.housearrest.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.project.housearrest.R;
import com.project.housearrest.activity.LogInPageActivity;
import com.project.housearrest.asynctask.WebservicePost;
import com.project.housearrest.customadapter.ListCheckInCustomAdapter;
import com.project.housearrest.intrface.WebInterface;
import com.project.housearrest.util.CheckIns_MessageDetails;
import com.project.housearrest.util.SharedPreference;
import com.project.housearrest.util.VariableDeclaration;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views in this class are inflated with a null parent, which drops the root element's XML layout
 * params; the annotation silences that lint check.
 */
@SuppressLint("InflateParams")
public class CheckInsListFragment extends Fragment implements
		View.OnClickListener, WebInterface, AdapterView.OnItemClickListener {

	/**
	 * Root view set in onCreateView; initView looks up every child view in it, so it must be
	 * assigned first.
	 */
	private View parent_view;
	/**
	 * Host for the pop-up menu: showMenu adds the inflated menu to it and hideMenu empties it.
	 */
	private RelativeLayout showPopUpCheckIns;
	/**
	 * Assigned only inside showMenu, so it is null until the menu has been shown once.
	 */
	private LinearLayout linearLayout_VoluntaryCheckin;
	/**
	 * flag is true while the pop-up menu is showing and decides show or hide on each icon tap;
	 * check_flag becomes true at the first voluntary check-in reply and is never set back.
	 */
	private boolean flag = false, check_flag = false;
	/**
	 * Display size in pixels, copied in initView and used to size the pop-up menu.
	 */
	private int width, height;
	private ImageView showMenuImageView;
	private ListView checkInsListView;
	/**
	 * Created anew by each getCheckinsValue call; dismissed by the MessageScreen reply or by any
	 * empty reply.
	 */
	private ProgressDialog pDialog;
	/**
	 * Rows behind the list adapter; a tap position indexes this list and is passed on to the reply
	 * screens.
	 */
	private ArrayList<CheckIns_MessageDetails> msgDetails_List = new ArrayList<CheckIns_MessageDetails>();
	private SharedPreference shpref = new SharedPreference();
	/**
	 * Late flag from getTimeDiff for the last tapped row, passed on under RESULT; it starts false.
	 */
	private boolean result = false;
	private Display mDisplay;
	private String deviceMan;
	/**
	 * Set only when the manufacturer string is exactly "samsung"; null on every other device.
	 */
	private Spass mSpass;
	/**
	 * Created only when the fingerprint feature is enabled; the && in
	 * gotoVoluntaryCheckinReplyPage tests that feature first and relies on that order before
	 * touching this field.
	 */
	private SpassFingerprint mSpassFingerprint;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Finger print code
				deviceMan = Build.MANUFACTURER;
				// equals is case-sensitive, so a manufacturer string such as "Samsung" would skip
				// the fingerprint SDK setup.
				if (deviceMan.equals("samsung")) {
					mSpass = new Spass();
					// Initialization failures are only logged; execution still goes on to the
					// feature check below.
					try {
						mSpass.initialize(getActivity());
					} catch (SsdkUnsupportedException e) {
						e.printStackTrace();
					} catch (UnsupportedOperationException e) {
						e.printStackTrace();
					}

					if (mSpass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT)) {
						mSpassFingerprint = new SpassFingerprint(getActivity());
					}
				}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		parent_view = inflater.inflate(R.layout.activity_check_ins_list, null);

		// initView must run first, because clickEvent and the reply handler both use the views it
		// looks up.
		initView();

		getCheckinsValue();

		clickEvent();

		NotificationManager mNotificationManager = (NotificationManager) getActivity()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears every notification this app has posted, each time the view is created.
		mNotificationManager.cancelAll();

		return parent_view;
	}

	// Calling Message Screen web service
	private void getCheckinsValue() {
		// The stored id is sent under "fid"; the count request below sends the same id under
		// "felon_id".
		ArrayList<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(1);
		nameValuePair.add(new BasicNameValuePair("fid", shpref
				.read_FelonId(getActivity())));

		// The user cannot dismiss this dialog; the CheckinsCount reply never closes it, so only
		// the MessageScreen reply or an empty reply does.
		pDialog = new ProgressDialog(getActivity());
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.setCancelable(false);
		pDialog.setMessage("Please wait...");
		pDialog.show();

		// The last argument is the id callwebservice switches on to tell this reply from the
		// others.
		new WebservicePost(getActivity(),
				"https://portal.example/ecell/index.php/webservice/MessageScreen",
				CheckInsListFragment.this, nameValuePair, "MessageScreen");
		
		// The count request goes out right after the list request, so each call here expects two
		// replies.
		getCheckinsUnreadMessage();
	}
	
	private void getCheckinsUnreadMessage() {
		ArrayList<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(1);
		nameValuePair.add(new BasicNameValuePair("felon_id", shpref
				.read_FelonId(getActivity())));
		
		new WebservicePost(getActivity(),
				"https://portal.example/ecell/index.php/webservice/CountRequest",
				CheckInsListFragment.this, nameValuePair, "CheckinsCount");
	}

	private void initView() {

		// The whole display size in pixels is written to the static VariableDeclaration fields
		// before being copied into this fragment's own fields.
		mDisplay = getActivity().getWindowManager().getDefaultDisplay();
		VariableDeclaration.width = mDisplay.getWidth();
		VariableDeclaration.height = mDisplay.getHeight();
		width = VariableDeclaration.width;
		height = VariableDeclaration.height;

		checkInsListView = (ListView) parent_view
				.findViewById(R.id.checkInsListView);
		showMenuImageView = (ImageView) parent_view
				.findViewById(R.id.showMenuImageView);
		
		showPopUpCheckIns = (RelativeLayout) parent_view
				.findViewById(R.id.showPopUpCheckIns);

		// Get manufacturer of device
		deviceMan = Build.MANUFACTURER;
		Log.e("MANUFACTURER", deviceMan);
	}
	
	private void clickEvent() {
		// The voluntary check-in option gets this listener later, in showMenu, because its view
		// exists only once the menu is inflated.
		showMenuImageView.setOnClickListener(this);
		checkInsListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// Each icon tap alternates between showing and hiding the menu, using flag.
		case R.id.showMenuImageView:
			if (!flag) {
				showMenu();
			} else {
				hideMenu();
			}
			break;

		// Reachable only while the menu is shown, since only then does the option exist with this
		// listener; its reply comes back as "VoluntaryCheckIn".
		case R.id.linearLayout_VoluntaryCheckin:
			ArrayList<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(
					1);
			// The key "FelonID" differs from the keys the other two requests use.
			nameValuePair.add(new BasicNameValuePair("FelonID", shpref
					.read_FelonId(getActivity())));

			new WebservicePost(
					getActivity(),
					"https://portal.example/ecell/index.php/Webservice/VoluntaryCheckIn",
					CheckInsListFragment.this, nameValuePair,
					"VoluntaryCheckIn");

			break;

		default:
			break;
		}
	}

	@SuppressLint("InflateParams")
	private void showMenu() {
		flag = true;

		// The list is dimmed while the menu is open; hideMenu restores full opacity.
		checkInsListView.setAlpha(0.60f);

		View vi = getActivity().getLayoutInflater().inflate(
				R.layout.checkins_popup_menu, null);

		// The host takes the full display size, with a 10 px left margin and an 8 px top margin.
		RelativeLayout.LayoutParams layout_description = new RelativeLayout.LayoutParams(
				width, height);
		layout_description.setMargins(10, 8, 0, 0);
		showPopUpCheckIns.setLayoutParams(layout_description);
		showPopUpCheckIns.addView(vi);

		LinearLayout llInflate = (LinearLayout) vi.findViewById(R.id.llInflate);
		// The menu box is 64% by 18% of the display in integer arithmetic: on 1080 by 1920 that is
		// 69120/100 = 691 by 34560/100 = 345 pixels.
		RelativeLayout.LayoutParams layout_description1 = new RelativeLayout.LayoutParams(
				(width * 64) / 100, (height * 18) / 100);

		llInflate.setLayoutParams(layout_description1);
		showPopUpCheckIns.setVisibility(View.VISIBLE);

		linearLayout_VoluntaryCheckin = (LinearLayout) vi
				.findViewById(R.id.linearLayout_VoluntaryCheckin);

		// Event Click on 1st option
		linearLayout_VoluntaryCheckin.setOnClickListener(this);

	}

	/**
	 * showMenu inflates a fresh menu each time, so removeAllViews is what stops menus from piling
	 * up in the host.
	 */
	private void hideMenu() {
		showPopUpCheckIns.setVisibility(View.GONE);
		showPopUpCheckIns.removeAllViews();

		checkInsListView.setAlpha(1f);

		flag = false;
	}

	/**
	 * Receives every web-service reply. Within this method, result is the reply text and hides the
	 * boolean field of the same name.
	 */
	@Override
	public void callwebservice(String result, String web_service_id) {
		
		// A null or empty reply from any of the three requests lands here: the progress dialog
		// closes if showing and a timeout toast appears.
		if (result == null || result.equals("") || result.length() == 0) {
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			Toast.makeText(getActivity(),
					"CONNECTION TIMEOUT\nNO RESPONSE FROM SERVER",
					Toast.LENGTH_SHORT).show();

		} else {
			// A reply to an unknown request id reaches default and is ignored.
			switch (web_service_id) {

			case "MessageScreen":

				try {

					// A new list replaces the old one only once the reply has parsed, so tap positions
					// always index the list the current adapter was built from.
					ArrayList<CheckIns_MessageDetails> newList = new ArrayList<CheckIns_MessageDetails>();
					// "Data" must be a JSON array. If it is missing or malformed, the
					// JSONException skips the rest and leaves the old list and adapter in place,
					// and the dialog below still closes.
					JSONObject json = new JSONObject(result);
					JSONArray data = json.getJSONArray("Data");

					for (int i = 0; i < data.length(); i++) {

						CheckIns_MessageDetails msgDtls = new CheckIns_MessageDetails();
						JSONObject details = data.getJSONObject(i);

						// optString gives "" for a missing key, so each field is a non-null string
						// even when the service leaves it out.
						msgDtls.setDate_time(details.optString("DateTime")
								.toString().trim());
						msgDtls.setMessage(details.optString("Message")
								.toString().trim());
						msgDtls.setStatus(details.optString("Status")
								.toString().trim());
						msgDtls.setMessage_id(details.optString("Message_id")
								.toString().trim());
						msgDtls.setRequest_type(details
								.optString("Request_type").toString().trim());
						msgDtls.setCode(details.optString("Code").toString()
								.trim());

						newList.add(msgDtls);
					}
					msgDetails_List = newList;

					// Both branches build a new adapter over the new list; after a voluntary
					// check-in the list view is also invalidated first.
					if (check_flag) {

						ListCheckInCustomAdapter adapter = new ListCheckInCustomAdapter(
								getActivity(), msgDetails_List);

						checkInsListView.invalidate();

						checkInsListView.setAdapter(adapter);

					} else {

						ListCheckInCustomAdapter adapter = new ListCheckInCustomAdapter(
								getActivity(), msgDetails_List);
						checkInsListView.setAdapter(adapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Dismissed whether or not the parse succeeded.
				if (pDialog != null) {
					pDialog.dismiss();
				}
				break;

			case "VoluntaryCheckIn":

				// Because check_flag is never reset, every later reload takes the invalidate
				// branch.
				check_flag = true;
				hideMenu();
				// Opens a new progress dialog and also sends a fresh count request along with the
				// list request.
				getCheckinsValue();

				break;
				
			case "CheckinsCount":

				// The broad catch also covers a host activity that is not LogInPageActivity, which
				// here is only logged.
				try {
					JSONObject jobj = new JSONObject(result);
					// The label changes only when Status is "1"; otherwise it keeps its old text.
					if (jobj.optString("Status").equals("1")) {
						
						((LogInPageActivity) getActivity()).getTv_count_UnreadMsg().setText(jobj.optString("Count"));
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			default:
				break;
			}

		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		CheckIns_MessageDetails dtls = msgDetails_List.get(position);

		// A row with status "Received" only shows a dialog; nothing is deleted and no screen
		// opens.
		if (dtls.getStatus().toString().trim().equals("Received")) {
			showDialog("Client", "You have already replied this reuest");

		} else {
			// Video file deleting
			String video_path = new SharedPreference()
					.read_VideoPath(getActivity());
			// Before a new reply starts, this removes the stored video, a fixed PNG under
			// House_Arrest_Client in external storage, and the file at the stored image path.
			File videofile = new File(video_path);
			if (videofile.exists()) {
				videofile.delete();
			}
			// Only the video path preference is cleared; the image path preference keeps its
			// value.
			shpref.clear_VideoPath(getActivity());

			// Image file deleting
			String root = Environment.getExternalStorageDirectory().toString();
			File myDir = new File(root + "/House_Arrest_Client");
			File file = new File(myDir, "myCheckin.PNG");
			if (file.exists()) {
				file.delete();
			}

			String image_path = new SharedPreference()
					.read_Image_path(getActivity());
			File imagefile = new File(image_path);
			if (imagefile.exists()) {
				imagefile.delete();
			}

			// A parse failure is caught and logged, leaving result at its value from the previous
			// tap.
			try {
				result = getTimeDiff(dtls.getDate_time());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Only the exact text "Voluntary check-in", after trimming, gets the voluntary label;
			// every other message is labelled a random check-in.
			if (dtls.getMessage().toString().trim()
					.equals("Voluntary check-in")) {
				String msg = "Voluntary Check-in Request";

				gotoVoluntaryCheckinReplyPage(position, msg);
			} else {
				String msg = "Random Check-in Request";

				gotoVoluntaryCheckinReplyPage(position, msg);
			}
		}

	}

	// Called when replying already done
	private void showDialog(String title, String message) {
		@SuppressWarnings("deprecation")
		AlertDialog ad = new AlertDialog.Builder(getActivity()).create();
		// With cancelable false, only the Ok button closes the dialog; Back does nothing.
		ad.setCancelable(false);
		ad.setTitle(title);
		ad.setMessage(message);
		ad.setButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
			}
		});
		ad.show();
	}

	// Returns true if the given UTC time is at least 15 minutes in the past
	private boolean getTimeDiff(String DateTime) throws ParseException {
		boolean late = false;
		SimpleDateFormat inputFormat = new SimpleDateFormat(
				"yyyy'-'MM'-'dd HH:mm:ss", Locale.US);
		// The string is read as UTC, so comparing it with the device clock does not depend on the
		// device's time zone.
		inputFormat.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
		Date date_from_service = inputFormat.parse(DateTime);

		Date current_date = new Date();
		long diff = current_date.getTime() - date_from_service.getTime();
		long diffDays = TimeUnit.MILLISECONDS.toDays(diff);
		// toMinutes truncates. Twenty minutes ago is 1,200,000 ms, giving 20 and true, while 14
		// min 59 s gives 14 and false. A time in the future gives a negative diff and false.
		long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(diff);

		if (diffDays >= 1) {
			late = true;
		} else if (diffMinutes >= 15) {
			late = true;
		} else {
			late = false;
		}
		return late;
	}

	@SuppressWarnings("deprecation")
	private void gotoVoluntaryCheckinReplyPage(final int position,
			final String msg) {

		// The status comes from preferences; the "3" branch and the else branch below take the
		// same steps.
		String status = new SharedPreference().read_status(getActivity());
		if (status.toString().equals("3")) {

			// Fingerprint scanning is only available on Samsung devices
			if (deviceMan.equals("samsung")) {
				// The fingerprint route needs the feature enabled and at least one registered
				// finger; otherwise the request screen opens directly.
				if (mSpass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT)
						&& mSpassFingerprint.hasRegisteredFinger()) {

					Bundle b = new Bundle();

					// The fingerprint screen gets the whole list plus the position and the
					// "checkinlist" tag, while the request screen below gets only the chosen row's
					// fields.
					b.putParcelableArrayList("message_array", msgDetails_List);
					b.putInt("POSITION", position);
					b.putString("class", "checkinlist");
					b.putBoolean("RESULT", result);
					b.putString("MSG", msg);

					FragmentManager fragment_manager = getFragmentManager();
					FragmentTransaction fragment_trans = fragment_manager
							.beginTransaction();
					FingerprintFragment fingerprint_fragment = new FingerprintFragment();
					fingerprint_fragment.setArguments(b);
					// Replaces whatever the host activity's container holds; no back-stack entry
					// is added, so Back does not undo this transaction.
					fragment_trans.replace(
							((LogInPageActivity) getActivity())
									.getFragmentContainer().getId(),
							fingerprint_fragment);
					fragment_trans.commit();
				} else {
					FragmentManager fragment_manager = getFragmentManager();
					FragmentTransaction fragment_trans = fragment_manager
							.beginTransaction();
					VoluntaryCheckinRequestFragment voluntaryCheckinRequestFragment = new VoluntaryCheckinRequestFragment();

					Bundle b = new Bundle();
					b.putBoolean("RESULT", result);
					b.putInt("POSITION", position);
					b.putString("MSG", msg);
					// Each field of the chosen row goes under its own key, read at the moment this
					// bundle is built.
					b.putString("MESSAGE", msgDetails_List.get(position)
							.getMessage());
					b.putString("STATUS", msgDetails_List.get(position)
							.getStatus());
					b.putString("DATE_TIME", msgDetails_List.get(position)
							.getDate_time());
					b.putString("MESSAGE_ID", msgDetails_List.get(position)
							.getMessage_id());
					b.putString("REQUEST_TYPE", msgDetails_List.get(position)
							.getRequest_type());
					b.putString("CODE", msgDetails_List.get(position).getCode());

					voluntaryCheckinRequestFragment.setArguments(b);
					fragment_trans
							.replace(
									((LogInPageActivity) getActivity())
											.getFragmentContainer().getId(),
									voluntaryCheckinRequestFragment);
					fragment_trans.commit();

				}
			} else {
				// On other manufacturers a notice appears first, and only pressing Ok opens the
				// request screen, so the bundle is built from the list as it stands at that
				// moment.
				AlertDialog ad = new AlertDialog.Builder(getActivity())
						.create();
				ad.setCancelable(false);
				ad.setTitle("Client");
				ad.setMessage("Finger Print based scanner is supported in Samsung Devices ONLY.");
				ad.setButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						FragmentManager fragment_manager = getFragmentManager();
						FragmentTransaction fragment_trans = fragment_manager
								.beginTransaction();
						VoluntaryCheckinRequestFragment voluntaryCheckinRequestFragment = new VoluntaryCheckinRequestFragment();

						Bundle b = new Bundle();
						b.putBoolean("RESULT", result);
						b.putInt("POSITION", position);
						b.putString("MSG", msg);
						b.putString("MESSAGE", msgDetails_List.get(position)
								.getMessage());
						b.putString("STATUS", msgDetails_List.get(position)
								.getStatus());
						b.putString("DATE_TIME", msgDetails_List.get(position)
								.getDate_time());
						b.putString("MESSAGE_ID", msgDetails_List.get(position)
								.getMessage_id());
						b.putString("REQUEST_TYPE", msgDetails_List.get(
								position).getRequest_type());
						b.putString("CODE", msgDetails_List.get(position)
								.getCode());

						voluntaryCheckinRequestFragment.setArguments(b);
						fragment_trans.replace(
								((LogInPageActivity) getActivity())
										.getFragmentContainer().getId(),
								voluntaryCheckinRequestFragment);
						fragment_trans.commit();

					}
				});
				ad.show();
			}
		} else {
			// Fingerprint scanning is only available on Samsung devices
			if (deviceMan.equals("samsung")) {
				// Same fingerprint test as in the status "3" branch, with the same two outcomes.
				if (mSpass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT)
						&& mSpassFingerprint.hasRegisteredFinger()) {

					Bundle b = new Bundle();

					b.putParcelableArrayList("message_array", msgDetails_List);
					b.putInt("POSITION", position);
					b.putString("class", "checkinlist");
					b.putBoolean("RESULT", result);
					b.putString("MSG", msg);

					FragmentManager fragment_manager = getFragmentManager();
					FragmentTransaction fragment_trans = fragment_manager
							.beginTransaction();
					FingerprintFragment fingerprint_fragment = new FingerprintFragment();
					fingerprint_fragment.setArguments(b);
					fragment_trans.replace(
							((LogInPageActivity) getActivity())
									.getFragmentContainer().getId(),
							fingerprint_fragment);
					fragment_trans.commit();
				} else {
					FragmentManager fragment_manager = getFragmentManager();
					FragmentTransaction fragment_trans = fragment_manager
							.beginTransaction();
					VoluntaryCheckinRequestFragment voluntaryCheckinRequestFragment = new VoluntaryCheckinRequestFragment();

					Bundle b = new Bundle();
					b.putBoolean("RESULT", result);
					b.putInt("POSITION", position);
					b.putString("MSG", msg);
					b.putString("MESSAGE", msgDetails_List.get(position)
							.getMessage());
					b.putString("STATUS", msgDetails_List.get(position)
							.getStatus());
					b.putString("DATE_TIME", msgDetails_List.get(position)
							.getDate_time());
					b.putString("MESSAGE_ID", msgDetails_List.get(position)
							.getMessage_id());
					b.putString("REQUEST_TYPE", msgDetails_List.get(position)
							.getRequest_type());
					b.putString("CODE", msgDetails_List.get(position).getCode());

					voluntaryCheckinRequestFragment.setArguments(b);
					fragment_trans
							.replace(
									((LogInPageActivity) getActivity())
											.getFragmentContainer().getId(),
									voluntaryCheckinRequestFragment);
					fragment_trans.commit();

				}
			} else {
				// Same notice-then-navigate path as for status "3"; the request screen opens only
				// after Ok.
				AlertDialog ad = new AlertDialog.Builder(getActivity())
						.create();
				ad.setCancelable(false);
				ad.setTitle("Client");
				ad.setMessage("Finger Print based scanner is supported in Samsung Devices ONLY.");
				ad.setButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						FragmentManager fragment_manager = getFragmentManager();
						FragmentTransaction fragment_trans = fragment_manager
								.beginTransaction();
						VoluntaryCheckinRequestFragment voluntaryCheckinRequestFragment = new VoluntaryCheckinRequestFragment();

						Bundle b = new Bundle();
						b.putBoolean("RESULT", result);
						b.putInt("POSITION", position);
						b.putString("MSG", msg);
						b.putString("MESSAGE", msgDetails_List.get(position)
								.getMessage());
						b.putString("STATUS", msgDetails_List.get(position)
								.getStatus());
						b.putString("DATE_TIME", msgDetails_List.get(position)
								.getDate_time());
						b.putString("MESSAGE_ID", msgDetails_List.get(position)
								.getMessage_id());
						b.putString("REQUEST_TYPE", msgDetails_List.get(
								position).getRequest_type());
						b.putString("CODE", msgDetails_List.get(position)
								.getCode());

						voluntaryCheckinRequestFragment.setArguments(b);
						fragment_trans.replace(
								((LogInPageActivity) getActivity())
										.getFragmentContainer().getId(),
								voluntaryCheckinRequestFragment);
						fragment_trans.commit();

					}
				});
				ad.show();
			}
		}
	}

}
