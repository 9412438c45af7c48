/*
 * Stand-in for the Facebook SDK 3.x HttpMethod (the SDK is not used).
 */
package com.facebook;

/**
 * The HTTP method of a Graph API request.
 */
public enum HttpMethod {
	GET, POST, DELETE
}
