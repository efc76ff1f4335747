/*
 * Stand-in for the AMap services SDK's com.amap.api.services.geocoder.RegeocodeAddress, written
 * from the project's callers (trafficReport): the full address of a point and its city.
 */
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
	private final String formatAddress;
	private final String city;

	public RegeocodeAddress(String formatAddress, String city) {
		this.formatAddress = formatAddress;
		this.city = city;
	}

	public String getFormatAddress() {
		return formatAddress;
	}

	public String getCity() {
		return city;
	}
}
