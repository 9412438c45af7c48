/*
 * Stand-in for the com.star library's StarMessage (the library is not available).
 * A plain status holder: success flag, message text and an extra info string.
 */
package com.star.model;

/**
 * Status reply of a request; the message defaults to "" so it can be shown directly.
 */
public class StarMessage {

	private boolean status;
	private String message = "";
	private String extraInfo;

	public boolean getStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}
}
