package com.galrazo.cn.commons;

import android.content.Context;
import android.content.Intent;

/**
 * Makes the Intent that opens the screen of a menu item type (the items of the discover menu). The
 * screens are named by class name, so that an item whose screen is not in the app yet still builds
 * its Intent; a type without a screen gives null.
 */
public class IntentFactory {

	public static final int TYPE_TRAFFIC_MAP = 1;
	public static final int TYPE_TRAFFIC_VIOLATION = 2;
	public static final int TYPE_SHAKE = 3;
	public static final int TYPE_SCORE = 4;
	public static final int TYPE_NEARBY_LISTENERS = 5;
	public static final int TYPE_HOT_WEIBO = 6;
	public static final int TYPE_HOT_TOPICS = 7;
	public static final int TYPE_HOT_PROGRAMS = 8;
	public static final int TYPE_HOT_HOSTS = 9;
	/** The feedback row of the more menu: a tip-off to the station. */
	public static final int TYPE_FEEDBACK = 1025;

	private static final String DISCOVER = "com.galrazo.cn.discover.";

	/**
	 * The Intent for the screen of that item type, or null when the type has none. The callers
	 * pass "" as extra; a non-empty one goes with the Intent under "extra".
	 */
	public static Intent createIntent(Context context, int type, String extra) {
		String screen;
		switch (type) {
		case TYPE_TRAFFIC_MAP:
			// Class names must match exactly, lower-case first letters included.
			screen = DISCOVER + "realTimeTraffic";
			break;
		case TYPE_TRAFFIC_VIOLATION:
			screen = DISCOVER + "TrafficViolation";
			break;
		case TYPE_SHAKE:
			screen = DISCOVER + "ShakeActivity";
			break;
		case TYPE_SCORE:
			screen = DISCOVER + "MyWeiBoScore";
			break;
		case TYPE_NEARBY_LISTENERS:
			screen = DISCOVER + "nearbyListener";
			break;
		case TYPE_HOT_WEIBO:
			screen = DISCOVER + "hotWeiboMain";
			break;
		case TYPE_HOT_TOPICS:
			screen = DISCOVER + "hotTopicMain";
			break;
		case TYPE_HOT_PROGRAMS:
			screen = DISCOVER + "hotProgramMain";
			break;
		case TYPE_HOT_HOSTS:
			screen = DISCOVER + "hotHostsMain";
			break;
		// 1025 lies outside 1 to 9, so this type never clashes with the discover item types.
		case TYPE_FEEDBACK:
			screen = "com.galrazo.cn.tipoff.app.TipOffMainActivity";
			break;
		default:
			return null;
		}
		Intent intent = new Intent();
		// setClassName does not check that the class exists; starting an Intent for an activity
		// not in the manifest throws ActivityNotFoundException.
		intent.setClassName(context, screen);
		// Both null and "" leave the Intent without the extra.
		if (extra != null && extra.length() > 0) {
			intent.putExtra("extra", extra);
		}
		return intent;
	}
}
