/*
 * Stand-in for Google Play services' GoogleCloudMessaging, which cannot be had here: only the scope
 * constant the app asks a token for.
 */
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {

	public static final String INSTANCE_ID_SCOPE = "GCM";
}
