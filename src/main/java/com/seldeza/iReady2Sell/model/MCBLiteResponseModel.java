/*
 * Holds the parsed status and message of a form reply, filled through its setters. Any reader of
 * getMessage must allow for null, since the message is null until something sets it.
 */
package com.seldeza.iReady2Sell.model;

/**
 * The MCB Lite server's reply to a form: status 1 means accepted. When the reply cannot be read
 * the defaults stay, status 0 and a null message.
 */
public class MCBLiteResponseModel {

	private int status = 0;
	private String message = null;
	private String result;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
