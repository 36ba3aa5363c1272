/*
 * Exercises the bracelet journey under Robolectric. The scan screen lists a shadow Bluetooth
 * device, and picking it opens home with the device's name and address. A simulated GATT
 * connection then switches client 101's PairedStatus row in the web-service stub between "0" and
 * "1". Every test starts from client 101 logged in and one named remote device taken from the
 * application's adapter. braceletConnects() gives the service set only to GATT objects that
 * already exist, so it must run after the app has connected. Other tests cover the menu and
 * scoreboard disconnects, reporting on resume, a link that arrives before the service is bound,
 * reconnecting from the stored address, and a switched-off adapter.
 */
package com.project.housearrest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.project.housearrest.AppTestBase;
import com.project.housearrest.R;
import com.project.housearrest.fragment.ScoreBoard_Page_Fragment;
import com.project.housearrest.util.BLEConnected;
import com.project.housearrest.util.BLEConnectedService;
import com.project.housearrest.util.StoreAddress;

import java.util.Map;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.WebServiceStub;

/** J13: scan, pick and connect the bracelet, report its state, disconnect and reconnect. */
public class BraceletTest extends AppTestBase {

	/**
	 * The scan row, the launch intent and the stored address are all compared against this one
	 * address.
	 */
	private static final String ADDRESS = "AA:BB:CC:DD:EE:01";
	/**
	 * The Link Loss service and its Alert Level characteristic, written as full 128-bit UUIDs. The
	 * app registers the characteristic's UUID as BleDevice, which the first test checks.
	 */
	private static final String LINK_LOSS = "00001803-0000-1000-8000-00805f9b34fb";
	private static final String ALERT_LEVEL = "00002a06-0000-1000-8000-00805f9b34fb";
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Taken from the application's BluetoothManager, so shadowOf(adapter) sees the scan callbacks
	 * and the enabled state that the activities use.
	 */
	private final BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
	private BluetoothDevice device;

	@Before
	public void bracelet() {
		// Every test acts as client 101, whose row client101() reads back.
		loggedIn("101");
		device = adapter.getRemoteDevice(ADDRESS);
		// The scan row and the EXTRAS_DEVICE_NAME extra are expected to carry this name.
		shadowOf(device).setName("Bracelet");
	}

	/**
	 * Scans the stub's clients table for FelonID 101. It returns null when no row matches, and
	 * pairedStatus() would then throw a NullPointerException.
	 */
	private static Map<String, String> client101() {
		for (Map<String, String> client : WebServiceStub.rows("clients")) {
			if (client.get("FelonID").equals("101")) {
				return client;
			}
		}
		return null;
	}

	/**
	 * The stub keeps PairedStatus as the strings "0" and "1", and the tests compare those strings.
	 */
	private static String pairedStatus() {
		return client101().get("PairedStatus");
	}

	/** The bracelet, which offers a Link Loss service with its Alert Level, takes the app's connection. */
	private void braceletConnects() {
		BluetoothGattService linkLoss = new BluetoothGattService(UUID.fromString(LINK_LOSS),
				BluetoothGattService.SERVICE_TYPE_PRIMARY);
		linkLoss.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(ALERT_LEVEL),
				BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
		// Services are added only to GATT objects that exist at this point. A GATT the app opens
		// later would discover nothing.
		for (BluetoothGatt gatt : shadowOf(device).getBluetoothGatts()) {
			shadowOf(gatt).addDiscoverableService(linkLoss);
		}
		// Reports the link up with GATT_SUCCESS. The registration is read from the stub only after
		// settle().
		shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
		settle();
	}

