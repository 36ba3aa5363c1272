/*
 * Shows a monitored person's scoreboard and the state of their bracelet. On view creation a
 * background task posts the stored felon id to a web service, and the JSON reply fills the text
 * views and sets the on-time percentage that a worker thread sweeps the speedometer needle toward,
 * one degree at a time, through a main-thread Handler. Two BLE state holders decide whether the
 * red or blue bracelet icon shows, and five seconds after creation the user is offered the scan
 * screen if no bracelet is connected. A top-left image toggles an animated menu that swaps other
 * fragments into the host's container or logs out. Replies from WebservicePost and LoginDialog
 * come back through callwebservice and are told apart by an id string.
 */
package com.project.housearrest.fragment;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.project.housearrest.R;
import com.project.housearrest.activity.BLEScanActivity;
import com.project.housearrest.activity.LogInPageActivity;
import com.project.housearrest.activity.MainLogInActivity;
import com.project.housearrest.asynctask.WebservicePost;
import com.project.housearrest.intrface.WebInterface;
import com.project.housearrest.util.Add_Current_Location;
import com.project.housearrest.util.BLEConnected;
import com.project.housearrest.util.BLEConnectedService;
import com.project.housearrest.util.BadgeNotificationService;
import com.project.housearrest.util.LoginDialog;
import com.project.housearrest.util.SharedPreference;
import com.project.housearrest.util.SpeedPreference;
import com.project.housearrest.util.SpeedometerView;
import com.project.housearrest.util.VariableDeclaration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

@SuppressLint({ "RtlHardcoded", "InflateParams" })
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ScoreBoard_Page_Fragment extends Fragment implements
		View.OnClickListener, WebInterface

