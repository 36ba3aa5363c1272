/*
 * Background service that binds to BluetoothLeService and asks it to connect to the device address
 * kept by StoreAddress. onCreate binds only when the phone has a Bluetooth adapter, and otherwise
 * shows a toast. When the binding arrives, the connection callback stores the bound service in a
 * static field, initializes it and calls connect. connect does nothing while that static field is
 * null, so its first call in onCreate only acts if an earlier binding left the field set.
 * onDestroy unbinds under the same adapter check that guarded the binding.
 */
package com.project.housearrest.activity;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.project.housearrest.util.BLEConnectedService;
import com.project.housearrest.util.StoreAddress;

import java.util.ArrayList;
import java.util.List;

public class ConnectionService extends Service
{
	List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();

	private static final int STATE_DISCONNECTED = 0;

	public static boolean result = false;
	private String mDeviceAddress;
	/**
	 * Public and static, so it is shared across instances; set in onServiceConnected and cleared
	 * in onServiceDisconnected.
	 */
	public static BluetoothLeService mBluetoothLeService;
	public static boolean mServiceConnected = false;
	private BLEConnectedService bleConnected;

	private BluetoothAdapter mBluetoothAdapter;

	@Override
	public void onCreate()
	{
		super.onCreate();

		bleConnected = new BLEConnectedService(this);

		final BluetoothManager bluetoothManager =(BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();

		// Checks if Bluetooth is supported on the device.
		if (mBluetoothAdapter != null) {

			// Code for Service binding
			Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
			// BIND_AUTO_CREATE starts BluetoothLeService if it is not running; the binder is
			// delivered later to mServiceConnection, not during this call.
			bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
			connect();
		} else {

			Toast.makeText(this, "Bluetooth is not Supported", Toast.LENGTH_SHORT).show();
		}

	}


	private final  ServiceConnection mServiceConnection = new ServiceConnection()
	{

		@Override
		public void onServiceConnected(ComponentName componentName, IBinder service) {

			mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();

			// An initialization failure is only logged, and connect still runs below.
			if (!mBluetoothLeService.initialize()) {

				Log.e("TAG", "Unable to initialize Bluetooth");
			}

			// Automatically connects to the device upon successful start-up
			// initialization.
			connect();
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			mBluetoothLeService = null;
		}
	};

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// onCreate binds only when the phone has a Bluetooth adapter.
		if (mBluetoothAdapter != null) {
			unbindService(mServiceConnection);
		}
	}

	@Override
	public IBinder onBind(Intent intent) 
	{
		// TODO: Return the communication channel to the service.
		throw new UnsupportedOperationException("Not yet implemented");
	}

	public void connect()
	{
		// Returns without doing anything until the binding has delivered the service.
		if (mBluetoothLeService != null) {
			try {
				final StoreAddress address = new StoreAddress(this);
				mDeviceAddress = address.getAddress();

				mBluetoothLeService.connect(mDeviceAddress);
				mBluetoothAdapter.getBondedDevices();

			} catch (Exception e) {
				// Any failure while reading the address or connecting is printed and swallowed, so
				// the service keeps running.
				e.printStackTrace();
			}
		}
	}

}
