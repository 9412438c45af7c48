/*
 * Stand-in for the legacy GCM client library's GCMRegistrar (GCM is shut down; the library is not
 * used). Keeps the registration id and the registered-on-server flag in SharedPreferences;
 * register only logs and reaches nobody, and the device and manifest checks pass.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Registration state of this device for push messages.
 */
public final class GCMRegistrar {

	private static final String TAG = "GCMRegistrar";
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	/**
	 * The library throws UnsupportedOperationException when the device cannot take GCM, and its
	 * checkManifest throws IllegalStateException when the manifest lacks what GCM needs.
	 */
	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	/**
	 * No push service is asked; an id only arrives through a REGISTRATION intent to the service.
	 */
	public static void register(Context context, String... senderIds) {
		Log.i(TAG, "register: no push service available, nothing sent");
	}

	/**
	 * @return the stored id, or "" when the device is not registered
	 */
	public static String getRegistrationId(Context context) {
		return getPreferences(context).getString(PROPERTY_REG_ID, "");
	}

	static void setRegistrationId(Context context, String regId) {
		getPreferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();
	}

	public static boolean isRegisteredOnServer(Context context) {
		return getPreferences(context).getBoolean(PROPERTY_ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		getPreferences(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
