/*
 * Persists the app's individual values, each in its own Android SharedPreferences file named by a
 * _NAME-style constant and holding one entry under the paired _KEY-style constant. Every value has
 * a write and a read method, and most also have a clear method. Each method opens its file afresh
 * from the Context it is given, so no call depends on an earlier one and nothing needs to run
 * first. Strings go through putString and getString, and the positions and the notification
 * setting through putInt and getInt, all saved with a blocking commit(). A read returns a fixed
 * default when its entry is absent: "", null, "3", 0 or 100, depending on the value.
 */
package com.project.housearrest.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * An instance has no constructor and no state that any method reads before assigning it. Separate
 * instances therefore give the same results, and so does one instance reused across many calls.
 */
public class SharedPreference
{
	/**
	 * Each key and name pair below addresses one stored value: the name string is the preferences
	 * file and the key string is the entry inside it. These strings are what sits on disk.
	 * Changing one makes later reads look in a new, empty file or entry, so they return the
	 * default instead of the value saved earlier.
	 */
	public static final String ADDI_INFO_KEY = "addi_info_key";
	public static final String ADDI_INFO_NAME = "addi_info_name";
	public static final String ADD_CURRENT_LOCATION_KEY = "add_current_location_key";
	public static final String ADD_CURRENT_LOCATION_NAME = "add_current_location_name";
	public static final String AGENT_ID_KEY = "agent_id_key";
	public static final String AGENT_ID_NAME = "agent_id_name";
	public static final String BASE64IMAGE_KEY = "base64image_key";
	public static final String BASE64IMAGE_NAME = "base64image_name";
	public static final String BUILD_KEY = "build_key";
	public static final String BUILD_NAME = "build_name";
	public static final String COMPLEXION_KEY = "complexion_key";
	public static final String COMPLEXION_NAME = "complexion_name";
	public static final String EYE_KEY = "eye_key";
	public static final String EYE_NAME = "eye_name";
	public static final String FELON_ID_KEY = "felon_id_key";
	public static final String FELON_ID_NAME = "felon_id_name";
	public static final String FELON_SSN_KEY = "felon_ssn_key";
	public static final String FELON_SSN_NAME = "felon_ssn_name";
	public static final String HAIR_KEY = "hair_key";
	public static final String HAIR_NAME = "hair_name";
	public static final String HEIGHT_KEY = "height_key";
	public static final String HEIGHT_NAME = "height_name";
	public static final String HOME_COUNTRY_KEY = "home_country_key";
	public static final String HOME_COUNTRY_NAME = "home_country_name";
	public static final String HOME_COUNTY_KEY = "home_county_key";
	public static final String HOME_COUNTY_NAME = "home_county_name";
	public static final String HOME_STATE_KEY = "home_state_key";
	public static final String HOME_STATE_NAME = "home_state_name";
	public static final String HOW_LONG_IN_MONTHS_KEY = "how_long_in_months_key";
	public static final String HOW_LONG_IN_MONTHS_NAME = "how_long_in_months_name";
	public static final String HOW_LONG_IN_YEARS_KEY = "how_long_in_years_key";
	public static final String HOW_LONG_IN_YEARS_NAME = "how_long_in_years_name";
	public static final String ID_KEY = "id_key";
	public static final String ID_NAME = "id_name";
	public static final String IMAGE_PATH_KEY = "image_path_key";
	public static final String IMAGE_PATH_NAME = "image_path_name";
	public static final String LOGIN_KEY = "login_key";
	public static final String LOGIN_NAME = "login_name";
	public static final String L_R_HANDED_KEY = "l_r_handed_key";
	public static final String L_R_HANDED_NAME = "l_r_handed_name";
	public static final String MARITAL_STATUS_KEY = "marital_status_key";
	public static final String MARITAL_STATUS_NAME = "marital_status_name";
	public static final String NOT_PREF_KEY = "not_pref_key";
	/**
	 * Reads and writes both use this exact text as the file name, so saved notification settings
	 * are found only while it stays unchanged.
	 */
	public static final String NOT_PREF_NAME = "noti_pre_name";
	public static final String OBJECT_KEY = "object_key";
	public static final String OBJECT_NAME = "object_name";
	public static final String PICTURE_PATH_KEY = "picture_path_key";
	public static final String PICTURE_PATH_NAME = "picture_path_name";
	public static final String PIN_KEY = "pin_key";
	public static final String PIN_NAME = "pin_name";
	/**
	 * For this pair the file-name constant has no _NAME suffix: PROFILE_DIALOG names the file and
	 * PROFILE_DIALOG_KEY names the entry in it.
	 */
	public static final String PROFILE_DIALOG = "profile_dialog";
	public static final String PROFILE_DIALOG_KEY = "profile_dialog_key";
	public static final String RANDOM_CODE_KEY = "random_code_key";
	public static final String RANDOM_CODE_NAME = "random_code_name";
	public static final String RENT_OR_OWN_KEY = "rent_or_own_key";
	public static final String RENT_OR_OWN_NAME = "rent_or_own_name";
	public static final String RESPONSE_KEY = "response_key";
	public static final String RESPONSE_NAME = "response_name";
	public static final String SELECT_COMPANY_KEY = "select_company_key";
	public static final String SELECT_COMPANY_NAME = "select_company_name";
	public static final String SEX_KEY = "sex_key";
	public static final String SEX_NAME = "sex_name";
	public static final String SOURCE_OF_INCOME_KEY = "source_of_income_key";
	public static final String SOURCE_OF_INCOME_NAME = "source_of_income_name";
	public static final String STATUS_KEY = "status_key";
	public static final String STATUS_NAME = "status_name";
	public static final String TEMP_VIDEO_KEY = "temp_video_key";
	/**
	 * The temp_ video methods use this file and store their path under VIDEO_KEY, the same key the
	 * main video file uses. The two values stay apart because they live in different files.
	 */
	public static final String TEMP_VIDEO_SHARE = "temp_video_share";
	public static final String U_S_CITIZEN_KEY = "u_s_citizen_key";
	public static final String U_S_CITIZEN_NAME = "u_s_citizen_name";
	public static final String U_S_STATUS_KEY = "u_s_status_key";
	public static final String U_S_STATUS_NAME = "u_s_status_name";
	/**
	 * VIDEO_KEY is the entry name inside both VIDEO_SHARE and TEMP_VIDEO_SHARE.
	 */
	public static final String VIDEO_KEY = "video_key";
	public static final String VIDEO_SHARE = "video_share";
	public static final String WEIGHT_KEY = "weight_key";
	public static final String WEIGHT_NAME = "weight_name";
	public static final String WORK_COUNTRY_KEY = "work_country_key";
	public static final String WORK_COUNTRY_NAME = "work_country_name";

