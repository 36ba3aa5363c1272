/*
 * Lets the client answer one check-in request: it shows the request's title, message and time,
 * takes a photo with the camera and sends it to MessageCheckin. The request's fields come from the
 * arguments read in onCreateView. The camera result is saved to a fixed file, and that file's path
 * is stored in preferences. sendCheckin reads the file back through that path, encodes it, adds
 * the phone's position and the late flag, and posts them. callwebservice closes the progress
 * dialog and either returns to CheckInsListFragment or shows the server's message.
 */
package com.project.housearrest.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.project.housearrest.R;
import com.project.housearrest.activity.LogInPageActivity;
import com.project.housearrest.asynctask.WebservicePost;
import com.project.housearrest.intrface.WebInterface;
import com.project.housearrest.util.GPSTracker;
import com.project.housearrest.util.SharedPreference;
import com.project.housearrest.util.WebServiceAddress;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reply screen for one check-in request. The client takes the check-in photo with the camera,
 * which is kept as House_Arrest_Client/myCheckin.PNG, and sends it with MessageCheckin. On
 * success the check-ins list is shown again. It must be hosted by LogInPageActivity.
 */
@SuppressLint("InflateParams")
public class VoluntaryCheckinRequestFragment extends Fragment implements
		View.OnClickListener, WebInterface {

	/**
	 * Request code for the camera; onActivityResult only handles results that carry this code.
	 */
	private static final int CAMERA_REQUEST = 1;

	private View parent_view;
	private TextView tv_Request_Title, tv_Request_Message, tv_Request_Date;
	private ImageView imageView_CheckinPhoto;
	private Button btn_TakePhoto, btn_SendCheckin;
	private ProgressDialog pDialog;
	private SharedPreference shpref = new SharedPreference();
	/**
	 * One fixed file for every request, so each new photo overwrites the previous one.
	 */
	private File photoFile;
	/**
	 * All come from the arguments; message_id and code are sent back unchanged to identify the
	 * request being answered.
	 */
	private String msg, message, message_id, code, date_time;
	// RESULT is true when the request is at least 15 minutes old, so the reply is late.
	private boolean late;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		parent_view = inflater.inflate(
				R.layout.fragment_voluntary_checkin_request, null);

		// The caller must set the arguments; getBoolean gives false when "RESULT" is missing, so
		// the reply then counts as not late.
		Bundle b = getArguments();
		msg = b.getString("MSG");
		message = b.getString("MESSAGE");
		date_time = b.getString("DATE_TIME");
		message_id = b.getString("MESSAGE_ID");
		code = b.getString("CODE");
		late = b.getBoolean("RESULT");

		File myDir = new File(Environment.getExternalStorageDirectory()
				.toString() + "/House_Arrest_Client");
		photoFile = new File(myDir, "myCheckin.PNG");

		tv_Request_Title = (TextView) parent_view
				.findViewById(R.id.tv_Request_Title);
		tv_Request_Message = (TextView) parent_view
				.findViewById(R.id.tv_Request_Message);
		tv_Request_Date = (TextView) parent_view
				.findViewById(R.id.tv_Request_Date);
		imageView_CheckinPhoto = (ImageView) parent_view
				.findViewById(R.id.imageView_CheckinPhoto);
		btn_TakePhoto = (Button) parent_view.findViewById(R.id.btn_TakePhoto);
		btn_SendCheckin = (Button) parent_view
				.findViewById(R.id.btn_SendCheckin);

		tv_Request_Title.setText(msg);
		tv_Request_Message.setText(message);
		try {
			// If the time cannot be parsed, the date view keeps its layout text.
			tv_Request_Date.setText(convertTime(date_time));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		btn_TakePhoto.setOnClickListener(this);
		btn_SendCheckin.setOnClickListener(this);

		return parent_view;
	}

	// The server's times are UTC and 24-hour; they are shown in the phone's zone.
	private String convertTime(String date_time) throws ParseException {
		SimpleDateFormat inputFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.US);
		// Parses the text as UTC. The output format has no zone set, so it uses the phone's zone:
		// for example, 13:05:00 UTC shows as 18:35:00 on a phone set to UTC+5:30.
		inputFormat.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
		Date date = inputFormat.parse(date_time);
		return new SimpleDateFormat("dd MMM yyyy  HH:mm:ss").format(date);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_TakePhoto:
			// No output file is given, so the camera returns only a small bitmap in the result's
			// "data" extra.
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(intent, CAMERA_REQUEST);
			break;

		case R.id.btn_SendCheckin:
			// Sends the path stored in preferences, which onActivityResult writes after each
			// successful save.
			sendCheckin(shpref.read_Image_path(getActivity()));
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The camera hands the photo back in the "data" extra; it is kept as myCheckin.PNG.
		if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
			Bitmap photo = (Bitmap) data.getExtras().get("data");
			// Creates House_Arrest_Client on external storage if it is missing, so the stream
			// below can open the file.
			photoFile.getParentFile().mkdirs();
			try {
				FileOutputStream out = new FileOutputStream(photoFile);
				// PNG is lossless, so the quality value 100 has no effect.
				photo.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
				// The path is stored, and the preview is set, only after the file has been fully
				// written.
				shpref.write_Image_path(getActivity(), photoFile.getAbsolutePath());
				imageView_CheckinPhoto.setImageBitmap(photo);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// Calling MessageCheckin web service with the photo and the phone's position. Without a photo
	// the image goes empty and the server's refusal is shown.
	private void sendCheckin(String image_path) {
		String image = "";
		try {
			File file = new File(image_path);
			// The buffer is sized from the file's length. A missing file makes FileInputStream
			// throw, so image stays "".
			byte[] bytes = new byte[(int) file.length()];
			DataInputStream dis = new DataInputStream(new FileInputStream(file));
			dis.readFully(bytes);
			dis.close();
			// DEFAULT mode breaks the Base64 text into lines with newlines.
			image = Base64.encodeToString(bytes, Base64.DEFAULT);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Reads a new position for each send; both values are 0 when no provider has one.
		GPSTracker gps = new GPSTracker(getActivity());

		ArrayList<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(7);
		nameValuePair.add(new BasicNameValuePair("felon_id", shpref
				.read_FelonId(getActivity())));
		nameValuePair.add(new BasicNameValuePair("message_id", message_id));
		nameValuePair.add(new BasicNameValuePair("code", code));
		// The server receives "1" or "0", not a boolean.
		nameValuePair.add(new BasicNameValuePair("late", late ? "1" : "0"));
		nameValuePair.add(new BasicNameValuePair("lat", String
				.valueOf(gps.latitude)));
		nameValuePair.add(new BasicNameValuePair("lon", String
				.valueOf(gps.longitude)));
		nameValuePair.add(new BasicNameValuePair("image", image));

		pDialog = new ProgressDialog(getActivity());
		pDialog.setCanceledOnTouchOutside(false);
		// The dialog cannot be closed by the user; only callwebservice dismisses it, once the
		// reply arrives.
		pDialog.setCancelable(false);
		pDialog.setMessage("Please wait...");
		pDialog.show();

		new WebservicePost(getActivity(), WebServiceAddress.MessageCheckin,
				VoluntaryCheckinRequestFragment.this, nameValuePair,
				"MessageCheckin");
	}

	@Override
	public void callwebservice(String result, String web_service_id) {

		// Closes the dialog first, so it goes away whatever the reply is.
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		}

		if (result == null || result.equals("")) {
			Toast.makeText(getActivity(),
					"CONNECTION TIMEOUT\nNO RESPONSE FROM SERVER",
					Toast.LENGTH_SHORT).show();

		} else if (web_service_id.equals("MessageCheckin")) {
			try {
				JSONObject json = new JSONObject(result);
				// "1" means the server accepted the check-in; for any other status its Message is
				// shown and the client stays on this screen.
				if (json.optString("Status").equals("1")) {
					Toast.makeText(getActivity(), json.optString("Message"),
							Toast.LENGTH_SHORT).show();
					gotoCheckinsList();
				} else {
					showDialog("Client", json.optString("Message"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				showDialog("Client", "NO RESPONSE FROM SERVER");
			}
		}
	}

	private void gotoCheckinsList() {
		FragmentManager fragment_manager = getFragmentManager();
		FragmentTransaction fragment_trans = fragment_manager
				.beginTransaction();
		CheckInsListFragment checkInsListFragment = new CheckInsListFragment();
		// Replaces this screen in LogInPageActivity's container, so the host must be that
		// activity.
		fragment_trans.replace(((LogInPageActivity) getActivity())
				.getFragmentContainer().getId(), checkInsListFragment);
		fragment_trans.commit();
	}

	private void showDialog(String title, String message) {
		@SuppressWarnings("deprecation")
		AlertDialog ad = new AlertDialog.Builder(getActivity()).create();
		// The dialog cannot be dismissed by back or by an outside touch, only with Ok.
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
}
