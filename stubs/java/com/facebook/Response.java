/*
 * Stand-in for the Facebook SDK 3.x Response (the SDK is not used).
 * Only carries the error text of a failed request.
 */
package com.facebook;

/**
 * Result of a Request; here always an error.
 */
public class Response {

	private final String error;

	Response(String error) {
		this.error = error;
	}

	/**
	 * A String here; the SDK returns a FacebookRequestError.
	 */
	public String getError() {
		return error;
	}

	@Override
	public String toString() {
		return "{Response: error: " + error + "}";
	}
}
