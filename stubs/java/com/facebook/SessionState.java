/*
 * Stand-in for the Facebook SDK 3.x SessionState (the SDK is not used).
 * Same states as the SDK's; nothing here signs anybody in.
 */
package com.facebook;

/**
 * Life cycle states of a Session.
 */
public enum SessionState {
	CREATED, CREATED_TOKEN_LOADED, OPENING, OPENED, OPENED_TOKEN_UPDATED, CLOSED_LOGIN_FAILED, CLOSED;

	public boolean isOpened() {
		return this == OPENED || this == OPENED_TOKEN_UPDATED;
	}

	public boolean isClosed() {
		return this == CLOSED_LOGIN_FAILED || this == CLOSED;
	}
}
