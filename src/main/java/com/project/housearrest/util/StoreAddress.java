/*
 * Persists a single address string in the private preferences file ble_address under the key
 * "address". saveAddress commits synchronously and overwrites any earlier value. getAddress
 * returns null until something has been saved.
 */
package com.project.housearrest.util;

import android.content.Context;
import android.content.SharedPreferences;

public class StoreAddress {
    private static final String SHARED_PREFER_FILE_NAME = "ble_address";
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    Context context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    public StoreAddress(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(SHARED_PREFER_FILE_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void saveAddress( String address){
        editor.putString("address",address);
        editor.commit();
    }

    public String getAddress(){
        String address = pref.getString("address",null);
        return address;
    }
}
