/*
 * Answers true only when a status "0" reply holds result.success.message; every exception,
 * including a missing key or a non-object value, is swallowed and gives false.
 */
package com.galrazo.cn.model;

import org.json.JSONObject;

public class SuccessParser {
	public static boolean parseSuccess(final String text) {
		try {
			JSONObject json = new JSONObject(text);
			String status = json.getString("status");
			if (status != null) {
				if (status.equals("0")) {
					Object object = json.get("result");
					if (object != null) {
						// A result such as "ok" makes this cast throw ClassCastException, which
						// the catch turns into false.
						JSONObject result = (JSONObject) object;
						if (result != null) {
							result = result.getJSONObject("success");
							if (result != null) {
								// The message text is not inspected, so an empty message still
								// counts as success.
								String message = result.getString("message");
								if (message != null) {
									return true;
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {

		}
		return false;
	}
}