	/**
	 * Builds the broadcast for a dropped low-level link and names the device that went. The tests
	 * expect the app to react only when that device is the bracelet.
	 */
	private static Intent aclDisconnected(BluetoothDevice which) {
		return new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, which);
	}

	/**
	 * Launches home as the scan screen's pick would, carrying the bracelet's name and address.
	 */
	private ActivityController<LogInPageActivity> homeController() {
		Intent intent = new Intent(app, LogInPageActivity.class)
				.putExtra(LogInPageActivity.EXTRAS_DEVICE_NAME, "Bracelet")
				.putExtra(LogInPageActivity.EXTRAS_DEVICE_ADDRESS, ADDRESS);
		return Robolectric.buildActivity(LogInPageActivity.class, intent);
	}

	private LogInPageActivity homeWithBracelet() {
		LogInPageActivity home = homeController().setup().get();
		settle();
		return home;
	}

	/**
	 * Home can add more than one scoreboard fragment. The loop keeps the last one in
	 * getFragments() order and returns null if there is none.
	 */
	private static ScoreBoard_Page_Fragment lastScoreboard(LogInPageActivity home) {
		ScoreBoard_Page_Fragment last = null;
		for (Fragment fragment : home.getFragmentManager().getFragments()) {
			if (fragment instanceof ScoreBoard_Page_Fragment) {
				last = (ScoreBoard_Page_Fragment) fragment;
			}
		}
		return last;
	}

	@Test
	public void scanPickConnectReportAndLoseTheBracelet() {
		BLEScanActivity scan = Robolectric.buildActivity(BLEScanActivity.class).setup().get();
		// Hands the device to the single LE scan callback the scan screen registered, with an RSSI
		// of -60 and empty advertising data.
		shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, -60, new byte[0]);
		ListView list = scan.findViewById(R.id.lv_devices);
		// Builds row 0 straight from the adapter, because the ListView has had no layout pass.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Bracelet", ((TextView) row.findViewById(R.id.device_name)).getText().toString());
		assertEquals(ADDRESS, ((TextView) row.findViewById(R.id.device_address)).getText().toString());

		// Tapping the row must start home with the device extras and finish the scan screen.
		shadowOf(list).performItemClick(0);
		Intent picked = shadowOf(scan).getNextStartedActivity();
		assertEquals(LogInPageActivity.class.getName(), picked.getComponent().getClassName());
		assertEquals("Bracelet", picked.getStringExtra(LogInPageActivity.EXTRAS_DEVICE_NAME));
		assertEquals(ADDRESS, picked.getStringExtra(LogInPageActivity.EXTRAS_DEVICE_ADDRESS));
		assertTrue(scan.isFinishing());

		// Home is built from the very intent the scan screen started.
		LogInPageActivity home = Robolectric.buildActivity(LogInPageActivity.class, picked).setup().get();
		settle();
		// Exactly one GATT means home connected once. PairedStatus stays "0" until the link comes
		// up.
		assertEquals(1, shadowOf(device).getBluetoothGatts().size());
		assertEquals("0", pairedStatus());

		braceletConnects();
		assertEquals("1", pairedStatus());
		// the registration names the bracelet by the uuid its services gave
		assertEquals(ALERT_LEVEL, client101().get("BleDevice"));
		assertEquals(ADDRESS, new StoreAddress(app).getAddress());
		// Once connected, the scoreboard shows the blue bracelet icon.
		assertEquals(View.VISIBLE, lastScoreboard(home).getView().findViewById(R.id.showBraceletBlue).getVisibility());

		// another device (a headset) going away leaves the bracelet alone
		home.sendBroadcast(aclDisconnected(adapter.getRemoteDevice("AA:BB:CC:DD:EE:02")));
		settle();
		assertEquals("1", pairedStatus());
		// No started activity means the app did not go back to scanning.
		assertNull(shadowOf(home).getNextStartedActivity());

		home.sendBroadcast(aclDisconnected(device));
		settle();
		assertEquals("0", pairedStatus());
		// Losing the bracelet reports "0" and sends the user back to the scan screen.
		assertEquals(BLEScanActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void menuConnectAndDisconnectReachTheServiceAndTheStateFollows() {
		LogInPageActivity home = homeWithBracelet();

		// Menu connect sets both flags, which are read back through BLEConnected and
		// BLEConnectedService built on the application context.
		shadowOf(home).clickMenuItem(R.id.menu_connect);
		assertTrue(new BLEConnected(app).getState());
		assertTrue(new BLEConnectedService(app).getState());

		shadowOf(home).clickMenuItem(R.id.menu_disconnect);
		assertFalse(new BLEConnected(app).getState());
		assertFalse(new BLEConnectedService(app).getState());
	}

	@Test
	public void scoreboardDisconnectClearsBothStatesAndReports() {
		LogInPageActivity home = homeWithBracelet();
		braceletConnects();
		assertEquals("1", pairedStatus());

		// The button clears both flags at once, but PairedStatus reaches the stub only after
		// settle().
		lastScoreboard(home).getView().findViewById(R.id.btn_connection).performClick();
		assertFalse(new BLEConnected(app).getState());
		assertFalse(new BLEConnectedService(app).getState());
		settle();
		assertEquals("0", pairedStatus());
	}

	@Test
	public void resumedHomeReportsTheBraceletConnectedOnlyWhileItIs() {
		// opened after the log-in, no bracelet picked yet
		ActivityController<LogInPageActivity> home = Robolectric.buildActivity(LogInPageActivity.class).setup();
		settle();
		home.pause().resume();
		settle();
		// Without a picked bracelet, a resume must not report a connection.
		assertEquals("0", pairedStatus());

		home = homeController().setup();
		braceletConnects();
		// Resets the row so that the later "1" can only come from the resume re-reporting the live
		// link.
		client101().put("PairedStatus", "0");
		home.pause().resume();
		settle();
		assertEquals("1", pairedStatus());
	}

	@Test
	public void linkUpBeforeTheServiceIsBoundConnectsOnceItIs() {
		// Only create() runs, so the Bluetooth service is not bound yet.
		ActivityController<LogInPageActivity> home = homeController().create();
		assertNull(LogInPageActivity.mBluetoothLeService);
		Intent linkUp = new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device);
		// Delivers ACL_CONNECTED by hand to every receiver registered for it, before any service
		// exists.
		for (BroadcastReceiver receiver : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(linkUp)) {
			receiver.onReceive(home.get(), linkUp);
		}

		// Once start and resume bind the service, the earlier link leads to exactly one GATT
		// connection.
		home.start().resume();
		settle();
		assertEquals(1, shadowOf(device).getBluetoothGatts().size());
	}

	@Test
	public void connectionServiceReconnectsToTheStoredAddress() {
		// ConnectionService is expected to read this saved address on create and connect to it.
		new StoreAddress(app).saveAddress(ADDRESS);

		Robolectric.buildService(ConnectionService.class).create();
		settle();
		assertEquals(1, shadowOf(device).getBluetoothGatts().size());

		shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
		// No settle() is needed here: the service's flag is already set when the connection
		// callback returns.
		assertTrue(new BLEConnectedService(app).getState());
	}

	@Test
	public void scanAsksToSwitchBluetoothOnInsteadOfScanning() {
		// With the adapter off, the scan screen must ask to enable Bluetooth and register no LE
		// scan callback.
		adapter.disable();

		BLEScanActivity scan = Robolectric.buildActivity(BLEScanActivity.class).setup().get();

		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(scan).getNextStartedActivity().getAction());
		assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
	}
}
