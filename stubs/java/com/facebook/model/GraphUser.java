/*
 * Stand-in for the Facebook SDK 3.x GraphUser (the SDK is not used).
 * Only the getters the app reads; nothing here ever creates one.
 */
package com.facebook.model;

import org.json.JSONObject;

/**
 * A Facebook user's profile fields.
 */
public interface GraphUser {

	String getId();

	String getFirstName();

	String getMiddleName();

	String getLastName();

	String getBirthday();

	JSONObject getInnerJSONObject();
}
