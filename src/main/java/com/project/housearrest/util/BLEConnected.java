package com.project.housearrest.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps whether the bracelet is connected in the private "ble_connected" preferences file.
 */
public class BLEConnected {
    private static final String SHARED_PREFER_FILE_NAME = "ble_connected";
    int PRIVATE_MODE = 0;
    Context context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    public BLEConnected(Context context) {
        this(context, SHARED_PREFER_FILE_NAME);
    }

    protected BLEConnected(Context context, String fileName) {
        this.context = context;
        pref = context.getSharedPreferences(fileName, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void setState(boolean state){
        editor.putBoolean("state",state);
        editor.commit();
    }

    public boolean getState(){
        // False until setState has been called.
        return pref.getBoolean("state",false);
    }
}
