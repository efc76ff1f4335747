/*
 * Reads result.count from a status "0" JSON reply; status "-1" gives -1, while any other status, a
 * missing count or malformed JSON gives 0, so a real count of 0 cannot be told apart from a
 * failure.
 */
package com.galrazo.cn.model;

import org.json.JSONException;
import org.json.JSONObject;

public class CountParser {
	public static int parseCount(final String text) {
		int count = 0;
		try {
			JSONObject json = new JSONObject(text);
			String status = json.getString("status");
			if (status != null) {
				if (status.equals("0")) { // Success
					JSONObject obj = json.getJSONObject("result");
					if (obj != null) {
						count = obj.getInt("count");
					}
				} else if (status.equals("-1")) {
					count = -1;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return count;
	}
}
