/*
 * Stand-in for the AMap services SDK's com.amap.api.services.geocoder.GeocodeSearch, written from
 * the project's callers (trafficReport). It hands on to android.location.Geocoder (the app's one,
 * that of the location stand-in, LocationManagerProxy.geocoder): the reverse
 * geocoding of a RegeocodeQuery runs off the main thread and its result reaches the listener on
 * the main thread, with code 0 when done, 27 when the geocoder failed on the network (an
 * IOException) and 32 for other errors.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.LocationManagerProxy;

import java.io.IOException;
import java.util.List;

public class GeocodeSearch {
	/** The coordinate type of AMap (the map's own coordinates). */
	public static final String AMAP = "autonavi";

	public interface OnGeocodeSearchListener {
		void onGeocodeSearched(GeocodeResult result, int rCode);

		void onRegeocodeSearched(RegeocodeResult result, int rCode);
	}

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationAsyn(final RegeocodeQuery query) {
		new Thread(new Runnable() {
			public void run() {
				RegeocodeResult result = null;
				int code;
				try {
					List<Address> found = LocationManagerProxy.geocoder(context).getFromLocation(query.getPoint().getLatitude(),
							query.getPoint().getLongitude(), 1);
					RegeocodeAddress address = null;
					if (found != null && !found.isEmpty()) {
						Address a = found.get(0);
						StringBuilder text = new StringBuilder();
						for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
							text.append(a.getAddressLine(i));
						}
						String city = a.getLocality() != null ? a.getLocality() : (a.getAdminArea() != null ? a.getAdminArea() : "");
						address = new RegeocodeAddress(text.length() > 0 ? text.toString() : null, city);
					}
					result = new RegeocodeResult(query, address);
					code = 0;
				} catch (IOException e) {
					code = 27;
				} catch (RuntimeException e) {
					code = 32;
				}
				final RegeocodeResult answer = result;
				final int rCode = code;
				mainHandler.post(new Runnable() {
					public void run() {
						if (listener != null) {
							listener.onRegeocodeSearched(answer, rCode);
						}
					}
				});
			}
		}, "GeocodeSearch").start();
	}
}