{
	// Static, so every instance of this fragment shares it. moveNeedle assigns a new Handler on
	// each call, and the needle thread sends to whichever one is current at the time.
	static Handler handler;

	// dialog_view holds the menu view most recently inflated by showMenu and stays null until the
	// first showMenu.
	private View parent_view = null, dialog_view = null;
	private Display mDisplay;
	// Copied from VariableDeclaration in initView and used only to size the menu as a percentage
	// of the screen.
	private int width, height;
	private RelativeLayout showPopUp;
	// True while the menu is shown. onClick reads it to choose between showMenu and hideMenu.
	private boolean flag = false;
	private ImageView showMenuImageView;
	private TextView showMyProfile, showBracelet, showAboutUs, showContactUs,
			showBuildVersion, showLogOut;
	private ImageView profileImageView, showBraceletRed, showBraceletBlue;
	private TextView tv_Name, tv_last_Checkin, tv_Monitoring_Period,
			tv_MonitoringTime, tv_Total_Checkin, tv_Outstanding, tv_Ontime,
			tv_Late, tv_Total_Voluntary_Chevck_in, tv_OutstandingPercentege,
			tv_OnTimePercentage, tv_LatePercentage,
			tv_VoluntaryCheck_in_Percentage;
	private SharedPreference shpref;

	private BluetoothAdapter mBluetoothAdapter;
	public Button connection_btn;
	private Button changeNeedleValueBtn;
	private ImageView arrowImag;

	private SpeedometerView mView;
	private SpeedPreference speedPreference;
	// startAngle, speedValueStr and change_val are written and read on the needle thread as well
	// as the main thread.
	private int startAngle;
	private Thread threadMainMeter;
	private String speedValueStr;
	private String priceStr;
	private long delay = 10000;
	public String change_val = "0.0";
	private boolean error = false;
// Both state holders are read in showBracelet, where the icon turns blue if either one reports
// connected. checkViews and onCreateView consult only bleConnected.
private BLEConnectedService bleConnected_sevice;

	private BLEConnected bleConnected;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState)
	{
		bleConnected = new BLEConnected(getActivity());
		bleConnected_sevice = new BLEConnectedService(getActivity());
		parent_view = inflater.inflate(R.layout.fragment_scoreboard_page, null);

		speedPreference = new SpeedPreference(getActivity());
		// Resets the stored needle position so that each newly created view sweeps up from 0.
		speedPreference.setPreviousNeedleValue("0");
		// initView must run before clickEvent and the icon checks below, because it is what looks
		// up the views they use.
		initView();
		clickEvent();
		connection_btn.setVisibility(View.GONE);
		Log.e("Service BLE State from fragment", " " + bleConnected.getState() + " " + bleConnected_sevice.getState());
		// Same choice as checkViews: blue when bleConnected reports connected, red otherwise.
		if(bleConnected.getState()){
		showBraceletRed.setVisibility(View.GONE);
		showBraceletBlue.setVisibility(View.VISIBLE);
		}else{
		showBraceletRed.setVisibility(View.VISIBLE);
		showBraceletBlue.setVisibility(View.GONE);
		}
		// After a delay, refresh the bracelet icons and offer to connect a bracelet
		Handler handler = new Handler(); 
		// Re-reads the connection state five seconds after the view is created. It offers the scan
		// screen only if the bracelet is still not connected, and does nothing once a tab has
		// replaced this scoreboard.
		handler.postDelayed(new Runnable() {         
		    public void run() { 
		    	if(!isAdded()) return;
		    	
		      checkViews();
		      if(!bleConnected.getState()){
					new AlertDialog.Builder(getActivity())
			        .setTitle("Bracelet Not Connected")
			        .setMessage("Would you like to connect a bracelet?")
			        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent i = new Intent(getActivity(), BLEScanActivity.class);
	 						startActivity(i);
						}
					})
			        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

						// No action, so choosing "no" only closes the dialog.
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
			        })

			          .setIcon(android.R.drawable.ic_dialog_alert)
			         .show();
		      }
		      Log.e("Doing Runnable", "TRUE");
		    }              
		 }, 5000);  

		return parent_view;
	}

	// Uses only bleConnected and ignores the service holder's state. It is also called from the
	// delayed runnable, to refresh the icons before the prompt.
	public void checkViews()
	{
		Log.e("Service BLE State from fragment", " " + bleConnected.getState() + " " + bleConnected_sevice.getState());

		if(bleConnected.getState()){
	showBraceletRed.setVisibility(View.GONE);
	showBraceletBlue.setVisibility(View.VISIBLE);
	}else{
	showBraceletRed.setVisibility(View.VISIBLE);
	showBraceletBlue.setVisibility(View.GONE);
	}
	}
	private void initView()
	{

		// Initialize Display object and get the width and Height
		mDisplay = getActivity().getWindowManager().getDefaultDisplay();
		// The display size is stored in the static VariableDeclaration and copied back into width
		// and height further down.
		VariableDeclaration.width = mDisplay.getWidth();
		VariableDeclaration.height = mDisplay.getHeight();

		// Initialize Shared Preferences for Storing single value
		shpref = new SharedPreference();

		// Get the Values from web service
		get_value_from_FelonScoreboard();

		// Initialize Global Width and Height
		width = VariableDeclaration.width;
		height = VariableDeclaration.height;

		connection_btn = (Button) parent_view.findViewById(R.id.btn_connection);

		// Initialize UI Component
		showMenuImageView = (ImageView) parent_view
				.findViewById(R.id.showMenuImageView);
		profileImageView = (ImageView) parent_view
				.findViewById(R.id.profileImageView);
		showBraceletRed = (ImageView) parent_view
				.findViewById(R.id.showBraceletRed);
		showBraceletBlue = (ImageView) parent_view
				.findViewById(R.id.showBraceletBlue);

		tv_Name = (TextView) parent_view.findViewById(R.id.tv_Name);
		tv_last_Checkin = (TextView) parent_view
				.findViewById(R.id.tv_last_Checkin);
		tv_Monitoring_Period = (TextView) parent_view
				.findViewById(R.id.tv_Monitoring_Period);
		tv_MonitoringTime = (TextView) parent_view
				.findViewById(R.id.tv_MonitoringTime);
		tv_Total_Checkin = (TextView) parent_view
				.findViewById(R.id.tv_Total_Checkin);
		tv_Outstanding = (TextView) parent_view
				.findViewById(R.id.tv_Outstanding);
		tv_Ontime = (TextView) parent_view.findViewById(R.id.tv_Ontime);
		tv_Late = (TextView) parent_view.findViewById(R.id.tv_Late);
		tv_Total_Voluntary_Chevck_in = (TextView) parent_view
				.findViewById(R.id.tv_Total_Voluntary_Chevck_in);
		tv_OutstandingPercentege = (TextView) parent_view
				.findViewById(R.id.tv_OutstandingPercentege);
		tv_OnTimePercentage = (TextView) parent_view
				.findViewById(R.id.tv_OnTimePercentage);
		tv_LatePercentage = (TextView) parent_view
				.findViewById(R.id.tv_LatePercentage);
		tv_VoluntaryCheck_in_Percentage = (TextView) parent_view
				.findViewById(R.id.tv_VoluntaryCheck_in_Percentage);

		// Create RelativeLayout object to show options when user click on
		// Upper left Image Button
		showPopUp = (RelativeLayout) parent_view.findViewById(R.id.showPopUp);

		mView = (SpeedometerView) parent_view.findViewById(R.id.speedometer_view);

		connection_btn.setVisibility(View.GONE);
		// The connection button disconnects the bracelet and then hides itself.
		connection_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				disconnectBLE();
				connection_btn.setVisibility(View.GONE);
			}
		});
	}

	// Disconnects the LE service held by LogInPageActivity, clears the activity flag and both
	// state holders, then posts the "disconnected" status to the web service. The icons switch to
	// red at once, without waiting for the reply.
	public void disconnectBLE() {
		LogInPageActivity.mBluetoothLeService.disconnect();
		LogInPageActivity.mConnected=false;
		bleConnected.setState(false);
		bleConnected_sevice.setState(false);
		// The capacity of 1 is only an initial size. The list grows to hold all four form fields.
		ArrayList<NameValuePair> nameValuePair=new ArrayList<NameValuePair>(1);
		nameValuePair.add(new BasicNameValuePair("felon_id",shpref.read_FelonId(getActivity())));
		nameValuePair.add(new BasicNameValuePair("ble_changed", "0"));
		nameValuePair.add(new BasicNameValuePair("action", "manual"));
		nameValuePair.add(new BasicNameValuePair("connection_status", "disconnected"));
		
		// The tag "BLEUnpair" matches the branch in callwebservice that opens the scan screen.
		new WebservicePost(getActivity(), "https://webservice.example/ecell/index.php/webservice/BleConnectionStatusChange",
				ScoreBoard_Page_Fragment.this, nameValuePair, "BLEUnpair");
		showBraceletBlue.setVisibility(View.GONE);
		showBraceletRed.setVisibility(View.VISIBLE);
		Log.d("Status", "Connect request result=" + result);
	}
	private String result;

	// Runs ScoreboardTask. Its onPostExecute feeds the reply to getResponseValue, which then calls
	// moveNeedle.
	private void get_value_from_FelonScoreboard()
	{

		new ScoreboardTask().execute();
	}

	// Only the views that exist from the start are wired here. The menu items are wired in
	// showMenu each time, because they are inflated fresh on every opening.
	private void clickEvent()
	{

		// click listener to perform click operation on UI Component

		showMenuImageView.setOnClickListener(this);
		profileImageView.setOnClickListener(this);
		showBraceletBlue.setOnClickListener(this);
		showBraceletRed.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// A single dispatcher for the fixed views and the menu items, which all register this
		// fragment as their listener.
		switch (v.getId())
		{
			case R.id.showMenuImageView :

				// Toggles the menu. flag is also cleared by hideMenu, so both paths leave it false
				// after a hide.
				if (!flag)
				{
					showMenu();
					flag = true;
				} else
				{
					hideMenu();
					flag = false;
				}
				break;
			case R.id.profileImageView :
				showprofilepage();
				break;
			case R.id.showBraceletRed :
				showBracelet();
				break;

			case R.id.showBraceletBlue :
				showBracelet();
				break;
			case R.id.showMyProfile :

				showMyProfile();
				break;
			// The menu's bracelet item opens the scan screen directly, skipping the state checks
			// in showBracelet.
			case R.id.showBracelet :

				Intent i = new Intent(getActivity(), BLEScanActivity.class);
				startActivity(i);

				break;
			case R.id.showAboutUs :

				showAboutUs();
				break;
			case R.id.showContactUs :

				showContactUs();
				break;
			// Log out clears the three stored values and stops both background services. It then
			// starts the login screen and finishes the host activity, so Back does not return
			// here.
			case R.id.showLogOut :
				shpref.clear_FelonId(getActivity());
				shpref.clear_FelonSSN(getActivity());
				shpref.clear_ResponseValue(getActivity());

				getActivity().stopService(new Intent(getActivity(),BadgeNotificationService.class));
				getActivity().stopService(new Intent(getActivity(),Add_Current_Location.class));

				startActivity(new Intent(getActivity(),MainLogInActivity.class));
				getActivity().finish();

				break;

		}
	}

	// Parses a server time as UTC and formats it in the device's default time zone and locale. An
	// empty string comes back empty. Server times are 24-hour, so both patterns use HH.
	private String changeDateFormat(String date_time) throws ParseException
	{
		String outputText = "";
		if (date_time.equals("") || date_time == null || date_time.length() == 0)
		{
			return outputText;
		}

		SimpleDateFormat inputFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.US);
		// Parsing with an explicit UTC zone ties the wall-clock reading to UTC. Without it, the
		// device zone would be assumed and the shown time would be off by the device's offset.
		inputFormat.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
		SimpleDateFormat outputFormat = new SimpleDateFormat(
				"dd MMM yyyy HH:mm:ss");

		// Throws ParseException when the text does not match the pattern. getResponseValue's catch
		// then stops at the last-check-in line, so every field set after it keeps its previous
		// text and the needle is not moved.
		Date date = inputFormat.parse(date_time);

		outputText = outputFormat.format(date);
		return outputText;
	}

	// Reached from the profile image. It clears the stored profile-dialog value and puts
	// MyProfileFragment into the host's container. The host must be a LogInPageActivity, or the
	// cast throws ClassCastException.
	private void showprofilepage()
	{
		new SharedPreference().clear_profileDiaog(getActivity());
		FragmentManager fragment_manager = getFragmentManager();
		FragmentTransaction fragment_trans = fragment_manager
				.beginTransaction();
		MyProfileFragment myProfileFragment = new MyProfileFragment();
		fragment_trans.replace(
				((LogInPageActivity) getActivity()).getFragmentContainer()
						.getId(), myProfileFragment);
		fragment_trans.commit();
	}

	// Called from showBracelet only when neither state holder reports connected. This fragment is
	// passed to LoginDialog as the callback, and the "AgentLogin" branch of callwebservice handles
	// a login reply.
	public void showDialog()
	{
		LoginDialog loginDialog = new LoginDialog(getActivity(),
				ScoreBoard_Page_Fragment.this);
		loginDialog.inputTextDialog();
	}

	private void showMenu()
	{

		// hideMenu only rotates the menu edge-on to 90 degrees, so the earlier one is removed here
		// before a fresh menu view is added to showPopUp.
		showPopUp.removeView(dialog_view);
		// Inflated with a null parent, so the menu's root layout parameters are replaced by the
		// ones set on llInflate below.
		dialog_view = getActivity().getLayoutInflater().inflate(
				R.layout.home_menu_dialog, null);
		showPopUp.addView(dialog_view);

		LinearLayout llInflate = (LinearLayout) dialog_view
				.findViewById(R.id.llInflate);

		// The menu is 64% of the screen width by 32% of its height, with integer division. On a
		// 1080 by 1920 display, (1080*64)/100 = 691 and (1920*32)/100 = 614 pixels.
		RelativeLayout.LayoutParams relative_layout_description = new RelativeLayout.LayoutParams(
				(width * 64) / 100, (height * 32) / 100);
		relative_layout_description.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		relative_layout_description.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		// Margins are raw pixels, not density-independent units.
		relative_layout_description.setMargins(10, 10, 0, 0);
		llInflate.setLayoutParams(relative_layout_description);

		// Define animation
		ObjectAnimator animation = ObjectAnimator.ofFloat(dialog_view,
				"rotationY", 90, 0);
		// Define animation duration
		animation.setDuration(500);
		// Set animation interpolation: accelerate, then decelerate
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.cancel();
		// Start the animation
		animation.start();
		// The menu views are looked up again on each opening because dialog_view is a new
		// inflation each time. The old references point at the removed view.
		showMyProfile = (TextView) dialog_view.findViewById(R.id.showMyProfile);
		showBracelet = (TextView) dialog_view.findViewById(R.id.showBracelet);
		showAboutUs = (TextView) dialog_view.findViewById(R.id.showAboutUs);
		showContactUs = (TextView) dialog_view.findViewById(R.id.showContactUs);
		showBuildVersion = (TextView) dialog_view
				.findViewById(R.id.showBuildVersion);
		try
		{
			String app_ver = getActivity().getPackageManager()
					.getPackageInfo(getActivity().getPackageName(), 0).versionName;
			showBuildVersion.setText("Version " + app_ver + " (Build "
					+ app_ver + ")");
		} catch (PackageManager.NameNotFoundException e)
		{
			Log.e("APP VERSION ERROR", e.getMessage());
		}

		showLogOut = (TextView) dialog_view.findViewById(R.id.showLogOut);

		// Every menu item routes back to this fragment's onClick.
		showMyProfile.setOnClickListener(this);
		showBracelet.setOnClickListener(this);
		showAboutUs.setOnClickListener(this);
		showContactUs.setOnClickListener(this);
		showBuildVersion.setOnClickListener(this);
		showLogOut.setOnClickListener(this);

	}

	// Unlike showprofilepage, this first removes every child view from the container and then does
	// the same replacement.
	private void showMyProfile()
	{
		new SharedPreference().clear_profileDiaog(getActivity());
		((LogInPageActivity) getActivity()).getFragmentContainer()
				.removeAllViews();
		FragmentManager fragment_manager = getFragmentManager();
		FragmentTransaction fragment_trans = fragment_manager
				.beginTransaction();
		MyProfileFragment myProfileFragment = new MyProfileFragment();
		fragment_trans.replace(
				((LogInPageActivity) getActivity()).getFragmentContainer()
						.getId(), myProfileFragment);
		fragment_trans.commit();

	}

	// Chooses the icon from both state holders. Blue shows when either one is true, for example
	// (true, false), (false, true) or (true, true). Only (false, false) shows red and opens the
	// login dialog.
	private void showBracelet()
	{
		
		if(bleConnected.getState()&&!bleConnected_sevice.getState()){
			showBraceletRed.setVisibility(View.GONE);
			showBraceletBlue.setVisibility(View.VISIBLE);
		}
		else if(!bleConnected.getState()&&bleConnected_sevice.getState()) {
			showBraceletRed.setVisibility(View.GONE);
			showBraceletBlue.setVisibility(View.VISIBLE);
		}else if(!bleConnected.getState()&&!bleConnected_sevice.getState()) {showBraceletRed.setVisibility(View.VISIBLE);
		showBraceletBlue.setVisibility(View.GONE);
		showDialog();
		}else if(bleConnected.getState()&&bleConnected_sevice.getState()) {showBraceletRed.setVisibility(View.GONE);
		showBraceletBlue.setVisibility(View.VISIBLE);}
		
	}

	// The replacement is committed without addToBackStack, so no back-stack entry records the
	// scoreboard. The same is true of the other container swaps here.
	private void showAboutUs()
	{
		FragmentManager fragment_manager = getFragmentManager();
		FragmentTransaction fragment_trans = fragment_manager
				.beginTransaction();
		AboutUsFragment aboutUsFragment = new AboutUsFragment();
		fragment_trans.replace(
				((LogInPageActivity) getActivity()).getFragmentContainer()
						.getId(), aboutUsFragment);
		fragment_trans.commit();

	}

	private void showContactUs()
	{
		FragmentManager fragment_manager = getFragmentManager();
		FragmentTransaction fragment_trans = fragment_manager
				.beginTransaction();
		ContactUsFragment contactUsFragment = new ContactUsFragment();
		fragment_trans.replace(
				((LogInPageActivity) getActivity()).getFragmentContainer()
						.getId(), contactUsFragment);
		fragment_trans.commit();

	}

	// Rotates the current menu view to 90 degrees so that it is seen edge-on. The view stays
	// attached until the next showMenu removes it.
	private void hideMenu()
	{

		// Define animation
		ObjectAnimator animation = ObjectAnimator.ofFloat(dialog_view,
				"rotationY", 0, 90);
		// Define animation duration
		animation.setDuration(500);
		// Set animation interpolation: accelerate, then decelerate

		animation.setInterpolator(new AccelerateDecelerateInterpolator());

		// Start the animation
		animation.start();
		flag = false;
	}

	// An empty or null response shows a timeout toast and changes nothing. ScoreboardTask returns
	// an empty string on every network failure, so this is the path failures take.
	private void getResponseValue(String response) throws ParseException
	{
		if (response == null || response.length() == 0 || response.equals(""))
		{
			Toast.makeText(getActivity(), "NO RESPONSE FROM SERVER \nTIME OUT",
					Toast.LENGTH_SHORT).show();
			return;
		}

		JSONObject jsonObj;
		try
		{
			jsonObj = new JSONObject(response);

			// A reply without a "scoreboard" object throws JSONException. The catch below swallows
			// it, so no field is updated and the needle does not move.
			JSONObject jsonobj_scoreboard = jsonObj
					.getJSONObject("scoreboard");

			// optString returns "" for a missing key, so only a missing or empty image value
			// clears the image. A non-empty value leaves the current image as it is.
			if (jsonobj_scoreboard.optString("ProfileImage") == null
					|| jsonobj_scoreboard.optString("ProfileImage").equals("")
					|| jsonobj_scoreboard.optString("ProfileImage").length() == 0)
			{
				profileImageView.setImageResource(0);
			}

			// Get the Name and display to the Textview
			tv_Name.setText(jsonobj_scoreboard.optString("Firstname") + " "
					+ jsonobj_scoreboard.optString("Middlename") + " "
					+ jsonobj_scoreboard.optString("Lastname"));

			tv_last_Checkin.setText("Last Check-ins:"
					+ changeDateFormat(jsonobj_scoreboard
							.optString("CheckinDateTime")));

			tv_Monitoring_Period.setText(jsonobj_scoreboard
					.optString("SentenceStart")
					+ " thru "
					+ jsonobj_scoreboard.optString("SentenceEnd"));

			tv_MonitoringTime.setText(jsonobj_scoreboard
					.optString("TimeStart")
					+ " thru "
					+ jsonobj_scoreboard.optString("TimeEnd"));

			tv_Total_Checkin.setText(jsonobj_scoreboard
					.optString("totalCheckins"));
			tv_Outstanding.setText(jsonobj_scoreboard.optString("Outstanding"));
			tv_Ontime.setText(jsonobj_scoreboard.optString("OnTime"));
			tv_Late.setText(jsonobj_scoreboard.optString("Late"));

			tv_Total_Voluntary_Chevck_in.setText(jsonobj_scoreboard
					.optString("Voluntary"));

			tv_OutstandingPercentege.setText(jsonobj_scoreboard
					.optString("OutstandingPercent") + "%");
			tv_OnTimePercentage.setText(jsonobj_scoreboard
					.optString("OnTimePercent") + "%");
			// The on-time percentage is the needle target. It stays "0.0" until a response has been
			// parsed, and a missing or non-numeric value counts as 0.
			change_val = String.valueOf(jsonobj_scoreboard.optDouble("OnTimePercent", 0));
			tv_LatePercentage.setText(jsonobj_scoreboard
					.optString("LateCountPercent") + "%");
			tv_VoluntaryCheck_in_Percentage.setText(jsonobj_scoreboard
					.optString("VoluntaryPercent") + "%");
			
			
			((LogInPageActivity) getActivity()).getTv_count_UnreadMsg()
					.setText(jsonobj_scoreboard.optString("CountRequest"));

			// Runs after change_val has been set above, so the new sweep aims at this reply's
			// on-time percentage.
			moveNeedle();

		} catch (Exception e)
		{
			e.printStackTrace();

		}
	}

	// Starts one thread per call that walks the needle from the last stored value to the current
	// target. Each integer angle is posted to the main-thread handler 15 ms apart.
	@SuppressLint("HandlerLeak")
	private void moveNeedle()
	{

		// Handler that receives angle updates from the needle thread
		// and moves the speedometer needle
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				// Get the Degree Value from the message
				int key = msg.getData().getInt("angle_in_degrees", 0);
				// A message without an angle (the empty one posted with a delay) is no update. An
				// angle of 0 is one, so a sweep can end at 0.
				if (msg.getData().containsKey("angle_in_degrees"))
					mView.calculateAngleOfDeviation(key);

			}
		};
		handler.postDelayed(null, delay);
		threadMainMeter = new Thread(new Runnable()
		{
			@Override
			public void run()
			{

				// Get Previous value from SpeedPreference, initially 0
				startAngle = (int) Float.parseFloat(speedPreference
						.getPreviousNeedleValue());

				// Target value is the on-time percentage
				generateValue();

				// The cap applies to this sweep only. generateValue has already stored the
				// uncapped target as the next start.
				if (Float.parseFloat(speedValueStr) > 100.0)
				{
					speedValueStr = "100";
				}
				// start decrease the needle Degree
				if (startAngle > Float.parseFloat(speedValueStr))
				{
					// Counting down from a start of 80 to a target of 72.5 sends 80, 79, ... 73
					// and stops there, since 72 is below 72.5. That is 8 messages over about 120
					// ms.
					for (int i = startAngle; i >= Float
							.parseFloat(speedValueStr); i--)
					{
						try
						{
							// To increase the time to move smooth
							Thread.sleep(15);
							Message msg = new Message();
							Bundle b = new Bundle();
							b.putInt("angle_in_degrees", i);
							msg.setData(b);
							// send Current angle value to
							// speedometerHandler
							handler.sendMessage(msg);
						} catch (InterruptedException e)
						{

							e.printStackTrace();
						}
					}
				}
				// Start increase needle degree
				else
				{
					// Counting up from 0 to 72.5 sends 0 through 72, which is 73 messages over
					// about 1.1 seconds. When start and target are equal, one message is sent.
					for (int i = startAngle; i <= Float
							.parseFloat(speedValueStr); i++)
					{
						try
						{

							Thread.sleep(15);
							Message msg = new Message();
							Bundle b = new Bundle();
							b.putInt("angle_in_degrees", i);
							msg.setData(b);
							handler.sendMessage(msg);
						} catch (InterruptedException e)
						{

							e.printStackTrace();
						}
					}
				}

			}
		});

		threadMainMeter.start();

	}

	// Dispatches on the id given when the request was made. An "AgentLogin" reply with Status "0"
	// shows the server's message. Any other status opens the scan screen and finishes the host. A
	// "BLEUnpair" reply opens the scan screen whatever its content.
	@Override
	public void callwebservice(String response, String id)
	{
		if (id.equals("AgentLogin")) {
			
		
		try {
			
			JSONObject jobj = new JSONObject(response);
			// optString returns "" for a missing Status, and "" is not "0". So a reply without a
			// Status is treated as a successful login.
			if (jobj.optString("Status").toString().equals("0")) {
				Toast.makeText(getActivity(),
						"Error" + jobj.optString("Message").toString(),
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getActivity(), "Succesfully Logged in",
						Toast.LENGTH_LONG).show();
			
				Intent i = new Intent(getActivity(), BLEScanActivity.class);
				startActivity(i);
				getActivity().finish();
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		} else if(id.equals("BLEUnpair")) {
			Intent i = new Intent(getActivity(), BLEScanActivity.class);
			startActivity(i);
		}
		Log.e("Respose", response);

	}

	// Runs on the needle thread. It takes the latest on-time percentage as the target and stores
	// it right away, so the next sweep starts from this target even if this one is still moving.
	private void generateValue()
	{

		speedValueStr = change_val;
		speedPreference.setPreviousNeedleValue(speedValueStr);

	}

	// Posts felon_id and appVersion as form fields to the scoreboard endpoint and returns the
	// reply body as one string. Any failure on the way yields an empty string instead.
	public class ScoreboardTask extends AsyncTask<String, String, String>
	{

		ArrayList<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(1);

		/**
		 * Created when the task is constructed, on the thread that calls execute. onPreExecute
		 * replaces it with the dialog that is actually shown.
		 */
		ProgressDialog pDialog_async = new ProgressDialog(getActivity());

		@Override
		protected void onPreExecute()
		{

			try
			{
				// The dialog cannot be cancelled by touch or Back, so it stays up until
				// onPostExecute dismisses it.
				pDialog_async = new ProgressDialog(getActivity());
				pDialog_async.setCanceledOnTouchOutside(false);
				pDialog_async.setCancelable(false);
				pDialog_async.setMessage("Please Wait........");
				pDialog_async.show();
				// If the version lookup throws, neither form field is added, because felon_id is
				// added only after this line. The request then goes out with an empty body.
				String app_ver = getActivity().getPackageManager()
						.getPackageInfo(getActivity().getPackageName(), 0).versionName;
				nameValuePair.add(new BasicNameValuePair(
						"felon_id", shpref
								.read_FelonId(getActivity())));
				nameValuePair.add(new BasicNameValuePair("appVersion", app_ver));

			} catch (PackageManager.NameNotFoundException e)
			{
				Log.e("APP VERSION ERROR", e.getMessage());
			}
		}

		@Override
		protected void onPostExecute(String result)
		{
			// Runs on the main thread. The progress dialog is dismissed only after
			// getResponseValue has filled the views and started the needle.
			super.onPostExecute(result);
			System.out.println(result);
			/*
			 * Set the value received from webservice
			 */
			try
			{
				getResponseValue(result);
			} catch (ParseException e)
			{
				e.printStackTrace();
			}
			if (pDialog_async != null)
			{
				pDialog_async.dismiss();
			}
		}

		@Override
		protected String doInBackground(String... params)
		{
			// Returned whenever the outer try fails, which sends getResponseValue down its
			// empty-response path.
			String webService = "";
			try
			{
				HttpParams httpParameters = new BasicHttpParams();
				// Both the connect timeout and the read timeout are 60 seconds.
				int timeoutConnection = 60000;
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						timeoutConnection);
				int timeoutSocket = 60000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
				HttpClient httpClient = new DefaultHttpClient(httpParameters);
				HttpPost httpPost = new HttpPost(
						"https://webservice.example/ecell/index.php/webservice/FelonScoreBoard");

				try
				{
					// Without an explicit charset, HttpClient's UrlEncodedFormEntity encodes the
					// fields as ISO-8859-1.
					httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
				} catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}
				// If execute throws, response stays null. getEntity then throws
				// NullPointerException, and the outer catch turns that into an empty result.
				HttpResponse response = null;
				try
				{
					response = httpClient.execute(httpPost);
				} catch (ClientProtocolException e)
				{
					e.printStackTrace();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
				HttpEntity entity = response.getEntity();
				String output = "";
				StringBuilder sb = new StringBuilder();
				try
				{
					BufferedReader bReader = new BufferedReader(
							new InputStreamReader(entity.getContent()), 65728);
					String line = null;

					while ((line = bReader.readLine()) != null)
					{
						// readLine drops line breaks, so a multi-line body is joined into one
						// line. That is harmless for JSON but changes any text that spans lines.
						sb.append(line);
					}

				} catch (IOException e)
				{
					e.printStackTrace();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				output = sb.toString();
				// Shutting down the connection manager releases the connection. A new client is
				// built for every run of the task.
				httpClient.getConnectionManager().shutdown();

				return output;
			} catch (Exception e)
			{
				e.printStackTrace();
				try
				{
					return webService;
				} catch (Exception t)
				{
					t.printStackTrace();
				}

			}
			return webService;

		}

	}

}
