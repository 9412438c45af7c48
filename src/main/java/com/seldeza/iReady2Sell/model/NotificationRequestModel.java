/*
 * Plain request bean with three fields and matching accessors; the caller fills appid, moduleId
 * and deviceUDID before sending, and nothing here checks their values.
 */
package com.seldeza.iReady2Sell.model;

/**
 * What the Inbox posts to fetch this device's notifications: appid, moduleId and deviceUDID.
 */
public class NotificationRequestModel {

	private int appid, moduleId;
	private String deviceUDID;

	public int getAppid() {
		return appid;
	}

	public void setAppid(int appid) {
		this.appid = appid;
	}

	public int getModuleId() {
		return moduleId;
	}

	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}

	public String getDeviceUDID() {
		return deviceUDID;
	}

	public void setDeviceUDID(String deviceUDID) {
		this.deviceUDID = deviceUDID;
	}
}
