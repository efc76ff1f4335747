/*
 * Stand-in for the old AMap location SDK's com.amap.api.location.AMapLocationListener, written
 * from the project's callers: they implement the android.location.LocationListener methods too,
 * and receive each fix as an AMapLocation.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
