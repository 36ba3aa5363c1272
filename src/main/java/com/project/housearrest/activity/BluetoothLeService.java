/*
 * Owns a single GATT connection and turns its callbacks into app-wide broadcasts. A client binds,
 * gets this instance from LocalBinder, and must call initialize before connect. After that it
 * learns of progress only through the ACTION_ broadcasts. A connection starts service discovery,
 * and a successful discovery broadcasts ACTION_GATT_SERVICES_DISCOVERED. Characteristic updates
 * arrive as ACTION_DATA_AVAILABLE, with the value as hex text in EXTRA_DATA. The address and
 * BluetoothGatt of the last connect are kept, so a later connect to the same address reuses them.
 */
package com.project.housearrest.activity;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.project.housearrest.util.BLEConnected;
import com.project.housearrest.util.BLEConnectedService;

import java.util.List;

/**
 * Bound service holding the GATT connection to the bracelet. It broadcasts the connection
 * changes, the discovered services and the data the bracelet notifies, and records the
 * connection state in BLEConnected and BLEConnectedService.
 */
public class BluetoothLeService extends Service
{
	private final static String TAG = BluetoothLeService.class.getSimpleName();

	/**
	 * Action and extra keys shared with receivers; a receiver's IntentFilter has to use these same
	 * constants to hear the service.
	 */
	public final static String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
	public final static String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
	public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
	public final static String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
	public final static String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";

	private BluetoothManager mBluetoothManager;
	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * Address of the last new connection; connect compares against it to choose between reusing
	 * mBluetoothGatt and opening a new connection.
	 */
	private String mBluetoothDeviceAddress;
	private BluetoothGatt mBluetoothGatt;

	/**
	 * Given to every binding client; getService returns this same instance, so callers invoke its
	 * methods directly.
	 */
	private final IBinder mBinder = new LocalBinder();

	public class LocalBinder extends Binder
	{
		public BluetoothLeService getService() {
			return BluetoothLeService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	/**
	 * These callbacks run on a Bluetooth binder thread, not the UI thread; results reach the rest
	 * of the app only as broadcasts.
	 */
	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		// The state holders are written before the broadcast, so receivers read the new state.
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				new BLEConnected(BluetoothLeService.this).setState(true);
				new BLEConnectedService(BluetoothLeService.this).setState(true);
				broadcastUpdate(ACTION_GATT_CONNECTED);
				// Discovery starts only after a connection; its outcome arrives in
				// onServicesDiscovered.
				gatt.discoverServices();
				Log.i(TAG, "Connected to GATT server.");
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				new BLEConnected(BluetoothLeService.this).setState(false);
				new BLEConnectedService(BluetoothLeService.this).setState(false);
				broadcastUpdate(ACTION_GATT_DISCONNECTED);
				Log.i(TAG, "Disconnected from GATT server.");
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			// A failed discovery is only logged, so nothing is broadcast and clients waiting for
			// ACTION_GATT_SERVICES_DISCOVERED hear nothing.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
			} else {
				Log.w(TAG, "onServicesDiscovered received: " + status);
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			// Each changed value is forwarded as it arrives, with no buffering or filtering by
			// characteristic.
			broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);
		}
	};

	private void broadcastUpdate(final String action) {
		sendBroadcast(new Intent(action));
	}

	// The value goes out as hex bytes, e.g. "01 5A".
	private void broadcastUpdate(final String action, final BluetoothGattCharacteristic characteristic) {
		final Intent intent = new Intent(action);
		final byte[] data = characteristic.getValue();
		if (data != null && data.length > 0) {
			// Sized at three characters per byte: two hex digits and a space.
			final StringBuilder stringBuilder = new StringBuilder(data.length * 3);
			for (byte byteChar : data) {
				// A negative byte prints as its unsigned value, so -1 becomes FF and 10 becomes
				// 0A.
				stringBuilder.append(String.format("%02X ", byteChar));
			}
			// trim drops the space after the last byte. A null or empty value leaves EXTRA_DATA
			// out of the intent.
			intent.putExtra(EXTRA_DATA, stringBuilder.toString().trim());
		}
		sendBroadcast(intent);
	}

	// Returns false when the phone has no Bluetooth adapter.
	public boolean initialize() {
		// The manager is looked up once and kept, while the adapter is fetched again on every
		// call.
		if (mBluetoothManager == null) {
			mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (mBluetoothManager == null) {
				Log.e(TAG, "Unable to initialize BluetoothManager.");
				return false;
			}
		}
		mBluetoothAdapter = mBluetoothManager.getAdapter();
		if (mBluetoothAdapter == null) {
			Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
			return false;
		}
		return true;
	}

	// Starts connecting to the device at address; the result arrives through the GATT callback.
	// The same address again reuses the existing connection.
	public boolean connect(final String address) {
		// mBluetoothAdapter stays null until initialize succeeds, so connect refuses to run before
		// that.
		if (mBluetoothAdapter == null || address == null) {
			Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
			return false;
		}
		// With the same address and an existing BluetoothGatt, that object reconnects and its
		// result is returned directly.
		if (address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
			Log.d(TAG, "Trying to use an existing mBluetoothGatt for connection.");
			return mBluetoothGatt.connect();
		}
		final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
		// autoConnect false asks for a direct connection attempt; the new BluetoothGatt replaces
		// the one kept in the field.
		mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
		Log.d(TAG, "Trying to create a new connection.");
		// Recorded after connectGatt, so the next call with this address takes the reuse branch.
		mBluetoothDeviceAddress = address;
		return true;
	}

	// The result arrives through the GATT callback.
	public void disconnect() {
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			Log.w(TAG, "BluetoothAdapter not initialized");
			return;
		}
		// The BluetoothGatt is kept after disconnecting, so connect can reuse it for the same
		// address.
		mBluetoothGatt.disconnect();
	}

	// Valid once ACTION_GATT_SERVICES_DISCOVERED has been broadcast; null before any connection.
	public List<BluetoothGattService> getSupportedGattServices() {
		if (mBluetoothGatt == null) return null;
		return mBluetoothGatt.getServices();
	}
}
