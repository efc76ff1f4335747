/*
 * Stand-in for the AMap services SDK's com.amap.api.services.geocoder.RegeocodeResult, written
 * from the project's callers (trafficReport): the address found for a RegeocodeQuery.
 */
package com.amap.api.services.geocoder;

public class RegeocodeResult {
	private final RegeocodeQuery query;
	private final RegeocodeAddress address;

	public RegeocodeResult(RegeocodeQuery query, RegeocodeAddress address) {
		this.query = query;
		this.address = address;
	}

	public RegeocodeQuery getRegeocodeQuery() {
		return query;
	}

	public RegeocodeAddress getRegeocodeAddress() {
		return address;
	}
}
