/*
 * Holds one end user's profile both as an ORMLite row in the enduserdetails table and as an
 * Android Parcelable, so the same object can be stored in the local database and passed between
 * components. Each persisted field carries a @DatabaseField annotation naming its column, mostly
 * through the public COLUMN_ constants. writeToParcel and the private Parcel constructor flatten
 * and rebuild the same fields in one fixed sequence. The remaining members are getters and setters
 * that read and write those fields directly, with no validation or conversion.
 */
package com.seldeza.iReady2Sell.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite maps every instance to the enduserdetails table; changing this name makes it read and
 * write a different table.
 */
@DatabaseTable(tableName = "enduserdetails")
public class EndUserDetail implements Parcelable {

	/**
	 * These constants are the column names the annotations below use, so a query built from them
	 * targets the same columns; changing a value changes the column ORMLite reads and writes for
	 * that field.
	 */
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_CITY = "city";
	public static final String COLUMN_MOBILE_NUMBER = "mobileNumber";
	public static final String COLUMN_MOBILE_OPERATOR = "mobileOperator";
	public static final String COLUMN_EMAIL_ADDRESS = "emailAddress";
	public static final String COLUMN_FIRST_NAME = "firstName";
	public static final String COLUMN_MIDDLE_NAME = "middleName";
	public static final String COLUMN_LAST_NAME = "lastName";
	public static final String COLUMN_MOTHER_NAME = "motherName";
	public static final String COLUMN_FATHER_OR_HUSBAND_NAME = "fatherorHusbandName";
	public static final String COLUMN_GENDER = "gender";
	public static final String COLUMN_DATE_OF_BIRTH = "dateofBirth";
	public static final String COLUMN_PLACE_OF_BIRTH = "placeofBirth";
	public static final String COLUMN_ACCOUNT_NUMBER = "accountNumber";
	public static final String COLUMN_CUSTOMER_TYPE = "customerType";
	public static final String COLUMN_CNIC_NUMBER = "CNICNumber";
	public static final String COLUMN_CNIC_ISSUE_DATE = "CNICIssueDate";
	public static final String COLUMN_CNIC_EXPIRY_DATE = "CNICExpiryDate";
	public static final String COLUMN_PARMANET_ADDRESS = "permanentAddress";
	public static final String COLUMN_MALING_ADDRESS = "mailingAddress";
	public static final String COLUMN_OFFICE_PHONE = "officePhone";
	public static final String COLUMN_RESIDENCE_PHONE = "residencePhone";
	public static final String COLUMN_FAX_NUMBER = "faxNumber";
	public static final String COLUMN_STATUS = "status";
	public static final String COLUMN_IS_FACEBOOK_LOGIN = "isfacebooklogin";
	public static final String COLUMN_FACEBOOK_ID = "facebookid";
	public static final String COLUMN_FORM_DATE = "formdate";

