package com.project.housearrest.util;

import android.content.Context;

/**
 * Keeps whether the bracelet is connected, as BLEConnected does, but in its own private
 * "ble_connected_service" preferences file.
 */
public class BLEConnectedService extends BLEConnected {
    private static final String SHARED_PREFER_FILE_NAME = "ble_connected_service";

    public BLEConnectedService(Context context) {
        super(context, SHARED_PREFER_FILE_NAME);
    }
}
