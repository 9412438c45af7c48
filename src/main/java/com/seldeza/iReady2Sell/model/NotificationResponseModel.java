/*
 * Maps one row of the notifications table to fields through ORMLite annotations, each
 * @DatabaseField naming its column. Most fields have only setters, so outside code fills them
 * while ORMLite reads and writes the columns through the fields themselves. getDate and
 * getScheduledSentTime hand back the stored text exactly as it is, with no parsing or formatting.
 */
package com.seldeza.iReady2Sell.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One Inbox notification from the server, stored by ORMLite in the notifications table. The id is
 * the server's, so a notification downloaded again updates its row instead of adding one.
 */
@DatabaseTable(tableName = "notifications")
public class NotificationResponseModel {

	/**
	 * ORMLiteDatabaseManager queries by these two names, so they must stay as they are.
	 */
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_IS_DELETED = "isDeleted";

	/**
	 * With id = true this column is the primary key, so no two rows share an id. Without
	 * generatedId the value is never made up locally; it must be set before the row is saved.
	 */
	@DatabaseField(columnName = COLUMN_ID, id = true)
	private int id;
	@DatabaseField(columnName = "message")
	private String message;
	@DatabaseField(columnName = "status")
	private int status;
	@DatabaseField(columnName = "appUserId")
	private int appUserId;
	@DatabaseField(columnName = "createdOn")
	private String createdOn;
	@DatabaseField(columnName = "details")
	private String details;
	@DatabaseField(columnName = "is_sent")
	private int is_sent;
	@DatabaseField(columnName = "notificationId")
	private int notificationId;
	@DatabaseField(columnName = "scheduledSentTime")
	private String scheduledSentTime;
	@DatabaseField(columnName = "title")
	private String title;
	/**
	 * Soft delete: deleted notifications stay stored so a new download does not bring them back.
	 */
	@DatabaseField(columnName = COLUMN_IS_DELETED)
	private boolean isDeleted;

	/**
	 * ORMLite builds rows through this no-argument constructor, so it must stay.
	 */
	public NotificationResponseModel() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setAppUserId(int appUserId) {
		this.appUserId = appUserId;
	}

	public void setCreatedOn(String createdOn) {
		this.createdOn = createdOn;
	}

	/**
	 * The date shown in the Inbox: the server's createdOn text.
	 */
	public String getDate() {
		// Returns createdOn unchanged, so whatever format the server sent is what the Inbox shows;
		// null until setCreatedOn runs.
		return createdOn;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public void setIs_sent(int is_sent) {
		this.is_sent = is_sent;
	}

	public void setNotificationId(int notificationId) {
		this.notificationId = notificationId;
	}

	/**
	 * Expected as "yyyy-MM-dd HH:mm:ss"; the Inbox shows the time elapsed since it.
	 */
	public String getScheduledSentTime() {
		// No check of the pattern happens here: text in another format, or null, reaches the
		// caller unchanged.
		return scheduledSentTime;
	}

	public void setScheduledSentTime(String scheduledSentTime) {
		this.scheduledSentTime = scheduledSentTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isDeleted() {
		// False for a freshly built object, since the boolean field defaults to false, so a row
		// stays visible until setDeleted(true) is stored.
		return isDeleted;
	}

	public void setDeleted(boolean isDeleted) {
		this.isDeleted = isDeleted;
	}
}
