/*
 * Stand-in for the old AMap location SDK's com.amap.api.location.LocationManagerProxy, written
 * from the project's callers. It hands on to android.location.LocationManager: the mixed provider
 * "lbs" is the network provider (and GPS too while setGpsEnable(true)); each fix reaches the
 * listener as an AMapLocation, with its address, city and street from android.location.Geocoder:
 * one Geocoder of the app, which the geocoder stand-in (GeocodeSearch) asks too and a run can fill.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {
	private final Context context;
	private final LocationManager manager;
	private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<AMapLocationListener, LocationListener>();
	private boolean gpsEnabled = true;
	private static Geocoder geocoder;
	private static Context geocoderApp;

	private LocationManagerProxy(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/** The one Geocoder that gives this app its place names; a run can give it addresses. */
	public static synchronized Geocoder geocoder(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (app != geocoderApp) {
			geocoder = new Geocoder(app);
			geocoderApp = app;
		}
		return geocoder;
	}

	public void setGpsEnable(boolean enable) {
		gpsEnabled = enable;
	}

	/**
	 * Fixes of the provider ("lbs" or an android provider name) at most every minTime ms (a
	 * negative time is taken as 0) and minDistance metres go to the listener.
	 */
	public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		removeUpdates(listener);
		LocationListener forward = new LocationListener() {
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(toAMapLocation(location));
			}

			public void onProviderDisabled(String name) {
				listener.onProviderDisabled(name);
			}

			public void onProviderEnabled(String name) {
				listener.onProviderEnabled(name);
			}

			public void onStatusChanged(String name, int status, Bundle extras) {
				listener.onStatusChanged(name, status, extras);
			}
		};
		listeners.put(listener, forward);
		long time = Math.max(0, minTime);
		if (LocationProviderProxy.AMapNetwork.equals(provider)) {
			manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, time, minDistance, forward, Looper.getMainLooper());
			if (gpsEnabled) {
				manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, time, minDistance, forward, Looper.getMainLooper());
			}
		} else {
			manager.requestLocationUpdates(provider, time, minDistance, forward, Looper.getMainLooper());
		}
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener forward = listeners.remove(listener);
		if (forward != null) {
			manager.removeUpdates(forward);
		}
	}

	public void destroy() {
		for (LocationListener forward : listeners.values()) {
			manager.removeUpdates(forward);
		}
		listeners.clear();
	}

	/** The old name of destroy(). */
	public void destory() {
		destroy();
	}

	private AMapLocation toAMapLocation(Location location) {
		AMapLocation fix = new AMapLocation(location, 0);
		if (Geocoder.isPresent()) {
			try {
				List<Address> found = geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
				if (found != null && !found.isEmpty()) {
					Address a = found.get(0);
					fix.setPlace(a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : a.getFeatureName(), a.getLocality(), a.getThoroughfare());
				}
			} catch (Exception e) {
				// no place names for this fix
			}
		}
		return fix;
	}
}
