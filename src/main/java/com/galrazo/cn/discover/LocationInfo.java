package com.galrazo.cn.discover;

/**
 * The place the nearby screen found the user at: the position, its height, speed and accuracy,
 * the address and the street.
 */
class LocationInfo {
	private final double longitude;
	private final double latitude;
	private final double altitude;
	private final float speed;
	private final float accuracy;
	private final String address;
	private final String street;

	/**
	 * Longitude comes before latitude here, unlike the usual latitude-first order. Keep callers'
	 * argument order in step.
	 */
	LocationInfo(double longitude, double latitude, double altitude, float speed, float accuracy, String address,
			String street) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.altitude = altitude;
		this.speed = speed;
		this.accuracy = accuracy;
		this.address = address;
		this.street = street;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public String getAddress() {
		return address;
	}
}
