package com.project.housearrest.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the speedometer needle's last target value in the private "speed_preference" preferences
 * file.
 */
public class SpeedPreference {
    private static final String SHARED_PREFER_FILE_NAME = "speed_preference";
    int PRIVATE_MODE = 0;
    Context context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    public SpeedPreference(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(SHARED_PREFER_FILE_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void setPreviousNeedleValue(String value) {
        editor.putString("previous_needle_value", value);
        editor.commit();
    }

    public String getPreviousNeedleValue() {
        // Returns "0", the gauge's start, until a value has been set.
        return pref.getString("previous_needle_value", "0");
    }
}
