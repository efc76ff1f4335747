/*
 * Stand-in for the AMap services SDK's com.amap.api.services.geocoder.GeocodeAddress, written from
 * the project's callers (trafficReport): one address found for a name, with its city.
 */
package com.amap.api.services.geocoder;

public class GeocodeAddress {
	private final String formatAddress;
	private final String city;

	public GeocodeAddress(String formatAddress, String city) {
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