	/**
	 * generatedId lets the database assign id when a row is created, so a new object keeps its
	 * default 0 until stored; id also travels in the parcel, so an unsaved copy arrives with 0.
	 */
	@DatabaseField(columnName = COLUMN_ID, generatedId = true)
	private int id;
	@DatabaseField(columnName = COLUMN_CITY)
	private String city;
	@DatabaseField(columnName = COLUMN_MOBILE_NUMBER)
	private String mobileNumber;
	@DatabaseField(columnName = COLUMN_MOBILE_OPERATOR)
	private String mobileOperator;
	@DatabaseField(columnName = COLUMN_EMAIL_ADDRESS)
	private String emailAddress;
	@DatabaseField(columnName = COLUMN_FIRST_NAME)
	private String firstName;
	@DatabaseField(columnName = COLUMN_MIDDLE_NAME)
	private String middleName;
	@DatabaseField(columnName = COLUMN_LAST_NAME)
	private String lastName;
	@DatabaseField(columnName = COLUMN_MOTHER_NAME)
	private String motherName;
	@DatabaseField(columnName = COLUMN_FATHER_OR_HUSBAND_NAME)
	private String fatherorHusbandName;
	@DatabaseField(columnName = COLUMN_GENDER)
	private String gender;
	/**
	 * Dates such as dateofBirth, formDate and the CNIC dates are kept as plain Strings, so no
	 * format is checked or parsed anywhere in this class.
	 */
	@DatabaseField(columnName = COLUMN_DATE_OF_BIRTH)
	private String dateofBirth;
	@DatabaseField(columnName = COLUMN_PLACE_OF_BIRTH)
	private String placeofBirth;
	@DatabaseField(columnName = COLUMN_ACCOUNT_NUMBER)
	private String accountNumber;
	@DatabaseField(columnName = COLUMN_CUSTOMER_TYPE)
	private String customerType;
	@DatabaseField(columnName = COLUMN_CNIC_NUMBER)
	private String CNICNumber;
	@DatabaseField(columnName = COLUMN_CNIC_ISSUE_DATE)
	private String CNICIssueDate;
	@DatabaseField(columnName = COLUMN_CNIC_EXPIRY_DATE)
	private String CNICExpiryDate;
	@DatabaseField(columnName = COLUMN_PARMANET_ADDRESS)
	private String permanentAddress;
	@DatabaseField(columnName = COLUMN_MALING_ADDRESS)
	private String mailingAddress;
	@DatabaseField(columnName = COLUMN_OFFICE_PHONE)
	private String officePhone;
	@DatabaseField(columnName = COLUMN_RESIDENCE_PHONE)
	private String residencePhone;
	@DatabaseField(columnName = COLUMN_FAX_NUMBER)
	private String faxNumber;
	@DatabaseField(columnName = COLUMN_FACEBOOK_ID)
	private String faceBookId;
	/**
	 * The booleans are stored as ORMLite boolean columns but are carried through the parcel as
	 * ints, as the constructor and writeToParcel show.
	 */
	@DatabaseField(columnName = COLUMN_STATUS)
	private boolean status;
	/**
	 * This column and the ones after it use literal names instead of COLUMN_ constants, so a
	 * rename has to be made here directly and cannot be picked up from the constants above.
	 */
	@DatabaseField(columnName = "isFromComplete")
	private boolean isFromComplete;
	@DatabaseField(columnName = "ispermanent")
	private boolean isPermanent;
	@DatabaseField(columnName = COLUMN_IS_FACEBOOK_LOGIN)
	private boolean isFaceBookLogin;
	@DatabaseField(columnName = COLUMN_FORM_DATE)
	private String formDate;
	/**
	 * The spinner fields hold int positions, stored and parceled as plain ints; nothing in this
	 * class checks them against any range.
	 */
	@DatabaseField(columnName = "spinnerCityPos")
	private int spinnerCityPos;
	@DatabaseField(columnName = "spinnerMobOpPos")
	private int spinnerMobOpPos;
	@DatabaseField(columnName = "spinnerGenderPos")
	private int spinnerGenderPos;
	@DatabaseField(columnName = "spinnerCusPosition")
	private int spinnerCusPosition;
	@DatabaseField(columnName = "permanentCode")
	private String permanentCode;
	@DatabaseField(columnName = "deviceuuid")
	private String deviceUUID;

	/**
	 * ORMLite builds each row through this no-argument constructor before setting the annotated
	 * fields, so it must stay; it leaves every String null, every int 0 and every boolean false.
	 */
	public EndUserDetail() {
	}

	/**
	 * Returns 0 because the parcel holds only ints and strings, with no file descriptors or other
	 * special objects.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads in exactly the order writeToParcel writes, because a Parcel is a flat stream without
	 * field names: id, then 23 strings from city to faceBookId, four flags, formDate, three
	 * spinner positions, permanentCode, deviceUUID and finally spinnerCusPosition. Adding or
	 * moving a field in one method but not the other shifts every later read onto the wrong value.
	 */
	private EndUserDetail(Parcel in) {
		this();
		id = in.readInt();
		city = in.readString();
		mobileNumber = in.readString();
		mobileOperator = in.readString();
		emailAddress = in.readString();
		firstName = in.readString();
		middleName = in.readString();
		lastName = in.readString();
		motherName = in.readString();
		fatherorHusbandName = in.readString();
		gender = in.readString();
		dateofBirth = in.readString();
		placeofBirth = in.readString();
		accountNumber = in.readString();
		customerType = in.readString();
		CNICNumber = in.readString();
		CNICIssueDate = in.readString();
		CNICExpiryDate = in.readString();
		permanentAddress = in.readString();
		mailingAddress = in.readString();
		officePhone = in.readString();
		residencePhone = in.readString();
		faxNumber = in.readString();
		faceBookId = in.readString();
		// Flags come back from ints, 0 giving false and anything else true, in the order status,
		// isFaceBookLogin, isFromComplete, isPermanent, which differs from the field declarations
		// and must match the writes.
		status = in.readInt() == 0 ? false : true;
		isFaceBookLogin = in.readInt() == 0 ? false : true;
		isFromComplete = in.readInt() == 0 ? false : true;
		isPermanent = in.readInt() == 0 ? false : true;
		formDate = in.readString();
		spinnerCityPos = in.readInt();
		spinnerMobOpPos = in.readInt();
		spinnerGenderPos = in.readInt();
		permanentCode = in.readString();
		deviceUUID = in.readString();
		spinnerCusPosition = in.readInt();
	}

