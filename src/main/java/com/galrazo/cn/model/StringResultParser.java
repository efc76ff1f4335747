/*
 * Follows the same steps as ResultParser.parseResult: the "result" text for status "0", otherwise
 * "failed", including on malformed JSON; a null text throws NullPointerException at trim.
 */
package com.galrazo.cn.model;

import org.json.JSONException;
import org.json.JSONObject;

public class StringResultParser {
	public static String parseResultText(final String text) {
		String result = "failed";
		String content = text.trim();
		try {
			JSONObject json = new JSONObject(content);
			String status = json.getString("status");
			if (status != null) {
				if (status.equals("0")) {
					String resultValue = json.getString("result");
					if (resultValue != null) {
						result = resultValue;
					}
				} else if (status.equals("-1")) {
					String msg = json.getString("message");
					if (msg != null)
						result = "failed";
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
