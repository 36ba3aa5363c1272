/*
 * When the instance ID token is refreshed, starts TokenService so that the new token is fetched
 * and sent to the server again.
 */
package com.project.housearrest.util;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class MyInstanceIDService extends InstanceIDListenerService {
	@Override
	public void onTokenRefresh() {
		refreshAllTokens();
	}

	private void refreshAllTokens() {
		startService(new Intent(getApplicationContext(), TokenService.class));
	}
}
