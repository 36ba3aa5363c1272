/*
 * Adapter that shows check-in messages as rows of the activity_check_ins layout, each with a
 * formatted time, a request type and a status tick. getView inflates a fresh row for each position
 * and passes the item's date_time string through convertTime to move it from UTC into the device
 * zone. It then picks the row's texts and icon from exact string matches on the item's message and
 * status fields.
 */
package com.project.housearrest.customadapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.housearrest.R;
import com.project.housearrest.util.CheckIns_MessageDetails;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@SuppressLint({ "ViewHolder", "InflateParams", "SimpleDateFormat" })
public class ListCheckInCustomAdapter extends BaseAdapter {
	private ImageView imageView_ShowStatus;
	private TextView tv_date, tv_Message;
	private ArrayList<CheckIns_MessageDetails> msgDetails_List = new ArrayList<CheckIns_MessageDetails>();
	private Activity activity;

	public ListCheckInCustomAdapter(Activity activity, ArrayList<CheckIns_MessageDetails> msg_dtls) {
		this.activity = activity;
		this.msgDetails_List = msg_dtls;
	}

	@Override
	public int getCount() {
		return msgDetails_List.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vi = inflater.inflate(R.layout.activity_check_ins, null);

		tv_date = (TextView) vi.findViewById(R.id.tv_date);
		tv_Message = (TextView) vi.findViewById(R.id.tv_Message);
		imageView_ShowStatus = (ImageView) vi.findViewById(R.id.imageView_ShowStatus);

		CheckIns_MessageDetails chkin_dtls = msgDetails_List.get(pos);
		try {
			tv_date.setText(convertTime(chkin_dtls.getDate_time().toString()));
			// Only a trimmed message exactly equal to "Voluntary check-in" gets the voluntary
			// label. Any other text, including a difference in letter case, shows as a random
			// request.
			if (chkin_dtls.getMessage().toString().trim().equals("Voluntary check-in")) {
				tv_Message.setText("Voluntary Check-in Request");
			} 
			else {
				tv_Message.setText("Random Check-in Request");
			}
			// The tick is set only for the status "Received". Other statuses leave the image as
			// the layout defines it.
			if (chkin_dtls.getStatus().toString().trim().equals("Received")) {
				imageView_ShowStatus.setImageResource(R.drawable.green_right_tick);
			}
		} 
		catch (ParseException e) {
			// Parsing runs first in the block, so a date that fails to parse skips the message and
			// status steps too, and the row keeps the layout's defaults.
			e.printStackTrace();
		}

		return vi;
	}

	/*
	 * TO CONVERT SERVER RETURN TIME INTO CURRENT TIME ZONE
	 */
	private String convertTime(String date_time) throws ParseException {
		// Input
		String inputPattern = "yyyy-MM-dd HH:mm:ss";
		// Output
		String outputPattern = "dd MMM yyyy  HH:mm:ss";
		SimpleDateFormat inputFormat = null;
		SimpleDateFormat outputFormat = null;
		Date date = null;
		String str = "";
		// An empty string skips parsing and returns "", leaving the date text blank.
		if (!date_time.equals("") && date_time != null && date_time.length() != 0) {
			inputFormat = new SimpleDateFormat(inputPattern, Locale.US);
			// Server times are read as UTC, while outputFormat uses the device zone. Both use the
			// 24-hour HH the server writes, so 10:05:00 UTC shows as 15:35:00 at UTC+5:30.
			inputFormat.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
			outputFormat = new SimpleDateFormat(outputPattern);

			date = inputFormat.parse(date_time);
			// The output has an abbreviated month name in the device's default locale, with two
			// spaces between the date and the time.
			str = outputFormat.format(date);
		}

		return str;
	}
}
