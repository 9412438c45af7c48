/*
 * Stand-in for the Google Analytics v3 EasyTracker (the SDK is not used).
 * Sends nothing and needs no analytics.xml; getInstance never returns null.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

/**
 * The shared tracker; activity start and stop are not reported.
 */
public class EasyTracker extends Tracker {

	private static final EasyTracker instance = new EasyTracker();

	public static EasyTracker getInstance(Context context) {
		return instance;
	}

	public void activityStart(Activity activity) {
	}

	public void activityStop(Activity activity) {
	}
}
