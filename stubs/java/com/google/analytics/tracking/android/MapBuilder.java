/*
 * Stand-in for the Google Analytics v3 MapBuilder (the SDK is not used).
 * Builds the parameter map of an app view hit; nothing is sent anywhere.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Builder of hit parameters.
 */
public class MapBuilder {

	private final Map<String, String> map = new HashMap<String, String>();

	public static MapBuilder createAppView() {
		MapBuilder builder = new MapBuilder();
		builder.map.put("&t", "appview");
		return builder;
	}

	public Map<String, String> build() {
		return new HashMap<String, String>(map);
	}
}