	/**
	 * Writes each field in the sequence the private constructor reads back; flags is not used, so
	 * the output is the same whatever the caller passes.
	 */
	public void writeToParcel(Parcel out, int flags) {
		int one = 1;
		out.writeInt(id);
		out.writeString(city);
		out.writeString(mobileNumber);
		out.writeString(mobileOperator);
		out.writeString(emailAddress);
		out.writeString(firstName);
		out.writeString(middleName);
		out.writeString(lastName);
		out.writeString(motherName);
		out.writeString(fatherorHusbandName);
		out.writeString(gender);
		out.writeString(dateofBirth);
		out.writeString(placeofBirth);
		out.writeString(accountNumber);
		out.writeString(customerType);
		out.writeString(CNICNumber);
		out.writeString(CNICIssueDate);
		out.writeString(CNICExpiryDate);
		out.writeString(permanentAddress);
		out.writeString(mailingAddress);
		out.writeString(officePhone);
		out.writeString(residencePhone);
		out.writeString(faxNumber);
		out.writeString(faceBookId);
		// Each flag is written as 1 for true and 0 for false; isPermanent goes through its getter,
		// which returns the same field.
		out.writeInt(status ? one : 0);
		out.writeInt(isFaceBookLogin ? one : 0);
		out.writeInt(isFromComplete ? one : 0);
		out.writeInt(isPermanent() ? one : 0);
		out.writeString(formDate);
		out.writeInt(spinnerCityPos);
		out.writeInt(spinnerMobOpPos);
		out.writeInt(spinnerGenderPos);
		out.writeString(permanentCode);
		out.writeString(deviceUUID);
		out.writeInt(spinnerCusPosition);
	}

	/**
	 * This field is used for creating instances of the Parcelable. The name of
	 * this object is required to be "CREATOR".
	 */
	public final static Creator<EndUserDetail> CREATOR = new Creator<EndUserDetail>() {
		// Rebuilds an object from a parcel by delegating to the private constructor, so the read
		// order is kept in one place.
		public EndUserDetail createFromParcel(Parcel in) {
			return new EndUserDetail(in);
		}

		// Returns an array of nulls of the requested size, which the framework fills when it
		// unparcels arrays.
		public EndUserDetail[] newArray(int size) {
			return new EndUserDetail[size];
		}
	};

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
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

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getMotherName() {
		return motherName;
	}

	public void setMotherName(String motherName) {
		this.motherName = motherName;
	}

	public String getFatherorHusbandName() {
		return fatherorHusbandName;
	}