	/**
	 * Holds whichever preferences file the most recent call opened. Every method reassigns it
	 * before using it, so a value left by an earlier call never changes a result.
	 */
	SharedPreferences shPref;

	/**
	 * Stores the code as the only entry of the RANDOM_CODE_NAME file and replaces any code written
	 * before.
	 */
	public void write_random_code(Context context, String random_code)
	{
		// MODE_PRIVATE means only this app can open the file. Every method in this class uses the
		// same mode.
		shPref = context.getSharedPreferences(RANDOM_CODE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		// SharedPreferences.Editor treats a null string as removal of the key, so passing null
		// here deletes the entry and the next read returns the "" default.
		editor.putString(RANDOM_CODE_KEY, random_code);
		// commit() writes the file synchronously before returning, so the value is already on disk
		// when this method ends, and a call on the main thread does that disk work there.
		editor.commit();
	}

	/**
	 * Returns the stored code, or "" when none was written or after clear_random_code. A stored
	 * empty code therefore reads the same as no code.
	 */
	public String read_random_code(Context context)
	{
		String random_code;
		shPref = context.getSharedPreferences(RANDOM_CODE_NAME, Context.MODE_PRIVATE);
		// 2nd parameter of the following method is value
		// to be returned when no preference is found.
		random_code = shPref.getString(RANDOM_CODE_KEY, "");
		return random_code;

	}

	/**
	 * Removes the code by emptying the whole RANDOM_CODE_NAME file.
	 */
	public void clear_random_code(Context context)
	{
		shPref = context.getSharedPreferences(RANDOM_CODE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		// clear() wipes every entry in the open file, not just one key. The effect equals removing
		// the code only because nothing else is written to this file.
		editor.clear();
		editor.commit();
	}

	/**
	 * Saves the path string exactly as given. No check is made that a file exists at that path.
	 */
	public void write_picture_path(Context context, String picture_path)
	{
		shPref = context.getSharedPreferences(PICTURE_PATH_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.putString(PICTURE_PATH_KEY, picture_path);
		editor.commit();
	}

	/**
	 * Returns "" when no path is stored, so a caller that opens the path should test for an empty
	 * string first.
	 */
	public String read_picture_path(Context context)
	{
		String picture_path;
		shPref = context.getSharedPreferences(PICTURE_PATH_NAME, Context.MODE_PRIVATE);
		// 2nd parameter of the following method is value
		// to be returned when no preference is found.
		picture_path = shPref.getString(PICTURE_PATH_KEY, "");
		return picture_path;

	}

	/**
	 * Empties only the PICTURE_PATH_NAME file. Other stored paths, such as the image path and the
	 * video paths, are left as they are.
	 */
	public void clear_picture_path(Context context)
	{
		shPref = context.getSharedPreferences(PICTURE_PATH_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Stores the status string as given. Any text is accepted, including "3", which is also what a
	 * read returns when nothing is stored.
	 */
	public void write_status(Context context, String status)
	{
		shPref = context.getSharedPreferences(STATUS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.putString(STATUS_KEY, status);
		editor.commit();
	}

	/**
	 * Unlike most string reads in this class, an absent entry yields "3" rather than "". For
	 * example, a fresh install reads "3"; after write_status(ctx, "1") it reads "1"; after
	 * clear_status it reads "3" again.
	 */
	public String read_status(Context context)
	{
		String status;
		shPref = context.getSharedPreferences(STATUS_NAME, Context.MODE_PRIVATE);
		// 2nd parameter of the following method is value
		// to be returned when no preference is found.
		status = shPref.getString(STATUS_KEY, "3");
		return status;

	}

	/**
	 * After this call read_status reports "3", not an empty value, so callers cannot tell a
	 * cleared status from a stored "3".
	 */
	public void clear_status(Context context)
	{
		shPref = context.getSharedPreferences(STATUS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Keeps a whole encoded image as a single string. Android loads an entire preferences file
	 * into memory the first time it is opened and rewrites the file on each commit, so the cost of
	 * every write and first read grows with the image size.
	 */
	public void write_Base64Image(Context context, String _base64Image)
	{
		shPref = context.getSharedPreferences(BASE64IMAGE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.putString(BASE64IMAGE_KEY, _base64Image);
		editor.commit();
	}

	/**
	 * Returns "" when no image is stored, and callers should treat that as meaning no image before
	 * they try to decode the result.
	 */
	public String read_Base64Image(Context context)
	{
		String _base64Image;
		shPref = context.getSharedPreferences(BASE64IMAGE_NAME, Context.MODE_PRIVATE);
		// 2nd parameter of the following method is value
		// to be returned when no preference is found.
		_base64Image = shPref.getString(BASE64IMAGE_KEY, "");
		return _base64Image;

	}

	/**
	 * Empties the BASE64IMAGE_NAME file, which releases the stored image string from the file on
	 * disk.
	 */
	public void clear_Base64Image(Context context)
	{
		shPref = context.getSharedPreferences(BASE64IMAGE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Stores a path in a file of its own, separate from the picture path, so writing either one
	 * never changes the other.
	 */
	public void write_Image_path(Context context, String _image_path)
	{
		shPref = context.getSharedPreferences(IMAGE_PATH_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.putString(IMAGE_PATH_KEY, _image_path);
		editor.commit();
	}

	/**
	 * Returns "" when no image path has been stored or after clear_Image_Path.
	 */
	public String read_Image_path(Context context)
	{
		String _image_path;
		shPref = context.getSharedPreferences(IMAGE_PATH_NAME, Context.MODE_PRIVATE);
		// 2nd parameter of the following method is value
		// to be returned when no preference is found.
		_image_path = shPref.getString(IMAGE_PATH_KEY, "");
		return _image_path;

	}

	/**
	 * Empties only the IMAGE_PATH_NAME file. The picture path and the encoded image keep their
	 * values.
	 */
	public void clear_Image_Path(Context context)
	{
		shPref = context.getSharedPreferences(IMAGE_PATH_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Stores location data as a JSON string that the caller has already serialised. Nothing here
	 * parses it or checks that it is valid.
	 */
	public void write_Add_Current_Location_json(Context context, String currentLocation_Json)
	{
		shPref = context.getSharedPreferences(ADD_CURRENT_LOCATION_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.putString(ADD_CURRENT_LOCATION_KEY, currentLocation_Json);
		editor.commit();
	}

	/**
	 * Returns "" when nothing is stored, and "" is not valid JSON. A caller that parses the result
	 * must therefore handle the empty case as "no location" before parsing.
	 */
	public String read_Add_Current_Location_json(Context context)
	{
		String currentLocation_Json;
		shPref = context.getSharedPreferences(ADD_CURRENT_LOCATION_NAME, Context.MODE_PRIVATE);
		// 2nd parameter of the following method is value
		// to be returned when no preference is found.
		currentLocation_Json = shPref.getString(ADD_CURRENT_LOCATION_KEY, "");
		return currentLocation_Json;

	}

	/**
	 * Empties the location file, so the next read returns "".
	 */
	public void clear_Add_Current_Location_json(Context context)
	{
		shPref = context.getSharedPreferences(ADD_CURRENT_LOCATION_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Stores the agent id as a string. A null argument removes the entry rather than storing null.
	 */
	public void write_Agent_Id(Context context, String agent_id)
	{
		shPref = context.getSharedPreferences(AGENT_ID_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.putString(AGENT_ID_KEY, agent_id);
		editor.commit();
	}

	/**
	 * An absent entry yields null, not "", so callers must check for null before calling string
	 * methods on the result. For example, it returns null before any write and returns "7" after
	 * write_Agent_Id(ctx, "7").
	 */
	public String read_Agent_Id(Context context)
	{
		String agent_id;
		shPref = context.getSharedPreferences(AGENT_ID_NAME, Context.MODE_PRIVATE);
		// 2nd parameter of the following method is value
		// to be returned when no preference is found.
		agent_id = shPref.getString(AGENT_ID_KEY, null);
		return agent_id;

	}

	/**
	 * Empties the AGENT_ID_NAME file, so read_Agent_Id returns null again.
	 */
	public void clear_Agent_Id(Context context)
	{
		shPref = context.getSharedPreferences(AGENT_ID_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * ID_NAME is a different file from AGENT_ID_NAME, so this id and the agent id are written,
	 * read and cleared independently.
	 */
	public void write_Id(Context context, String id)
	{
		shPref = context.getSharedPreferences(ID_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.putString(ID_KEY, id);
		editor.commit();
	}

	/**
	 * Returns null when no id is stored, in the same way as read_Agent_Id.
	 */
	public String read_Id(Context context)
	{
		String id;
		shPref = context.getSharedPreferences(ID_NAME, Context.MODE_PRIVATE);
		// 2nd parameter of the following method is value
		// to be returned when no preference is found.
		id = shPref.getString(ID_KEY, null);
		return id;

	}

	/**
	 * Empties only the ID_NAME file and leaves the agent id in place.
	 */
	public void clear_Id(Context context)
	{
		shPref = context.getSharedPreferences(ID_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Stores the login response text under LOGIN_NAME. No method in this class empties that file,
	 * so the value stays until it is overwritten, or removed by writing null.
	 */
	public void write_After_Log_In_Response_Value(Context context, String response_value)
	{
		shPref = context.getSharedPreferences(LOGIN_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.putString(LOGIN_KEY, response_value);
		editor.commit();
	}

	/**
	 * Returns "" when no login response has been saved.
	 */
	public String read_After_Log_In_Response_Value(Context context)
	{
		String response_from_Log_in_finished;

		shPref = context.getSharedPreferences(LOGIN_NAME, Context.MODE_PRIVATE);
		// 2nd parameter of the following method is value
		// to be returned when no preference is found.
		response_from_Log_in_finished = shPref.getString(LOGIN_KEY, "");
		return response_from_Log_in_finished;

	}

	/**
	 * With a null context nothing is written and no exception is raised, so the previous value
	 * stays in place and the caller is not told.
	 */
	public void write_ResponseValue(Context context, String response_value)
	{
		if (context != null)
		{
			shPref = context.getSharedPreferences(RESPONSE_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = shPref.edit();
			editor.putString(RESPONSE_KEY, response_value);
			editor.commit();
		}
	}

	/**
	 * Starts from "" so that a null context returns the same result as an absent entry, without
	 * touching storage.
	 */
	public String read_ResponseValue(Context context)
	{
		String response_value = "";
		if (context != null)
		{

			shPref = context.getSharedPreferences(RESPONSE_NAME, Context.MODE_PRIVATE);
			// 2nd parameter of the following method is value
			// to be returned when no preference is found.
			response_value = shPref.getString(RESPONSE_KEY, "");
		}
		return response_value;

	}

	/**
	 * Unlike write_ResponseValue and read_ResponseValue, this method has no null check, so it
	 * needs a non-null context or it throws NullPointerException.
	 */
	public void clear_ResponseValue(Context context)
	{
		shPref = context.getSharedPreferences(RESPONSE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Stores the SSN string in its own file, apart from the felon id, so each one can be cleared
	 * on its own.
	 */
	public void write_FelonSSN(Context context, String felon_ssn)
	{
		shPref = context.getSharedPreferences(FELON_SSN_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.putString(FELON_SSN_KEY, felon_ssn);
		editor.commit();
	}

	/**
	 * Returns null when nothing is stored, whereas read_FelonId returns "". Code that reads both
	 * values needs a different empty check for each.
	 */
	public String read_FelonSSN(Context context)
	{
		String felon_ssn;
		shPref = context.getSharedPreferences(FELON_SSN_NAME, Context.MODE_PRIVATE);
		// 2nd parameter of the following method is value
		// to be returned when no preference is found.
		felon_ssn = shPref.getString(FELON_SSN_KEY, null);
		return felon_ssn;

	}

	/**
	 * Empties the FELON_SSN_NAME file, after which read_FelonSSN returns null.
	 */
	public void clear_FelonSSN(Context context)
	{
		shPref = context.getSharedPreferences(FELON_SSN_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * There is no null check here, although read_profileDiaog has one: a null context throws on
	 * write but reads back as "".
	 */
	public void write_profileDiaog(Context context, String status)
	{
		shPref = context.getSharedPreferences(PROFILE_DIALOG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.putString(PROFILE_DIALOG_KEY, status);
		editor.commit();
	}

	/**
	 * Returns "" both for a null context and when nothing is stored, and the two cases cannot be
	 * told apart from the result.
	 */
	public String read_profileDiaog(Context context)
	{
		String status = "";
		if (context != null)
		{
			shPref = context.getSharedPreferences(PROFILE_DIALOG, Context.MODE_PRIVATE);
			// 2nd parameter of the following method is value
			// to be returned when no preference is found.
			status = shPref.getString(PROFILE_DIALOG_KEY, "");
		}
		return status;

	}

	/**
	 * Needs a non-null context, because, like the write, it opens the file without a null check.
	 */
	public void clear_profileDiaog(Context context)
	{
		shPref = context.getSharedPreferences(PROFILE_DIALOG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Stores the main video path. temp_write_VideoPath writes to a different file and never
	 * overwrites this value.
	 */
	public void write_VideoPath(Context context, String video_path)
	{
		shPref = context.getSharedPreferences(VIDEO_SHARE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.putString(VIDEO_KEY, video_path);
		editor.commit();
	}

	/**
	 * Returns "" for a null context and also when no path has been stored.
	 */
	public String read_VideoPath(Context context)
	{
		String video_path = "";
		if (context != null)
		{
			shPref = context.getSharedPreferences(VIDEO_SHARE, Context.MODE_PRIVATE);
			// 2nd parameter of the following method is value
			// to be returned when no preference is found.
			video_path = shPref.getString(VIDEO_KEY, "");
		}
		return video_path;

	}

	/**
	 * Empties VIDEO_SHARE only, so a path held through the temp_ methods survives this call.
	 */
	public void clear_VideoPath(Context context)
	{
		shPref = context.getSharedPreferences(VIDEO_SHARE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Writes VIDEO_KEY in TEMP_VIDEO_SHARE, so one key name holds a separate value in each file.
	 * For example, after write_VideoPath(ctx, "a") and temp_write_VideoPath(ctx, "b"),
	 * read_VideoPath gives "a" and temp_read_VideoPath gives "b".
	 */
	public void temp_write_VideoPath(Context context, String video_path)
	{
		shPref = context.getSharedPreferences(TEMP_VIDEO_SHARE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.putString(VIDEO_KEY, video_path);
		editor.commit();
	}

	/**
	 * Reads VIDEO_KEY from the temp file. A null context and a missing entry both give "".
	 */
	public String temp_read_VideoPath(Context context)
	{
		String video_path = "";
		if (context != null)
		{
			shPref = context.getSharedPreferences(TEMP_VIDEO_SHARE, Context.MODE_PRIVATE);
			// 2nd parameter of the following method is value
			// to be returned when no preference is found.
			video_path = shPref.getString(VIDEO_KEY, "");

		}
		return video_path;

	}

	/**
	 * Clears the temp file alone, so read_VideoPath still returns the main path afterwards.
	 */
	public void temp_clear_VideoPath(Context context)
	{
		shPref = context.getSharedPreferences(TEMP_VIDEO_SHARE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Stores the felon id as a string in the FELON_ID_NAME file.
	 */
	public void write_FelonId(Context context, String felon_id)
	{
		shPref = context.getSharedPreferences(FELON_ID_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.putString(FELON_ID_KEY, felon_id);
		editor.commit();
	}

	/**
	 * Returns "" when no id is stored, unlike read_FelonSSN, which returns null.
	 */
	public String read_FelonId(Context context)
	{
		String felon_id;
		shPref = context.getSharedPreferences(FELON_ID_NAME, Context.MODE_PRIVATE);
		// 2nd parameter of the following method is value
		// to be returned when no preference is found.
		felon_id = shPref.getString(FELON_ID_KEY, "");
		return felon_id;

	}

	/**
	 * Empties the felon id file, after which read_FelonId returns "".
	 */
	public void clear_FelonId(Context context)
	{
		shPref = context.getSharedPreferences(FELON_ID_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Stores the PIN as a string. It is saved as given in the preferences file, with no
	 * transformation here.
	 */
	public void write_Pin(Context context, String pin)
	{
		shPref = context.getSharedPreferences(PIN_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.putString(PIN_KEY, pin);
		editor.commit();
	}

	/**
	 * Returns null when no PIN is stored, so callers must check for null before comparing or
	 * measuring the result.
	 */
	public String read_Pin(Context context)
	{
		String pin;
		shPref = context.getSharedPreferences(PIN_NAME, Context.MODE_PRIVATE);
		// 2nd parameter of the following method is value
		// to be returned when no preference is found.
		pin = shPref.getString(PIN_KEY, null);
		return pin;

	}

	/**
	 * Empties the PIN file, so read_Pin returns null again.
	 */
	public void clear_Pin(Context context)
	{
		shPref = context.getSharedPreferences(PIN_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Stores the basic sign-up data as one JSON string that is built elsewhere. This method does
	 * not look inside it.
	 */
	public void writeJsonObjectBasicInformation_Signup(Context context, String jsonObjectBasicInfo)
	{
		shPref = context.getSharedPreferences(OBJECT_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.putString(OBJECT_KEY, jsonObjectBasicInfo);
		editor.commit();
	}

	/**
	 * Returns null when nothing is stored, so for this JSON the no-data case is null, while the
	 * location JSON read returns "".
	 */
	public String readJsonObjectBasicInformation_Signup(Context context)
	{
		String jsonObjectBasicInfo;
		shPref = context.getSharedPreferences(OBJECT_NAME, Context.MODE_PRIVATE);
		// 2nd parameter of the following method is value
		// to be returned when no preference is found.
		jsonObjectBasicInfo = shPref.getString(OBJECT_KEY, null);
		return jsonObjectBasicInfo;

	}

	/**
	 * Empties OBJECT_NAME only. The additional-information JSON is kept.
	 */
	public void clearJsonObjectBasicInformation_Signup(Context context)
	{
		shPref = context.getSharedPreferences(OBJECT_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Stores the additional-information JSON in its own file, independent of the basic sign-up
	 * JSON.
	 */
	public void writeJsonObjectAdditionalInformation(Context context, String jsonObjectAdditionalInfo)
	{
		shPref = context.getSharedPreferences(ADDI_INFO_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.putString(ADDI_INFO_KEY, jsonObjectAdditionalInfo);
		editor.commit();
	}

	/**
	 * Returns null when nothing is stored, which matches the basic sign-up read.
	 */
	public String readJsonObjectAdditionalInformation(Context context)
	{
		String jsonObjectAdditionalInfo;
		shPref = context.getSharedPreferences(ADDI_INFO_NAME, Context.MODE_PRIVATE);
		// 2nd parameter of the following method is value
		// to be returned when no preference is found.
		jsonObjectAdditionalInfo = shPref.getString(ADDI_INFO_KEY, null);
		return jsonObjectAdditionalInfo;

	}

	/**
	 * Empties ADDI_INFO_NAME. The basic sign-up JSON under OBJECT_NAME is left as it is.
	 */
	public void clearAddiInfo(Context context)
	{
		shPref = context.getSharedPreferences(ADDI_INFO_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Stores the chosen company id. No method here clears this file, so writing null is the only
	 * way this class removes the value.
	 */
	public void writeCompanyID(Context context, String company_id)
	{
		shPref = context.getSharedPreferences(SELECT_COMPANY_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.putString(SELECT_COMPANY_KEY, company_id);
		editor.commit();
	}

	/**
	 * Returns null when no company id has been stored.
	 */
	public String readCompanyID(Context context)
	{
		String company_id;
		shPref = context.getSharedPreferences(SELECT_COMPANY_NAME, Context.MODE_PRIVATE);
		// 2nd parameter of the following method is value
		// to be returned when no preference is found.
		company_id = shPref.getString(SELECT_COMPANY_KEY, null);
		return company_id;

	}

	/**
	 * Positions are stored with putInt, so every read must use getInt. Reading an int entry with
	 * getString, or a string entry with getInt, throws ClassCastException.
	 */
	public void write_position_spinner_Source_of_Income(Context context, int position)
	{
		shPref = context.getSharedPreferences(SOURCE_OF_INCOME_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.putInt(SOURCE_OF_INCOME_KEY, position);
		editor.commit();
	}

	/**
	 * An absent entry gives 0, the same as a stored 0. For example, a fresh install reads 0; after
	 * writing 2 it reads 2; after clear_position_spinner_Source_of_Income it reads 0 again.
	 */
	public int read_position_spinner_Source_of_Income(Context context)
	{

		int _position;
		shPref = context.getSharedPreferences(SOURCE_OF_INCOME_NAME, Context.MODE_PRIVATE);
		// 2nd parameter of the following method is value
		// to be returned when no preference is found.
		_position = shPref.getInt(SOURCE_OF_INCOME_KEY, 0);
		return _position;

	}

	/**
	 * Empties the source-of-income file, after which the read returns 0.
	 */
	public void clear_position_spinner_Source_of_Income(Context context)
	{
		shPref = context.getSharedPreferences(SOURCE_OF_INCOME_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Stores any int as given. There is no range check against the number of choices shown to the
	 * user.
	 */
	public void write_position_spinner_Marital_Status(Context context, int position)
	{
		shPref = context.getSharedPreferences(MARITAL_STATUS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.putInt(MARITAL_STATUS_KEY, position);
		editor.commit();
	}

	/**
	 * Returns 0 when nothing is stored, so a cleared value and a saved 0 look the same to the
	 * caller.
	 */
	public int read_position_spinner_Marital_Status(Context context)
	{
		int _position;
		shPref = context.getSharedPreferences(MARITAL_STATUS_NAME, Context.MODE_PRIVATE);
		// 2nd parameter of the following method is value
		// to be returned when no preference is found.
		_position = shPref.getInt(MARITAL_STATUS_KEY, 0);
		return _position;

	}

	/**
	 * Empties only the marital-status file. Every other position keeps its value.
	 */
	public void clear_position_spinner_Marital_Status(Context context)
	{
		shPref = context.getSharedPreferences(MARITAL_STATUS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Stores the rent-or-own position with putInt in a file of its own.
	 */
	public void write_position_spinner_Rent_or_Own(Context context, int position)
	{
		shPref = context.getSharedPreferences(RENT_OR_OWN_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.putInt(RENT_OR_OWN_KEY, position);
		editor.commit();
	}

	/**
	 * Returns 0 when absent, following the same default as every other position read.
	 */
	public int read_position_spinner_Rent_or_Own(Context context)
	{

		int _position;
		shPref = context.getSharedPreferences(RENT_OR_OWN_NAME, Context.MODE_PRIVATE);
		// 2nd parameter of the following method is value
		// to be returned when no preference is found.
		_position = shPref.getInt(RENT_OR_OWN_KEY, 0);
		return _position;

	}

	public void clear_position_spinner_Rent_or_Own(Context context)
	{
		shPref = context.getSharedPreferences(RENT_OR_OWN_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Stores the notification setting as an int in its own file, and accepts any value without a
	 * range check.
	 */
	public void write_NotificationPref(Context context, int noti_pref)
	{
		shPref = context.getSharedPreferences(NOT_PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.putInt(NOT_PREF_KEY, noti_pref);
		editor.commit();
	}

	/**
	 * The default is 100, not 0 as it is for the positions. For example, it reads 100 before any
	 * write; after write_NotificationPref(ctx, 0) it reads 0; after clear_NotificationPref it
	 * reads 100 again.
	 */
	public int read_NotificationPref(Context context)
	{
		int notificationPref;
		shPref = context.getSharedPreferences(NOT_PREF_NAME, Context.MODE_PRIVATE);
		// 2nd parameter of the following method is value
		// to be returned when no preference is found.
		notificationPref = shPref.getInt(NOT_PREF_KEY, 100);
		return notificationPref;

	}

	/**
	 * Empties the notification file, so the next read falls back to 100.
	 */
	public void clear_NotificationPref(Context context)
	{
		shPref = context.getSharedPreferences(NOT_PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Months and years are kept in separate files, so writing one leaves the other unchanged.
	 * Callers that reset the duration must clear both.
	 */
	public void write_position_spinner_How_Long_in_Months(Context context, int position)
	{
		shPref = context.getSharedPreferences(HOW_LONG_IN_MONTHS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.putInt(HOW_LONG_IN_MONTHS_KEY, position);
		editor.commit();
	}

	/**
	 * Returns the stored months position, or 0 when absent.
	 */
	public int read_position_spinner_How_Long_in_Months(Context context)
	{

		int _position;
		shPref = context.getSharedPreferences(HOW_LONG_IN_MONTHS_NAME, Context.MODE_PRIVATE);
		// 2nd parameter of the following method is value
		// to be returned when no preference is found.
		_position = shPref.getInt(HOW_LONG_IN_MONTHS_KEY, 0);
		return _position;

	}

	public void clear_position_spinner_How_Long_in_Months(Context context)
	{
		shPref = context.getSharedPreferences(HOW_LONG_IN_MONTHS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Stores the years position in a file apart from the months position.
	 */
	public void write_position_spinner_How_Long_in_Years(Context context, int position)
	{
		shPref = context.getSharedPreferences(HOW_LONG_IN_YEARS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.putInt(HOW_LONG_IN_YEARS_KEY, position);
		editor.commit();
	}

	/**
	 * Returns the stored years position, or 0 when absent.
	 */
	public int read_position_spinner_How_Long_in_Years(Context context)
	{

		int _position;
		shPref = context.getSharedPreferences(HOW_LONG_IN_YEARS_NAME, Context.MODE_PRIVATE);
		// 2nd parameter of the following method is value
		// to be returned when no preference is found.
		_position = shPref.getInt(HOW_LONG_IN_YEARS_KEY, 0);
		return _position;

	}

	public void clear_position_spinner_How_Long_in_Years(Context context)
	{
		shPref = context.getSharedPreferences(HOW_LONG_IN_YEARS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Stores the U.S. status position. It is independent of the citizen position, although the two
	 * names are alike.
	 */
	public void write_position_spinner_U_S_Status(Context context, int position)
	{
		shPref = context.getSharedPreferences(U_S_STATUS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.putInt(U_S_STATUS_KEY, position);
		editor.commit();
	}

	public int read_position_spinner_U_S_Status(Context context)
	{

		int _position;
		shPref = context.getSharedPreferences(U_S_STATUS_NAME, Context.MODE_PRIVATE);
		// 2nd parameter of the following method is value
		// to be returned when no preference is found.
		_position = shPref.getInt(U_S_STATUS_KEY, 0);
		return _position;

	}

	public void clear_position_spinner_U_S_Status(Context context)
	{
		shPref = context.getSharedPreferences(U_S_STATUS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Stores the citizen position in U_S_CITIZEN_NAME, a different file from U_S_STATUS_NAME.
	 */
	public void write_position_spinner_U_S_Citizen(Context context, int position)
	{
		shPref = context.getSharedPreferences(U_S_CITIZEN_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.putInt(U_S_CITIZEN_KEY, position);
		editor.commit();
	}

	/**
	 * Returns 0 when absent, in the same way as the U.S. status read.
	 */
	public int read_position_spinner_U_S_Citizen(Context context)
	{
		int _position;
		shPref = context.getSharedPreferences(U_S_CITIZEN_NAME, Context.MODE_PRIVATE);
		// 2nd parameter of the following method is value
		// to be returned when no preference is found.
		_position = shPref.getInt(U_S_CITIZEN_KEY, 0);
		return _position;

	}

	public void clear_position_spinner_U_S_Citizen(Context context)
	{
		shPref = context.getSharedPreferences(U_S_CITIZEN_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Stores the sex position as an int with putInt.
	 */
	public void write_position_spinner_Sex(Context context, int position)
	{
		shPref = context.getSharedPreferences(SEX_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.putInt(SEX_KEY, position);
		editor.commit();
	}

	public int read_position_spinner_Sex(Context context)
	{
		int _position;
		shPref = context.getSharedPreferences(SEX_NAME, Context.MODE_PRIVATE);
		// 2nd parameter of the following method is value
		// to be returned when no preference is found.
		_position = shPref.getInt(SEX_KEY, 0);
		return _position;

	}

	public void clear_position_spinner_Sex(Context context)
	{
		shPref = context.getSharedPreferences(SEX_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Stores the height as a position int, not as a measurement.
	 */
	public void write_position_spinner_Height(Context context, int position)
	{
		shPref = context.getSharedPreferences(HEIGHT_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.putInt(HEIGHT_KEY, position);
		editor.commit();
	}

	/**
	 * Returns the stored height position, or 0 when absent.
	 */
	public int read_position_spinner_Height(Context context)
	{
		int _position;
		shPref = context.getSharedPreferences(HEIGHT_NAME, Context.MODE_PRIVATE);
		// 2nd parameter of the following method is value
		// to be returned when no preference is found.
		_position = shPref.getInt(HEIGHT_KEY, 0);
		return _position;

	}

	public void clear_position_spinner_Height(Context context)
	{
		shPref = context.getSharedPreferences(HEIGHT_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Stores the weight as a position int, in the same way as the height.
	 */
	public void write_position_spinner_Weight(Context context, int position)
	{
		shPref = context.getSharedPreferences(WEIGHT_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.putInt(WEIGHT_KEY, position);
		editor.commit();
	}

	public int read_position_spinner_Weight(Context context)
	{
		int _position;
		shPref = context.getSharedPreferences(WEIGHT_NAME, Context.MODE_PRIVATE);
		// 2nd parameter of the following method is value
		// to be returned when no preference is found.
		_position = shPref.getInt(WEIGHT_KEY, 0);
		return _position;
	}

	public void clear_position_spinner_Weight(Context context)
	{
		shPref = context.getSharedPreferences(WEIGHT_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Stores the eye position in the EYE_NAME file.
	 */
	public void write_position_spinner_Eye(Context context, int position)
	{
		shPref = context.getSharedPreferences(EYE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.putInt(EYE_KEY, position);
		editor.commit();
	}

	public int read_position_spinner_Eye(Context context)
	{
		int _position;
		shPref = context.getSharedPreferences(EYE_NAME, Context.MODE_PRIVATE);
		// 2nd parameter of the following method is value
		// to be returned when no preference is found.
		_position = shPref.getInt(EYE_KEY, 0);
		return _position;
	}

	public void clear_position_spinner_Eye(Context context)
	{
		shPref = context.getSharedPreferences(EYE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Stores the hair position. Like every write in this class, it commits before it returns.
	 */
	public void write_position_spinner_Hair(Context context, int position)
	{
		shPref = context.getSharedPreferences(HAIR_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.putInt(HAIR_KEY, position);
		editor.commit();

	}

	public int read_position_spinner_Hair(Context context)
	{
		int _position;
		shPref = context.getSharedPreferences(HAIR_NAME, Context.MODE_PRIVATE);
		// 2nd parameter of the following method is value
		// to be returned when no preference is found.
		_position = shPref.getInt(HAIR_KEY, 0);
		return _position;
	}

	public void clear_position_spinner_Hair(Context context)
	{
		shPref = context.getSharedPreferences(HAIR_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Stores the complexion position with putInt in its own file.
	 */
	public void write_position_spinner_Complexion(Context context, int position)
	{
		shPref = context.getSharedPreferences(COMPLEXION_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.putInt(COMPLEXION_KEY, position);
		editor.commit();

	}

	public int read_position_spinner_Complexion(Context context)
	{
		int _position;
		shPref = context.getSharedPreferences(COMPLEXION_NAME, Context.MODE_PRIVATE);
		// 2nd parameter of the following method is value
		// to be returned when no preference is found.
		_position = shPref.getInt(COMPLEXION_KEY, 0);
		return _position;
	}

	public void clear_position_spinner_Complexion(Context context)
	{
		shPref = context.getSharedPreferences(COMPLEXION_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Stores the build position as given.
	 */
	public void write_position_spinner_Build(Context context, int position)
	{
		shPref = context.getSharedPreferences(BUILD_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.putInt(BUILD_KEY, position);
		editor.commit();

	}

	public int read_position_spinner_Build(Context context)
	{
		int _position;
		shPref = context.getSharedPreferences(BUILD_NAME, Context.MODE_PRIVATE);
		// 2nd parameter of the following method is value
		// to be returned when no preference is found.
		_position = shPref.getInt(BUILD_KEY, 0);
		return _position;
	}

	public void clear_position_spinner_Build(Context context)
	{
		shPref = context.getSharedPreferences(BUILD_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Stores the l_r_handed position in L_R_HANDED_NAME.
	 */
	public void write_position_spinner_l_r_handed(Context context, int position)
	{
		shPref = context.getSharedPreferences(L_R_HANDED_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.putInt(L_R_HANDED_KEY, position);
		editor.commit();

	}

	public int read_position_spinner_l_r_handed(Context context)
	{
		int _position;
		shPref = context.getSharedPreferences(L_R_HANDED_NAME, Context.MODE_PRIVATE);
		// 2nd parameter of the following method is value
		// to be returned when no preference is found.
		_position = shPref.getInt(L_R_HANDED_KEY, 0);
		return _position;
	}

	public void clear_position_spinner_l_r_handed(Context context)
	{
		shPref = context.getSharedPreferences(L_R_HANDED_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Stores the home country position. It is independent of the state and county positions, so
	 * changing the country here does not reset them.
	 */
	public void write_position_spinner_Home_country(Context context, int position)
	{
		shPref = context.getSharedPreferences(HOME_COUNTRY_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.putInt(HOME_COUNTRY_KEY, position);
		editor.commit();
	}

	public int read_position_spinner_Home_country(Context context)
	{
		int _position;
		shPref = context.getSharedPreferences(HOME_COUNTRY_NAME, Context.MODE_PRIVATE);
		// 2nd parameter of the following method is value
		// to be returned when no preference is found.
		_position = shPref.getInt(HOME_COUNTRY_KEY, 0);
		return _position;
	}

	public void clear_position_spinner_Home_country(Context context)
	{
		shPref = context.getSharedPreferences(HOME_COUNTRY_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Stores the home state position apart from the country. A state position saved for one
	 * country stays in place after the country changes unless the caller clears it.
	 */
	public void write_position_spinner_home_State(Context context, int position)
	{
		shPref = context.getSharedPreferences(HOME_STATE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.putInt(HOME_STATE_KEY, position);
		editor.commit();
	}

	/**
	 * Returns the stored state position, or 0 when absent.
	 */
	public int read_position_spinner_home_State(Context context)
	{
		int _position;
		shPref = context.getSharedPreferences(HOME_STATE_NAME, Context.MODE_PRIVATE);
		// 2nd parameter of the following method is value
		// to be returned when no preference is found.
		_position = shPref.getInt(HOME_STATE_KEY, 0);
		return _position;
	}

	public void clear_position_spinner_home_State(Context context)
	{
		shPref = context.getSharedPreferences(HOME_STATE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Stores the home county position, independent of both the country and the state.
	 */
	public void write_position_spinner_home_County(Context context, int position)
	{
		shPref = context.getSharedPreferences(HOME_COUNTY_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.putInt(HOME_COUNTY_KEY, position);
		editor.commit();
	}

	public int read_position_spinner_home_County(Context context)
	{
		int _position;
		shPref = context.getSharedPreferences(HOME_COUNTY_NAME, Context.MODE_PRIVATE);
		// 2nd parameter of the following method is value
		// to be returned when no preference is found.
		_position = shPref.getInt(HOME_COUNTY_KEY, 0);
		return _position;
	}

	public void clear_position_spinner_home_County(Context context)
	{
		shPref = context.getSharedPreferences(HOME_COUNTY_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Stores the work country position in a file of its own, separate from the home country.
	 */
	public void write_position_spinner_work_country(Context context, int position)
	{
		shPref = context.getSharedPreferences(WORK_COUNTRY_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.putInt(WORK_COUNTRY_KEY, position);
		editor.commit();
	}

	public int read_position_spinner_work_country(Context context)
	{
		int _position;
		shPref = context.getSharedPreferences(WORK_COUNTRY_NAME, Context.MODE_PRIVATE);
		// 2nd parameter of the following method is value
		// to be returned when no preference is found.
		_position = shPref.getInt(WORK_COUNTRY_KEY, 0);
		return _position;
	}

	/**
	 * Empties only the work country file. The home country, state and county keep their values.
	 */
	public void clear_position_spinner_work_country(Context context)
	{
		shPref = context.getSharedPreferences(WORK_COUNTRY_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPref.edit();
		editor.clear();
		editor.commit();
	}
}
