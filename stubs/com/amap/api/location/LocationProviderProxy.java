/*
 * Stand-in for the old AMap location SDK's com.amap.api.location.LocationProviderProxy, written
 * from the project's callers: the provider name of the mixed (network) positioning, "lbs", which
 * some callers also pass as a literal.
 */
package com.amap.api.location;

public class LocationProviderProxy {
	public static final String AMapNetwork = "lbs";
}
