/*
 * Plain holder for one stored address, with getters and setters only and no checks, so any field
 * may be null or empty. AddAddressesActivity fills the optional street two and postal code with
 * empty strings when the user leaves them blank.
 */
package com.seldeza.iReady2Sell.model;

/**
 * A delivery address (tbl_address). selected is the default-address flag (column isDefault).
 */
public class Address {

	private String id, title, streetOne, streetTwo, city, country, postalCode,
			phoneNumber;
	/**
	 * Defaults to false, so a newly built address is not the default until it is ticked in
	 * MyAddressesActivity.
	 */
	private boolean selected;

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

	public String getStreetOne() {
		return streetOne;
	}

	public void setStreetOne(String streetOne) {
		this.streetOne = streetOne;
	}

	public String getStreetTwo() {
		return streetTwo;
	}

	public void setStreetTwo(String streetTwo) {
		this.streetTwo = streetTwo;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
