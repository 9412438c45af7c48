/*
 * Plain holder for the signed-in user: name, email and session token, plus the Facebook id, access
 * token and expiration date, and the Twitter id and screen name. Every field is a String that
 * starts as null. Which fields are filled depends on how the user signed in, so the fields of the
 * other providers may stay null.
 */
package com.seldeza.iReady2Sell.model;

/**
 * The signed-in user as the login parsers read it: plain login, Facebook or Twitter.
 */
public class User {

	private String userName, email, sessionToken;
	/**
	 * facebookExpirationDate is kept as text, with no parsing or format check here.
	 */
	private String faceBookId, faceBookAccessToken, facebookExpirationDate;
	private String twitterId, twitterScreenName;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getSessionToken() {
		return sessionToken;
	}

	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	public String getFaceBookId() {
		return faceBookId;
	}

	public void setFaceBookId(String faceBookId) {
		this.faceBookId = faceBookId;
	}

	public String getFaceBookAccessToken() {
		return faceBookAccessToken;
	}

	public void setFaceBookAccessToken(String faceBookAccessToken) {
		this.faceBookAccessToken = faceBookAccessToken;
	}

	public String getFacebookExpirationDate() {
		return facebookExpirationDate;
	}

	public void setFacebookExpirationDate(String facebookExpirationDate) {
		this.facebookExpirationDate = facebookExpirationDate;
	}

	public String getTwitterId() {
		return twitterId;
	}

	public void setTwitterId(String twitterId) {
		this.twitterId = twitterId;
	}

	public String getTwitterScreenName() {
		return twitterScreenName;
	}

	public void setTwitterScreenName(String twitterScreenName) {
		this.twitterScreenName = twitterScreenName;
	}
}
