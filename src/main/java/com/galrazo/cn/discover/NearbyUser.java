/*
 * Holds one nearby user: id, name, address, image URL, school, sign, time and distance. It also
 * has greeted and friend flags that CallClickListener reads, and greeted is set there after a
 * successful greeting. The image URL is what CallClickListener and PersonHomeOpener send as the
 * user's key in requests. Each constructor and setDistance also build distanceText, a display
 * string in kilometres or metres. setDistance keeps text and number in step, while setDistanceText
 * replaces only the text. Users start not greeted, and friend stays false unless a flag-taking
 * constructor or setFriend sets it.
 */
package com.galrazo.cn.discover;

public class NearbyUser {
	public NearbyUser() {
		distanceText = "";
		greeted = false;
		friend = false;
	}

	/**
	 * Constructor with a numeric user id. The int distance is widened to double before formatting.
	 */
	public NearbyUser(int i, String s, int j, String s1, String s2, String s3, String s4, long l) {
		distanceText = "";
		greeted = false;
		friend = false;
		userId = i;
		name = s;
		distance = j;
		address = s1;
		imageUrl = s2;
		school = s3;
		sign = s4;
		time = l;
		// Example: 2345 gives 2345 / 1000 * 10 = 23.45, which rounds to 23 and divides to 2.3 with
		// the kilometre suffix. Exactly 1000 stays in the metre branch.
		if (distance > 1000D) {
			double d = distance / 1000D * 10D;
			distanceText = (new StringBuilder(String.valueOf((double) ((int) Math.round(d)) / 10D))).append(" \u5343\u7c73").toString();
		} else {
			int l1 = (int) Math.round(distance);
			// A rounded value below 1 is raised by one, so a distance of 0 shows as 1 with the
			// metre suffix.
			if (l1 < 1) {
				int i1 = l1 + 1;
				distanceText = (new StringBuilder(String.valueOf(i1))).append(" \u7c73").toString();
			} else {
				distanceText = (new StringBuilder(String.valueOf(l1))).append(" \u7c73").toString();
			}
		}
		greeted = false;
	}

	/**
	 * Same as the previous constructor but also sets friend, which decides in CallClickListener
	 * whether a tap opens the chat.
	 */
	public NearbyUser(int i, String s, int j, String s1, String s2, String s3, String s4, long l, boolean flag) {
		distanceText = "";
		greeted = false;
		friend = false;
		userId = i;
		name = s;
		distance = j;
		address = s1;
		imageUrl = s2;
		school = s3;
		sign = s4;
		time = l;
		if (distance > 1000D) {
			double d = distance / 1000D * 10D;
			distanceText = (new StringBuilder(String.valueOf((double) ((int) Math.round(d)) / 10D))).append(" \u5343\u7c73").toString();
		} else {
			int l1 = (int) Math.round(distance);
			if (l1 < 1) {
				int i1 = l1 + 1;
				distanceText = (new StringBuilder(String.valueOf(i1))).append(" \u7c73").toString();
			} else {
				distanceText = (new StringBuilder(String.valueOf(l1))).append(" \u7c73").toString();
			}
		}
		greeted = false;
		friend = flag;
	}

	/**
	 * Constructors without a user id leave userId at its default of 0.
	 */
	public NearbyUser(String s, int i, String s1, String s2, String s3, String s4, long l) {
		distanceText = "";
		greeted = false;
		friend = false;
		name = s;
		distance = i;
		address = s1;
		imageUrl = s2;
		school = s3;
		sign = s4;
		time = l;
		if (distance > 1000D) {
			double d = distance / 1000D * 10D;
			distanceText = (new StringBuilder(String.valueOf((double) ((int) Math.round(d)) / 10D))).append(" \u5343\u7c73").toString();
		} else {
			int k = (int) Math.round(distance);
			if (k < 1) {
				int l1 = k + 1;
				distanceText = (new StringBuilder(String.valueOf(l1))).append(" \u7c73").toString();
			} else {
				distanceText = (new StringBuilder(String.valueOf(k))).append(" \u7c73").toString();
			}
		}
		greeted = false;
	}

	/**
	 * Id-less constructor that also takes the friend flag.
	 */
	public NearbyUser(String s, int i, String s1, String s2, String s31, String s4, long l, boolean flag) {
		distanceText = "";
		greeted = false;
		friend = false;
		name = s;
		distance = i;
		address = s1;
		imageUrl = s2;
		school = s31;
		sign = s4;
		time = l;
		if (distance > 1000D) {
			double d = distance / 1000D * 10D;
			distanceText = (new StringBuilder(String.valueOf((double) ((int) Math.round(d)) / 10D))).append(" \u5343\u7c73").toString();
		} else {
			int j = (int) Math.round(distance);
			if (j < 1) {
				int k = j + 1;
				distanceText = (new StringBuilder(String.valueOf(k))).append(" \u7c73").toString();
			} else {
				distanceText = (new StringBuilder(String.valueOf(j))).append(" \u7c73").toString();
			}
		}
		greeted = false;
		friend = flag;
	}

	public String getAddress() {
		return address;
	}

	public double getDistance() {
		return distance;
	}

	public String getDistanceText() {
		return distanceText;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getName() {
		return name;
	}

	public String getSchool() {
		return school;
	}

	public String getSign() {
		return sign;
	}

	public long getTime() {
		return time;
	}

	public int getUserId() {
		return userId;
	}

	public boolean isFriend() {
		return friend;
	}

	public boolean isGreeted() {
		return greeted;
	}

	public void setAddress(String s) {
		address = s;
	}

	// Above 1000 m the text shows kilometres with one decimal, otherwise whole metres (at least 1).
	public void setDistance(double d) {
		distance = d;
		if (distance > 1000D) {
			double d1 = distance / 1000D * 10D;
			distanceText = (new StringBuilder(String.valueOf((double) ((int) Math.round(d1)) / 10D))).append(" \u5343\u7c73").toString();
		} else {
			int i = (int) Math.round(distance);
			// For a double input, anything below 0.5 rounds to 0 and is shown as 1. For example,
			// 0.3 gives 1 and 0.7 gives 1 as well.
			if (i < 1) {
				int j = i + 1;
				distanceText = (new StringBuilder(String.valueOf(j))).append(" \u7c73").toString();
			} else {
				distanceText = (new StringBuilder(String.valueOf(i))).append(" \u7c73").toString();
			}
		}
	}

	/**
	 * Changes only the text; distance keeps its value until the next setDistance recomputes both.
	 */
	public void setDistanceText(String s) {
		distanceText = s;
	}

	public void setFriend(boolean flag) {
		friend = flag;
	}

	public void setGreeted(boolean flag) {
		greeted = flag;
	}

	public void setImageUrl(String s) {
		imageUrl = s;
	}

	public void setName(String s) {
		name = s;
	}

	public void setSchool(String s) {
		school = s;
	}

	public void setSign(String s) {
		sign = s;
	}

	public void setTime(long l) {
		time = l;
	}

	public void setUserId(int i) {
		userId = i;
	}

	private String address;
	private double distance;
	private String distanceText;
	private boolean friend;
	private boolean greeted;
	private String imageUrl;
	private String name;
	private String school;
	private String sign;
	private long time;
	private int userId;
}
