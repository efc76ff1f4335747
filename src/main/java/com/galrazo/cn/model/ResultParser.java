/*
 * Returns the "result" string of a status "0" reply; a missing field or unparseable JSON is
 * printed and yields "failed", and a null text throws at trim.
 */
package com.galrazo.cn.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultParser {
	/**
	 * status为"0"时返回result的值，否则返回"failed"
	 */
	public static String parseResult(final String text) {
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