	public void setFatherorHusbandName(String fatherorHusbandName) {
		this.fatherorHusbandName = fatherorHusbandName;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getDateofBirth() {
		return dateofBirth;
	}

	public void setDateofBirth(String dateofBirth) {
		this.dateofBirth = dateofBirth;
	}

	public String getPlaceofBirth() {
		return placeofBirth;
	}

	public void setPlaceofBirth(String placeofBirth) {
		this.placeofBirth = placeofBirth;
	}

	/**
	 * These accessors are named MyAccountNumber but read and write the accountNumber field, which
	 * is stored in the accountNumber column.
	 */
	public String getMyAccountNumber() {
		return accountNumber;
	}

	public void setMyAccountNumber(String myAccountNumber) {
		this.accountNumber = myAccountNumber;
	}

	public String getCustomerType() {
		return customerType;
	}

	public void setCustomerType(String customerType) {
		this.customerType = customerType;
	}

	public String getCNICNumber() {
		return CNICNumber;
	}

	/**
	 * Assigns without this. because the parameter cNICNumber differs from the field CNICNumber in
	 * case; the two CNIC date setters below do the same.
	 */
	public void setCNICNumber(String cNICNumber) {
		CNICNumber = cNICNumber;
	}

	public String getCNICIssueDate() {
		return CNICIssueDate;
	}

	public void setCNICIssueDate(String cNICIssueDate) {
		CNICIssueDate = cNICIssueDate;
	}

	public String getCNICExpiryDate() {
		return CNICExpiryDate;
	}

	public void setCNICExpiryDate(String cNICExpiryDate) {
		CNICExpiryDate = cNICExpiryDate;
	}

	public String getPermanentAddress() {
		return permanentAddress;
	}

	public void setPermanentAddress(String permanentAddress) {
		this.permanentAddress = permanentAddress;
	}

	public String getMailingAddress() {
		return mailingAddress;
	}

	public void setMailingAddress(String mailingAddress) {
		this.mailingAddress = mailingAddress;
	}

	public String getOfficePhone() {
		return officePhone;
	}

	public void setOfficePhone(String officePhone) {
		this.officePhone = officePhone;
	}

	public String getResidencePhone() {
		return residencePhone;
	}

	public void setResidencePhone(String residencePhone) {
		this.residencePhone = residencePhone;
	}

	public String getFaxNumber() {
		return faxNumber;
	}

	public void setFaxNumber(String faxNumber) {
		this.faxNumber = faxNumber;
	}

	/**
	 * Setting id by hand replaces the generated value, and ORMLite uses id to pick the row an
	 * update or delete acts on.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public boolean isStatus() {
		return status;
	}

	public void setFaceBookId(String faceBookId) {
		this.faceBookId = faceBookId;
	}

	public String getFaceBookId() {
		return faceBookId;
	}

	public void setFaceBookLogin(boolean isFaceBookLogin) {
		this.isFaceBookLogin = isFaceBookLogin;
	}

	public boolean isFaceBookLogin() {
		return isFaceBookLogin;
	}

	public void setFormDate(String formDate) {
		this.formDate = formDate;
	}

	public String getFormDate() {
		return formDate;
	}

	/**
	 * @param spinnerCityPos
	 *          the spinnerCityPos to set
	 */
	public void setSpinnerCityPos(int spinnerCityPos) {
		this.spinnerCityPos = spinnerCityPos;
	}

	/**
	 * @return the spinnerCityPos
	 */
	public int getSpinnerCityPos() {
		return spinnerCityPos;
	}

	/**
	 * @param spinnerMobOpPos
	 *          the spinnerMobOpPos to set
	 */
	public void setSpinnerMobOpPos(int spinnerMobOpPos) {
		this.spinnerMobOpPos = spinnerMobOpPos;
	}

	/**
	 * @return the spinnerMobOpPos
	 */
	public int getSpinnerMobOpPos() {
		return spinnerMobOpPos;
	}

	/**
	 * @param spinnerGenderPos
	 *          the spinnerGenderPos to set
	 */
	public void setSpinnerGenderPos(int spinnerGenderPos) {
		this.spinnerGenderPos = spinnerGenderPos;
	}

	/**
	 * @return the spinnerGenderPos
	 */
	public int getSpinnerGenderPos() {
		return spinnerGenderPos;
	}

	/**
	 * @param isFromComplete
	 *          the isFromComplete to set
	 */
	public void setFromComplete(boolean isFromComplete) {
		this.isFromComplete = isFromComplete;
	}

	/**
	 * @return the isFromComplete
	 */
	public boolean isFromComplete() {
		return isFromComplete;
	}

	/**
	 * @param isPermanent
	 *          the isPermanent to set
	 */
	public void setPermanent(boolean isPermanent) {
		this.isPermanent = isPermanent;
	}

	/**
	 * @return the isPermanent
	 */
	public boolean isPermanent() {
		return isPermanent;
	}

	/**
	 * @param permanentCode
	 *          the permanentCode to set
	 */
	public void setPermanentCode(String permanentCode) {
		this.permanentCode = permanentCode;
	}

	/**
	 * @return the permanentCode
	 */
	public String getPermanentCode() {
		return permanentCode;
	}

	/**
	 * @param deviceUUID
	 *          the deviceUUID to set
	 */
	public void setDeviceUUID(String deviceUUID) {
		this.deviceUUID = deviceUUID;
	}

	/**
	 * @return the deviceUUID
	 */
	public String getDeviceUUID() {
		return deviceUUID;
	}

	/**
	 * @param spinnerCusPosition
	 *          the spinnerCusPosition to set
	 */
	public void setSpinnerCusPosition(int spinnerCusPosition) {
		this.spinnerCusPosition = spinnerCusPosition;
	}

	/**
	 * @return the spinnerCusPosition
	 */
	public int getSpinnerCusPosition() {
		return spinnerCusPosition;
	}

}
