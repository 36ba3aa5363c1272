package com.project.housearrest.activity;

import java.util.HashMap;

/**
 * Names of the standard GATT services and characteristics a bracelet shows, keyed by their
 * lower-case 128-bit UUID strings (as UUID.toString writes them).
 */
public class SampleGattAttributes
{
	private static HashMap<String, String> attributes = new HashMap<String, String>();

	static {
		// Services.
		attributes.put("00001800-0000-1000-8000-00805f9b34fb", "Generic Access");
		attributes.put("00001801-0000-1000-8000-00805f9b34fb", "Generic Attribute");
		attributes.put("00001802-0000-1000-8000-00805f9b34fb", "Immediate Alert");
		attributes.put("00001803-0000-1000-8000-00805f9b34fb", "Link Loss");
		attributes.put("00001804-0000-1000-8000-00805f9b34fb", "Tx Power");
		attributes.put("0000180a-0000-1000-8000-00805f9b34fb", "Device Information");
		attributes.put("0000180d-0000-1000-8000-00805f9b34fb", "Heart Rate");
		attributes.put("0000180f-0000-1000-8000-00805f9b34fb", "Battery Service");
		// Characteristics.
		attributes.put("00002a00-0000-1000-8000-00805f9b34fb", "Device Name");
		attributes.put("00002a01-0000-1000-8000-00805f9b34fb", "Appearance");
		attributes.put("00002a05-0000-1000-8000-00805f9b34fb", "Service Changed");
		attributes.put("00002a06-0000-1000-8000-00805f9b34fb", "Alert Level");
		attributes.put("00002a07-0000-1000-8000-00805f9b34fb", "Tx Power Level");
		attributes.put("00002a19-0000-1000-8000-00805f9b34fb", "Battery Level");
		attributes.put("00002a24-0000-1000-8000-00805f9b34fb", "Model Number String");
		attributes.put("00002a25-0000-1000-8000-00805f9b34fb", "Serial Number String");
		attributes.put("00002a26-0000-1000-8000-00805f9b34fb", "Firmware Revision String");
		attributes.put("00002a29-0000-1000-8000-00805f9b34fb", "Manufacturer Name String");
		attributes.put("00002a37-0000-1000-8000-00805f9b34fb", "Heart Rate Measurement");
	}

	// Returns the name kept for the uuid, or defaultName when the uuid is not a known one.
	public static String lookup(String uuid, String defaultName)
	{
		String name = attributes.get(uuid);
		return name == null ? defaultName : name;
	}
}
