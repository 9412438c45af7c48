/*
 * Carries every field of the account form as a plain property, with no checks or conversion, so
 * what gets sent is exactly what the caller set. Dates, phone numbers and the CNIC values are all
 * strings, in whatever format the filler wrote them; only appid is a number. Any field left unset
 * stays null, or 0 for appid. Each field has one getter and one setter, so the object can be
 * filled field by field and read back by whatever builds the request.
 */
package com.seldeza.iReady2Sell.model;

/**
 * The MCB Lite account form as it is posted, filled from an EndUserDetail. The accessor names are
 * the form's own (fateherName, deviceUID, placeOfBirth...), not EndUserDetail's.
 */
public class MCBLiteFormRequestModel {

	/**
	 * This is an int, so an unset appid reads as 0, never null.
	 */
	private int appid;
	/**
	 * moduleId is a String, unlike appid, and is sent as the text it was given.
	 */
	private String moduleId;
	/**
	 * All of these start as null, so any part of the form that was never filled stays null rather
	 * than empty.
	 */
	private String city, CNICExpiryDate, CNICIssueDate, CNICNumber, customerType,
			dateOfBirth, deviceUID, emailAddress, fateherName, faxNumber, firstName, gender,
			lastName, mailingAddress, middleName, mobileNumber, mobileOperator, motherName,
			myAccountNumber, officePhone, permanentAddress, placeOfBirth, residencePhone;

	public int getAppid() {
		return appid;
	}

	public void setAppid(int appid) {
		this.appid = appid;
	}

	public String getModuleId() {
		return moduleId;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCNICExpiryDate() {
		return CNICExpiryDate;
	}

	/**
	 * The parameter shadows the field, so only the this. prefix makes the assignment reach the
	 * field.
	 */
	public void setCNICExpiryDate(String CNICExpiryDate) {
		this.CNICExpiryDate = CNICExpiryDate;
	}

	public String getCNICIssueDate() {
		return CNICIssueDate;
	}

	public void setCNICIssueDate(String CNICIssueDate) {
		this.CNICIssueDate = CNICIssueDate;
	}

	public String getCNICNumber() {
		return CNICNumber;
	}

	public void setCNICNumber(String CNICNumber) {
		this.CNICNumber = CNICNumber;
	}

	public String getCustomerType() {
		return customerType;
	}

	public void setCustomerType(String customerType) {
		this.customerType = customerType;
	}

	public String getDateOfBirth() {
		return dateOfBirth;
	}

	public void setDateOfBirth(String dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}

	public String getDeviceUID() {
		return deviceUID;
	}

	/**
	 * The caller supplies deviceUID like any other field; nothing in this class reads the device.
	 */
	public void setDeviceUID(String deviceUID) {
		this.deviceUID = deviceUID;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public String getFateherName() {
		return fateherName;
	}

	/**
	 * The accessors keep the field's spelling, so callers must use getFateherName and
	 * setFateherName.
	 */
	public void setFateherName(String fateherName) {
		this.fateherName = fateherName;
	}

	public String getFaxNumber() {
		return faxNumber;
	}

	public void setFaxNumber(String faxNumber) {
		this.faxNumber = faxNumber;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getMailingAddress() {
		return mailingAddress;
	}

	public void setMailingAddress(String mailingAddress) {
		this.mailingAddress = mailingAddress;
	}

	public String getMiddleName() {
		return middleName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getMobileOperator() {
		return mobileOperator;
	}

	public void setMobileOperator(String mobileOperator) {
		this.mobileOperator = mobileOperator;
	}

	public String getMotherName() {
		return motherName;
	}

	public void setMotherName(String motherName) {
		this.motherName = motherName;
	}

	public String getMyAccountNumber() {
		return myAccountNumber;
	}

	public void setMyAccountNumber(String myAccountNumber) {
		this.myAccountNumber = myAccountNumber;
	}

	public String getOfficePhone() {
		return officePhone;
	}

	public void setOfficePhone(String officePhone) {
		this.officePhone = officePhone;
	}

	public String getPermanentAddress() {
		return permanentAddress;
	}

	public void setPermanentAddress(String permanentAddress) {
		this.permanentAddress = permanentAddress;
	}

	public String getPlaceOfBirth() {
		return placeOfBirth;
	}

	public void setPlaceOfBirth(String placeOfBirth) {
		this.placeOfBirth = placeOfBirth;
	}

	public String getResidencePhone() {
		return residencePhone;
	}

	public void setResidencePhone(String residencePhone) {
		this.residencePhone = residencePhone;
	}
}
