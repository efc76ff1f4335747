package com.galrazo.cn.util;

import java.util.regex.Pattern;

/**
 * Checks of what the user types at login and registration, and the names of the login ways and
 * code types that the server takes.
 */
public class InputValidator {

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	/**
	 * Eleven digits starting with 1, with no country code or separators.
	 */
	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
	/**
	 * 2 to 40 of ASCII letters, digits, _ . @ + -. \w is ASCII only here, so Chinese characters
	 * fail.
	 */
	private static final Pattern USER_NAME = Pattern.compile("^[\\w.@+-]{2,40}$");
	/**
	 * The whole group is optional, so blank input matches too. Otherwise the code must be 4 to 16
	 * letters or digits.
	 */
	private static final Pattern INVITE_CODE = Pattern.compile("^([A-Za-z0-9]{4,16})?$");

	/** The login way (MyApp.displayMode: 1 account, 3 weixin, 4 sina, 5 qq, 6 wireless) by name. */
	public static String getLoginWayName(int loginWay) {
		switch (loginWay) {
		case 2:
			return "phone";
		case 3:
			return "weixin";
		case 4:
			return "sina";
		case 5:
			return "qq";
		case 6:
			return "wireless";
		default:
			return "account";
		}
	}

	/** The kind of a phone code (1 register, 2 password reset) as the server takes it. */
	public static String toValidType(int validType) {
		return String.valueOf(validType);
	}

	public static boolean isEmail(String text) {
		// Every check trims first, so leading or trailing spaces still pass.
		return text != null && EMAIL.matcher(text.trim()).matches();
	}

	public static boolean isPhoneNumber(String text) {
		return text != null && PHONE.matcher(text.trim()).matches();
	}

	public static boolean isValidUserName(String text) {
		return text != null && USER_NAME.matcher(text.trim()).matches();
	}

	public static boolean isValidInviteCode(String text) {
		return text != null && INVITE_CODE.matcher(text.trim()).matches();
	}
}
