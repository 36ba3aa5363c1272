/*
 * Login screen that checks connectivity and the PIN, gathers device and location details, fetches
 * a messaging token, and posts all of them to the login web service. A login tap first fills the
 * device fields on the main thread, then TokenTask fetches the InstanceID token in the background.
 * The request is built only in that task's onPostExecute, so the token is read after the fetch has
 * finished. WebservicePost reports back through callwebservice with the tag "Login", and on
 * success login saves the returned ids and starts the location and notification services. pDialog
 * is shared by both progress dialogs and reassigned each time.
 */
package com.project.housearrest.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.project.housearrest.R;
import com.project.housearrest.asynctask.WebservicePost;
import com.project.housearrest.fragment.HowToInstructionFragment;
import com.project.housearrest.intrface.WebInterface;
import com.project.housearrest.util.Add_Current_Location;
import com.project.housearrest.util.BadgeNotificationService;
import com.project.housearrest.util.ConnectionDetector;
import com.project.housearrest.util.GPSTracker;
import com.project.housearrest.util.SharedPreference;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
@SuppressWarnings("deprecation")
public class SignUpLogInActivity extends Activity implements View.OnClickListener,WebInterface{
	
	private Button btnLogIn, btnSignUp , btnInstruction;
	private LinearLayout fragment_load, toplayout;
	private EditText editTextFelonPin;
	private ConnectionDetector cd;
	private GPSTracker gpsTracker;
	private ProgressDialog pDialog;
	private SharedPreference shpref;
	// Request values filled by getAllFelonRequestKeys and TokenTask; each starts empty, so a
	// failed token fetch still sends an empty string.
	private String device_model ="",device_imei ="",device_serialno =""
			,datetime ="",lat ="" ,lon ="",timezone ="",deviceType = "",token="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		gpsStatusCheck();
		initView();
		clickEvent();
	}
	
	private void initView()
	{
		btnLogIn = (Button)findViewById(R.id.btnLogIn);
		btnSignUp = (Button)findViewById(R.id.btnSignUp);
		fragment_load = (LinearLayout) findViewById(R.id.fragment_load);
		// The container gets a fixed numeric id, which gotoInstruction uses as the target of the
		// fragment transaction.
		fragment_load.setId(1);
		toplayout =  (LinearLayout) findViewById(R.id.toplayout);
		btnInstruction = (Button)findViewById(R.id.btnInstruction);
		cd = new ConnectionDetector(getApplicationContext());
		gpsTracker = new GPSTracker(getApplicationContext());
		editTextFelonPin = (EditText) findViewById(R.id.editTextFelonPin);
		shpref = new SharedPreference();
	}
	
	private void clickEvent()
	{
		btnLogIn.setOnClickListener(this);
		btnSignUp.setOnClickListener(this);
		btnInstruction.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnLogIn:
			if(cd.isConnectingToInternet()){
				// The PIN is trimmed before both checks, so input made only of spaces counts as
				// empty.
				if(editTextFelonPin.getText().toString().trim().length() == 0
						|| editTextFelonPin.getText().toString().trim().equals("")){
					showDialog("Error", "Please Enter The Client-PIN");
				}else{
					// Device fields are filled before the token task starts, because the task's
					// completion sends the request that reads them.
					getAllFelonRequestKeys();
					// Token fetch runs off the main thread; the login request follows from
					// onPostExecute, not from here.
					new TokenTask().execute();
				}
			}else{
				showDialog("Error", "Please check your internet connection");
			}
			break;

		case R.id.btnSignUp:
			if(cd.isConnectingToInternet()){
				startActivity(new Intent(this,SignUpPageActivity.class));
			}else{
				showDialog("Error", "Please check your internet connection");
			}
			break;
			
		case R.id.btnInstruction:
			if(cd.isConnectingToInternet()){
				gotoInstruction();
			}else{
				showDialog("Error", "Please check your internet connection");
			}
			break;

		default:
			break;
		}
	}

	private void gotoInstruction() {
		fragment_load.setVisibility(View.VISIBLE);
		// Hides the main layout so only the instruction fragment's container is visible.
		toplayout.setVisibility(View.GONE);
		Bundle bundle = new Bundle();
		FragmentManager fragment_manager = getFragmentManager();
		FragmentTransaction fragment_trans = fragment_manager.beginTransaction();
		HowToInstructionFragment how_toinstruction_fragment = new HowToInstructionFragment();
		how_toinstruction_fragment.setArguments(bundle);
		// add rather than replace, so each tap on the instruction button adds another fragment to
		// the same container.
		fragment_trans.add(fragment_load.getId(), how_toinstruction_fragment);
		fragment_trans.commit();
	}

	public class TokenTask extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            if (pDialog != null) {
                pDialog.dismiss();
            }
            // Runs on the main thread after the token fetch, whether or not it succeeded.
            getValue_from_FelonLogIn();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(SignUpLogInActivity.this);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.setMessage("Please Wait...");
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params)
        {
            InstanceID instanceID = InstanceID.getInstance(SignUpLogInActivity.this);
            try {
                // On IOException the token keeps its previous value, empty on first use; the
                // returned empty string is ignored by onPostExecute.
                token = instanceID.getToken(getString(R.string.gcm_defaultSenderId), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return "";
        }
    }


	@SuppressWarnings("unchecked")
	private void getAllFelonRequestKeys(){
		String deviceName = android.os.Build.MODEL;    
		String deviceMan = android.os.Build.MANUFACTURER;
		String serial = android.os.Build.SERIAL; 
		// Reads GPSTracker's coordinate fields as they are at this moment; no fresh fix is awaited
		// here.
		String latitude = String.valueOf(gpsTracker.latitude);
		String longitude = 	String.valueOf(gpsTracker.longitude);
		TelephonyManager mngr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String IMEI=mngr.getDeviceId();
		TimeZone tz = TimeZone.getDefault();
		tz.getDisplayName();
		// Date and time are formatted in the device's default time zone, and that zone's id is
		// sent alongside them.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		String time = sdf.format(new Date());
		Date cDate = new Date();
		String fDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate);
		// Manufacturer and model are joined with no separator.
		device_model = deviceMan+deviceName;
		device_imei = IMEI;
		device_serialno = serial;
		// Joined as the date, one space, then hours and minutes, with no seconds.
		datetime = fDate +" "+ time;
		lat = roundOff(latitude);
		lon = roundOff(longitude);
		timezone = tz.getID().toString();
		deviceType = "2";
	}
	
	// Formats to six decimals and drops the fraction when it is all zeros: 12.3456789 gives
	// "12.345679" and 5.0 gives "5"; text that is not a number throws NumberFormatException from
	// Double.valueOf.
	String roundOff(String value) {
		String val =null;
		double valDouble = Double.valueOf(value).doubleValue();
		// fixed locale so the decimal separator is always '.'
		value = String.format(Locale.US, "%.6f",Double.valueOf(valDouble));
		// split takes a regular expression, so the dot is escaped.
		String[] res = value.split("\\.");
		if(res[1].equals("000000")){
			val = res[0].toString();
		}else{
			val = value;
		}
		return val;
	}
	
	private void getValue_from_FelonLogIn()
	{
		// A second progress dialog replaces the reference to the one TokenTask dismissed;
		// callwebservice dismisses this one.
		pDialog = new ProgressDialog(SignUpLogInActivity.this);
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.setMessage("Please Wait...");
		pDialog.show();
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(10);
		// The PIN is read again and trimmed here, and the token is sent under device_number.
		nameValuePairs.add(new BasicNameValuePair("f_pin", editTextFelonPin.getText().toString().trim()));
		nameValuePairs.add(new BasicNameValuePair("device_model", device_model));
		nameValuePairs.add(new BasicNameValuePair("device_number", token));
		nameValuePairs.add(new BasicNameValuePair("device_imei", device_imei));
		nameValuePairs.add(new BasicNameValuePair("device_serialno", device_serialno));
		nameValuePairs.add(new BasicNameValuePair("datetime", datetime));
		nameValuePairs.add(new BasicNameValuePair("lat", lat));
		nameValuePairs.add(new BasicNameValuePair("lon", lon));
		nameValuePairs.add(new BasicNameValuePair("timezone", timezone));
		nameValuePairs.add(new BasicNameValuePair("deviceType", deviceType));
		// No reference to the task is kept; the response comes back through callwebservice tagged
		// Login.
		new WebservicePost(this, "https://monitoring.example/ecell/index.php/webservice/FelonLoginRevised", this,nameValuePairs, "Login");
		
	}
	
	public void gpsStatusCheck()
	{
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider is checked, so network-based location alone still triggers the
		// prompt.
		if(!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			buildAlertMessageNoGps();
		}
	}
	
	private void buildAlertMessageNoGps() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so the user must choose: Yes opens the system location settings, No just
		// closes the dialog.
		builder.setMessage("Your GPS seems to be disabled, do you want to enable it?")
			.setCancelable(false)
		    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		           public void onClick(final DialogInterface dialog, final int id) {
		               startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
		           }
		       })
		    .setNegativeButton("No", new DialogInterface.OnClickListener() {
		           public void onClick(final DialogInterface dialog, final int id) {
		                dialog.cancel();
		           }
		       });
		 final AlertDialog alert = builder.create();
		 alert.show();
	}

	@SuppressWarnings("unused")
	@Override
	public void callwebservice(String response, String id)
	{
		// Only the Login tag is handled; any other id does nothing.
		switch (id) 
		{
		case "Login":
			if(pDialog!=null){
				pDialog.dismiss();
			}
			login(response);
			break;
		}
	}
	
	private void login(String response)
	{
		JSONObject jobj;
		// A null or empty response shows a centered timeout toast and leaves the user on this
		// screen.
		if (response == null || response.length() == 0 || response.equals("")) 
		{
			Toast t = Toast.makeText(getApplicationContext(), " BAD INTERNET CONNECTION \n RESPONSE TIME OUT ", Toast.LENGTH_SHORT);
			t.setGravity(Gravity.CENTER, 0, 0);
			t.show();
		} else 
		{
			try 
			{
				// The raw response is saved before parsing, whatever its status, then read back,
				// so the stored copy is the one checked.
				shpref.write_After_Log_In_Response_Value(getApplicationContext(), response);
				jobj = new JSONObject(shpref.read_After_Log_In_Response_Value(this));
				// Status "0" means failure and shows the server's Message; any other value,
				// including a missing key, for which optString returns an empty string, counts as
				// success.
				if (jobj.optString("Status").toString().equals("0")) 
				{
					showDialog("Error", jobj.optString("Message").toString());
				} 
				else
				{
					new SharedPreference().write_Pin(this, editTextFelonPin.getText().toString().trim());
					// Missing keys are stored as empty strings; an empty FelonID makes
					// MainLogInActivity show the login button again on the next launch.
					shpref.write_FelonId(getApplicationContext(),jobj.optString("FelonID"));
					shpref.write_FelonSSN(getApplicationContext(), jobj.optString("SSN"));
					shpref.write_Agent_Id(getApplicationContext(), jobj.optString("AgentID"));
					shpref.write_status(getApplicationContext(), jobj.optString("Status"));
					// This screen finishes before the next one and the two background services are
					// started.
					finish();
					startActivity(new Intent(this,LogInPageActivity.class));
					startService(new Intent(this, Add_Current_Location.class));
					startService(new Intent(this, BadgeNotificationService.class));
				}
			} catch (JSONException e)
			{
				// Invalid JSON is only printed, and the user sees no message.
				e.printStackTrace();
			}
		}
	}
	
	private void showDialog(final String title, String msg) 
	{
		AlertDialog ad = new AlertDialog.Builder(this).create();
		ad.setCancelable(false);
		ad.setTitle(title);
		ad.setMessage(msg);
		ad.setButton("Ok", new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Every call in this class passes "Error", so the dismiss branch is the one taken.
				if (title.equals("Success")) {

				} else {
					dialog.dismiss();
				}
			}
		});
		ad.show();
	}
	
	// These public accessors expose the two layouts that gotoInstruction shows and hides.
	public LinearLayout getToplayout() {
		return toplayout;
	}

	public void setToplayout(LinearLayout toplayout) {
		this.toplayout = toplayout;
	}

	public LinearLayout getFragment_load() {
		return fragment_load;
	}

	public void setFragment_load(LinearLayout fragment_load) {
		this.fragment_load = fragment_load;
	}

	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		// Back reopens MainLogInActivity explicitly, since that screen finished itself when it
		// opened this one.
		startActivity(new Intent(this, MainLogInActivity.class));
		finish();
	}
}
