/*
 * Eager singleton: the one instance is built when the class loads, getInstanse always returns it,
 * and the private constructor stops any other instance from being made. Each field has a plain
 * getter and setter with only Java's defaults, so strings read null and flags read false until a
 * setter runs.
 */
package com.seldeza.iReady2Sell.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Process-wide settings held in memory, filled at start-up by HomeActivity, LocationInfoActivity
 * and the sync services. Worker threads read them too, so the fields are volatile. Nothing here
 * is persisted; the stored copies live in DatabaseHandler's tbl_settings.
 */
public class GeneralSettings {

	/**
	 * Created during class initialisation, which the JVM runs exactly once, so publishing the
	 * instance needs no lock.
	 */
	private static final GeneralSettings instance = new GeneralSettings();

	private volatile Context context;
	/**
	 * volatile makes each single write visible to other threads, but a series of setter calls is
	 * not atomic, so a reader may see a new appId together with an old baseURL.
	 */
	private volatile String appId, baseURL, locationId, branchId, currencySign;
	private volatile boolean purchaseAvailable, profileAvaliable,
			pushNotificationAvaliable;
	private volatile Typeface regularTypeface, lightTypeface, ultraLightTypeface;

	private GeneralSettings() {
	}

	public static GeneralSettings getInstanse() {
		return instance;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	/**
	 * Every POST goes to this URL.
	 */
	public String getBaseURL() {
		return baseURL;
	}

	public void setBaseURL(String baseURL) {
		this.baseURL = baseURL;
	}

	public String getLocationId() {
		return locationId;
	}

	public void setLocationId(String locationId) {
		this.locationId = locationId;
	}

	public String getBranchId() {
		return branchId;
	}

	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}

	public String getCurrencySign() {
		return currencySign;
	}

	public void setCurrencySign(String currencySign) {
		this.currencySign = currencySign;
	}

	public boolean isPurchaseAvailable() {
		// Reads false until setPurchaseAvailable(true) runs, since that is the field's Java
		// default.
		return purchaseAvailable;
	}

	public void setPurchaseAvailable(boolean purchaseAvailable) {
		this.purchaseAvailable = purchaseAvailable;
	}

	public boolean isProfileAvaliable() {
		return profileAvaliable;
	}

	public void setProfileAvaliable(boolean profileAvaliable) {
		this.profileAvaliable = profileAvaliable;
	}

	public boolean isPushNotificationAvaliable() {
		return pushNotificationAvaliable;
	}

	public void setPushNotificationAvaliable(boolean pushNotificationAvaliable) {
		this.pushNotificationAvaliable = pushNotificationAvaliable;
	}

	public Typeface getRegularTypeface() {
		// Typefaces are shared: every caller gets the same instance, and null until a setter runs.
		return regularTypeface;
	}

	public void setRegularTypeface(Typeface regularTypeface) {
		this.regularTypeface = regularTypeface;
	}

	public Typeface getLightTypeface() {
		return lightTypeface;
	}

	public void setLightTypeface(Typeface lightTypeface) {
		this.lightTypeface = lightTypeface;
	}

	public Typeface getUltraLightTypeface() {
		return ultraLightTypeface;
	}

	public void setUltraLightTypeface(Typeface ultraLightTypeface) {
		this.ultraLightTypeface = ultraLightTypeface;
	}
}
