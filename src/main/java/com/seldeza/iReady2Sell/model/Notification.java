/*
 * Holds one stored push message, every field a string, with no checks. Date and time are kept
 * apart and unparsed, so a caller must parse them before comparing moments.
 */
package com.seldeza.iReady2Sell.model;

/**
 * A push message (tbl_notifications). Not android.app.Notification, and not the Inbox's
 * NotificationResponseModel.
 */
public class Notification {

	private String id, title, text, date, time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
