/*
 * Stand-in for the Google Analytics v3 Tracker (the SDK is not used).
 * Sends nothing: set and send are no-ops.
 */
package com.google.analytics.tracking.android;

import java.util.Map;

/**
 * Screen view reporting; does nothing.
 */
public class Tracker {

	public void set(String key, String value) {
	}

	public void send(Map<String, String> params) {
	}
}
