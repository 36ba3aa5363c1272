/*
 * Stand-in for the Samsung Pass SDK's SpassFingerprint (not served anywhere reachable): only the
 * members the app calls. By default no finger is registered and a check fails; a run or a test
 * may register a finger with setRegisteredFinger(true) and choose the outcome of the next checks
 * with setIdentifyResult(STATUS_...). startIdentify reports the outcome from the main thread, as
 * the sensor does once the finger has been read.
 */
package com.samsung.android.sdk.pass;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpassFingerprint {

	public static final int STATUS_SUCCESS = 0;
	public static final int STATUS_FAILED = 1;

	private static boolean registeredFinger = false;
	private static int identifyResult = STATUS_FAILED;

	public interface IdentifyListener {
		void onFinished(int eventStatus);
	}

	public static void setRegisteredFinger(boolean registered) {
		registeredFinger = registered;
	}

	public static void setIdentifyResult(int eventStatus) {
		identifyResult = eventStatus;
	}

	public SpassFingerprint(Context context) {
	}

	public boolean hasRegisteredFinger() {
		return registeredFinger;
	}

	public void startIdentify(final IdentifyListener listener) {
		final int eventStatus = identifyResult;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onFinished(eventStatus);
			}
		});
	}
}
