/*
 * Stand-in for Google Play services' Instance ID (com.google.android.gms.iid), which cannot be had
 * here: only the members the app calls. The token is derived from the app's package and the
 * arguments, so the same app, sender and scope always get the same token.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class InstanceID {

	private final Context context;

	private InstanceID(Context context) {
		this.context = context;
	}

	public static InstanceID getInstance(Context context) {
		return new InstanceID(context);
	}

	public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
		String seed = context.getPackageName() + "|" + authorizedEntity + "|" + scope;
		return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
	}
}
