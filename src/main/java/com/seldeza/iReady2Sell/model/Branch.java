/*
 * Holds one branch row, every field a string, with no checks; a branch ties to its location only
 * through locationId.
 */
package com.seldeza.iReady2Sell.model;

/**
 * A branch of a location (tbl_branches); locationId names the location it belongs to.
 */
public class Branch {

	private String id, name, code, locationId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getLocationId() {
		return locationId;
	}

	public void setLocationId(String locationId) {
		this.locationId = locationId;
	}
}
