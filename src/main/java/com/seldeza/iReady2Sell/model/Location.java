/*
 * Holds one location row with no checks. Latitude and longitude are stored as strings, so a caller
 * must parse them before doing any arithmetic.
 */
package com.seldeza.iReady2Sell.model;

/**
 * A shop location from the server (tbl_locations). Not android.location.Location.
 */
public class Location {

	private String id, name, latitude, longitude;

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

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
