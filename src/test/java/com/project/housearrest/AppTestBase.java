package com.project.housearrest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.project.housearrest.activity.ConnectionService;
import com.project.housearrest.activity.LogInPageActivity;
import com.project.housearrest.util.SharedPreference;

import java.util.Map;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.WebServiceStub;

/**
 * The phone and the web service every test starts from: the stand-in server up with its seed
 * state, a phone with Bluetooth LE, an enabled adapter, GPS on at (LAT, LON), a network, and
 * bound services created for real; the home screen's static Bluetooth fields start empty.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	public static final double LAT = 30.267153;
	public static final double LON = -97.743057;

	private static PausedExecutorService executor;

	@Before
	public void setUpPhoneAndServer() throws Exception {
		WebServiceStub.start();
		WebServiceStub.reset();
		executor = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(executor);

		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().enable();
		LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(LAT);
		location.setLongitude(LON);
		shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

		// bindService creates the real service and hands its binder over, as the phone does.
		System.setProperty("robolectric.bindRealServices", "true");
		LogInPageActivity.mBluetoothLeService = null;
		LogInPageActivity.mConnected = false;
		ConnectionService.mBluetoothLeService = null;
	}

	/** Runs the queued web service calls and the main looper until nothing is left to do. */
	protected static void settle() {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		for (int round = 0; round < 100; round++) {
			main.idle();
			if (!executor.hasQueuedTasks()) {
				return;
			}
			executor.runAll();
		}
	}

	/** Stores a seed client's ids as a log-in with its PIN does. */
	protected static void loggedIn(String felonId) {
		Context context = RuntimeEnvironment.getApplication();
		for (Map<String, String> client : WebServiceStub.rows("clients")) {
			if (client.get("FelonID").equals(felonId)) {
				SharedPreference shpref = new SharedPreference();
				shpref.write_Pin(context, client.get("PIN"));
				shpref.write_FelonId(context, felonId);
				shpref.write_FelonSSN(context, client.get("SSN"));
				shpref.write_Agent_Id(context, client.get("AgentID"));
				shpref.write_status(context, "1");
			}
		}
	}
}
