package com.galrazo.radio;

import com.galrazo.cn.model2.ItemInfo;
import com.galrazo.cn.model2.PrizeResult;
import com.galrazo.cn.model2.ProgramDetail;
import com.galrazo.cn.model2.SubscribedChannel;

/**
 * Settings of the weibo service shared by the screens: the API level that the client sends, and
 * the user read at login.
 */
public class AppConfig {

	/** Sent as "level" with the calls that name the client. */
	public static String apiVersion = "1";

	/** The version of the shake that the shake screen sends as ShakeID (the server refuses old ones). */
	public static int version = 1;

	/** The page of a won prize that a share links to, followed by the prize id (from the settings). */
	public static String shareUrl;

	/** The logged-in user as the server describes it, or null. */
	public static ItemInfo currentUser;

	/** The station activity that the shake screen hands to the activity page, which clears it. */
	public static SubscribedChannel primaryClient;

	/** The prize that the gift list hands to the prize page, which clears it. */
	public static ProgramDetail secondaryClient;

	/** The shake's winning reply that the shake screen hands to the winner dialog, which clears it. */
	public static PrizeResult storage;
}
