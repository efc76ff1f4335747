/*
 * Stand-in for the old AMap location SDK's com.amap.api.location.AMapLocation, written from the
 * project's callers: an android.location.Location with the address, city and street of the fix
 * (from android.location.Geocoder where it has them) and getAMapException() for the error code.
 */
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {
	private String address = "";
	private String city = "";
	private String street = "";
	private final AMapLocException exception;

	public AMapLocation(Location location, int errorCode) {
		super(location);
		exception = new AMapLocException(errorCode);
	}

	void setPlace(String address, String city, String street) {
		this.address = address == null ? "" : address;
		this.city = city == null ? "" : city;
		this.street = street == null ? "" : street;
	}

	public String getAddress() {
		return address;
	}

	public String getCity() {
		return city;
	}

	public String getStreet() {
		return street;
	}

	/** The error of this fix; its code is 0 for a good fix. */
	public AMapLocException getAMapException() {
		return exception;
	}
}
