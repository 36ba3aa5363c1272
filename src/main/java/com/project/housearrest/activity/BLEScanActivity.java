/*
 * Lists nearby Bluetooth LE devices for the user to choose from. onResume starts a scan, or first
 * asks for Bluetooth to be switched on. The scan callback adds each newly seen device to
 * mLeDevices on the UI thread, and the inner adapter draws rows from that same list, so list
 * positions and rows match. A tap stops the scan, passes the chosen device's name and address to
 * LogInPageActivity as intent extras and closes this screen; onPause also stops the scan.
 */
package com.project.housearrest.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.project.housearrest.R;

import java.util.ArrayList;

/**
 * Scans for Bluetooth LE devices while shown and lists them by name and address. Picking one
 * opens the home screen with that device's name and address, where the connection is made.
 */
public class BLEScanActivity extends Activity
{
	/**
	 * Request code that lets onActivityResult pick out the answer to the enable-Bluetooth request.
	 */
	private static final int REQUEST_ENABLE_BT = 1;

	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * Shared by the scan callback, the click listener and the adapter; all three touch it only on
	 * the UI thread. It is never cleared, so a device seen before a pause stays listed after a
	 * resume.
	 */
	private ArrayList<BluetoothDevice> mLeDevices = new ArrayList<BluetoothDevice>();
	private LeDeviceListAdapter mLeDeviceListAdapter;
	private ListView lv_devices;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ble_scan);

		// The adapter is fetched once here and reused by every lifecycle method below.
		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();

		lv_devices = (ListView) findViewById(R.id.lv_devices);
		mLeDeviceListAdapter = new LeDeviceListAdapter();
		lv_devices.setAdapter(mLeDeviceListAdapter);
		lv_devices.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// position indexes mLeDevices directly because the adapter's getCount and getItem
				// read the same list.
				final BluetoothDevice device = mLeDevices.get(position);
				// The scan is stopped as soon as a choice is made, ahead of the onPause that
				// follows.
				mBluetoothAdapter.stopLeScan(mLeScanCallback);
				Intent intent = new Intent(BLEScanActivity.this, LogInPageActivity.class);
				intent.putExtra(LogInPageActivity.EXTRAS_DEVICE_NAME, device.getName());
				intent.putExtra(LogInPageActivity.EXTRAS_DEVICE_ADDRESS, device.getAddress());
				startActivity(intent);
				// finish removes this screen from the back stack, so Back from the connection
				// screen does not return here.
				finish();
			}
		});
	}

	// Scans while the screen is shown; with Bluetooth off it first asks to switch it on and scans
	// when the screen resumes.
	@Override
	protected void onResume()
	{
		super.onResume();
		if (!mBluetoothAdapter.isEnabled()) {
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
		} else {
			mBluetoothAdapter.startLeScan(mLeScanCallback);
		}
	}

	// Refusing to switch Bluetooth on leaves the screen, rather than asking again on resume.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_CANCELED) {
			finish();
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Pairs with the startLeScan in onResume, so no scan runs while the screen is hidden.
		mBluetoothAdapter.stopLeScan(mLeScanCallback);
	}

	// Results arrive on a Bluetooth thread; each device is listed once.
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

		@Override
		public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord)
		{
			// Posted so that the list and the adapter notification change only on the UI thread.
			runOnUiThread(new Runnable() {

				@Override
				public void run()
				{
					// BluetoothDevice objects are equal when their addresses match, so repeated
					// advertisements from one device add nothing.
					if (!mLeDevices.contains(device)) {
						mLeDevices.add(device);
						mLeDeviceListAdapter.notifyDataSetChanged();
					}
				}
			});
		}
	};

	private class LeDeviceListAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return mLeDevices.size();
		}

		@Override
		public Object getItem(int i)
		{
			return mLeDevices.get(i);
		}

		@Override
		public long getItemId(int i)
		{
			// The position doubles as the id, since rows are only ever appended.
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup)
		{
			// A recycled row is reused; only a missing row is inflated.
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.listitem_device, viewGroup, false);
			}
			BluetoothDevice device = mLeDevices.get(i);
			// A device that advertises no name, or an empty one, shows the unknown-device label
			// instead.
			String deviceName = device.getName();
			((TextView) view.findViewById(R.id.device_name)).setText(deviceName != null && deviceName.length() > 0
					? deviceName : getString(R.string.ble_unknown_device));
			((TextView) view.findViewById(R.id.device_address)).setText(device.getAddress());
			return view;
		}
	}
}
