/*
 * Stand-in for the Google Analytics v3 Fields (the SDK is not used).
 * Only the field key the app sets.
 */
package com.google.analytics.tracking.android;

/**
 * Hit parameter keys.
 */
public class Fields {

	public static final String SCREEN_NAME = "&cd";
}
