/*
 * Stand-in for the Samsung Pass SDK's Spass (not served anywhere reachable): only the members the
 * app calls. By default it is a phone without a fingerprint sensor; a run or a test may switch the
 * sensor on with setFingerprintSensor(true).
 */
package com.samsung.android.sdk.pass;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class Spass {

	public static final int DEVICE_FINGERPRINT = 0;

	private static boolean fingerprintSensor = false;

	public static void setFingerprintSensor(boolean present) {
		fingerprintSensor = present;
	}

	public void initialize(Context context) throws SsdkUnsupportedException {
	}

	public boolean isFeatureEnabled(int type) {
		return type == DEVICE_FINGERPRINT && fingerprintSensor;
	}
}
