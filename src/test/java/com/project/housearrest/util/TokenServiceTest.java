/*
 * A token refresh must start TokenService, which logs in again with the stored PIN "2222", stores
 * the returned client, SSN and agent ids, and puts the device token on client 102's row.
 */
package com.project.housearrest.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.project.housearrest.AppTestBase;
import com.project.housearrest.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.WebServiceStub;

public class TokenServiceTest extends AppTestBase {

	@Test
	public void tokenRefreshLogsTheDeviceInAgainWithTheStoredPin() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		new SharedPreference().write_Pin(context, "2222");

		Robolectric.buildService(MyInstanceIDService.class).create().startCommand(0, 1);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(TokenService.class.getName(), started.getComponent().getClassName());

		TokenService service = Robolectric.buildService(TokenService.class, started).create().startCommand(0, 1).get();
		// TokenService works on its own looper, read from a private field, so that looper is idled
		// before settling.
		shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
		settle();

		SharedPreference shpref = new SharedPreference();
		assertEquals("102", shpref.read_FelonId(context));
		assertEquals("987-65-4321", shpref.read_FelonSSN(context));
		assertEquals("8", shpref.read_Agent_Id(context));
		// The expected token is worked out again from the same sender id and scope the app uses,
		// so it must equal the stored DeviceNumber.
		String token = InstanceID.getInstance(context).getToken(context.getString(R.string.gcm_defaultSenderId),
				GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
		for (Map<String, String> client : WebServiceStub.rows("clients")) {
			if (client.get("FelonID").equals("102")) {
				assertEquals(token, client.get("DeviceNumber"));
			}
		}
	}
}
