/*
 * The stored id is read or created anew by every constructor call. Every instance therefore
 * returns the same value until the app's preferences are cleared.
 */
package com.seldeza.iReady2Sell.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A stable id for this installation, sent to the servers as deviceUDID. A random UUID is made
 * the first time and kept in SharedPreferences; the constructor reads it or makes and stores it.
 */
public class DeviceUuidFactory {

	private static final String PREFS_FILE = "device_id";
	private static final String PREFS_DEVICE_ID = "device_uuid";
	private String uuid;

	public DeviceUuidFactory(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		uuid = prefs.getString(PREFS_DEVICE_ID, null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			// apply writes to disk asynchronously. The in-memory preferences already hold the
			// value, so a factory made right afterwards reads the same id.
			prefs.edit().putString(PREFS_DEVICE_ID, uuid).apply();
		}
	}

	public String getDeviceUuid() {
		return uuid;
	}
}
