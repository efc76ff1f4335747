/*
 * Maps a JSON reply to one of five fixed strings: "success", "had attended", "name error", "phone
 * error" or "failed". Status "0" compares the "result" text against four known server messages,
 * while status "1" recognises only "Success".
 */
package com.galrazo.cn.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityResultParser {
	public static Object parseActivityResult(final String text) {
		String result = "failed";
		// Trimming before parsing tolerates surrounding whitespace; a null text throws
		// NullPointerException here, which the JSONException handler does not catch.
		String content = text.trim();
		try {
			JSONObject json = new JSONObject(content);
			String status = json.getString("status");
			if (status != null) {
				if (status.equals("0")) {
					if (!json.isNull("result")) {
						String resultValue = json.getString("result");
						if (resultValue != null) {
							if (resultValue.equals("Success")) {
								result = "success";
							} else if (resultValue
									.equals("you had attended this activity")) {
								result = "had attended";
							} else if (resultValue
									.equals("Could not change your name on the system. Please check someone else has used this name")) {
								result = "name error";
							} else if (resultValue
									.equals("Could not change your phone on the system. Please check someone else has used this phone")) {
								result = "phone error";
							}
						}
					}
				} else if (status.equals("1")) {
					if (!json.isNull("result")) {
						String resultValue = json.getString("result");
						if (resultValue != null) {
							if (resultValue.equals("Success")) {
								result = "success";
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Unknown statuses, unmatched messages and parse errors all return "failed"; the declared
		// type is Object but the value is always a String.
		return result;
	}
}
