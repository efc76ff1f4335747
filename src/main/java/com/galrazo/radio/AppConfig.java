package com.galrazo.radio;

import com.galrazo.cn.model2.ItemInfo;

/**
 * Settings of the weibo service shared by the screens: the API level that the client sends, and
 * the user read at login.
 */
public class AppConfig {

	/** Sent as "level" with the calls that name the client. */
	public static String apiVersion = "1";

	/** The logged-in user as the server describes it, or null. */
	public static ItemInfo currentUser;
}
