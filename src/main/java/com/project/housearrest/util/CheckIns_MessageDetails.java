/*
 * Holds one check-in request's six text fields and can be written into a Parcel and rebuilt from
 * it, so lists of requests can be passed in Intents and Bundles. writeToParcel and the Parcel
 * constructor handle the fields in the same fixed order, and CREATOR uses that constructor to
 * rebuild each item. The getters and setters have no logic.
 */
package com.project.housearrest.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One check-in request from the MessageScreen reply. Parcelable, because the list hands the whole
 * list to the fingerprint screen.
 */
public class CheckIns_MessageDetails implements Parcelable {

	/**
	 * All six are kept as the reply's text, with no parsing.
	 */
	private String date_time, message, status, message_id, request_type, code;

	public CheckIns_MessageDetails() {
	}

	protected CheckIns_MessageDetails(Parcel in) {
		// Must read the fields in the order writeToParcel writes them; adding or moving a field
		// means changing both methods.
		date_time = in.readString();
		message = in.readString();
		status = in.readString();
		message_id = in.readString();
		request_type = in.readString();
		code = in.readString();
	}

	/**
	 * Android looks up this static CREATOR field to rebuild items and arrays from a Parcel.
	 */
	public static final Creator<CheckIns_MessageDetails> CREATOR = new Creator<CheckIns_MessageDetails>() {
		@Override
		public CheckIns_MessageDetails createFromParcel(Parcel in) {
			return new CheckIns_MessageDetails(in);
		}

		@Override
		public CheckIns_MessageDetails[] newArray(int size) {
			return new CheckIns_MessageDetails[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(date_time);
		dest.writeString(message);
		dest.writeString(status);
		dest.writeString(message_id);
		dest.writeString(request_type);
		dest.writeString(code);
	}

	public String getDate_time() {
		return date_time;
	}

	public void setDate_time(String date_time) {
		this.date_time = date_time;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage_id() {
		return message_id;
	}

	public void setMessage_id(String message_id) {
		this.message_id = message_id;
	}

	public String getRequest_type() {
		return request_type;
	}

	public void setRequest_type(String request_type) {
		this.request_type = request_type;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
