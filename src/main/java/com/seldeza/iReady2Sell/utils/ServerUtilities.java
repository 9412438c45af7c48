/*
 * register and unregister share one post. It sends appid, moduleId, deviceUDID, deviceType and
 * pushToken as form pairs, and only a non-null reply updates GCMRegistrar's registered-on-server
 * flag.
 */
package com.seldeza.iReady2Sell.utils;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;
import com.seldeza.iReady2Sell.services.NetworkConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sends this device's push registration id to the app's server (moduleId 1, posted to the base
 * URL). The calls block, so they run off the UI thread.
 */
public class ServerUtilities {

	/**
	 * A reply from the server marks the device as registered, so HomeActivity does not send the
	 * id again on the next launch.
	 */
	public static void register(Context context, String regId) {
		if (post(context, regId))
			GCMRegistrar.setRegisteredOnServer(context, true);
	}

	public static void unregister(Context context, String regId) {
		// A failed post leaves the registered-on-server flag unchanged, so a later call can try
		// again.
		if (post(context, regId))
			GCMRegistrar.setRegisteredOnServer(context, false);
	}

	/**
	 * True when the server answered.
	 */
	private static boolean post(Context context, String regId) {
		List<NameValuePair> object = new ArrayList<NameValuePair>();
		object.add(new BasicNameValuePair("appid", GeneralSettings.getInstanse().getAppId()));
		object.add(new BasicNameValuePair("moduleId", "1"));
		object.add(new BasicNameValuePair("deviceUDID",
				new DeviceUuidFactory(context).getDeviceUuid()));
		object.add(new BasicNameValuePair("deviceType", "Android"));
		object.add(new BasicNameValuePair("pushToken", regId));
		return new NetworkConnection().getInputStream(null, object,
				NetworkConnection.POST) != null;
	}
}
