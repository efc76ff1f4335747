/*
 * Reads the integer success from result when the top-level status is the string "0". A missing
 * field or parse error is caught and returns 0.
 */
package com.galrazo.cn.model;

import org.json.JSONException;
import org.json.JSONObject;

//读取result中的success,返回int
public class IntResultParser {

	public static int parseSuccessCount(String resultStrings) {

		int count = 0;

		try {

			JSONObject jsonObject = new JSONObject(resultStrings);
			if (jsonObject.getString("status").equals("0")) {
				JSONObject result = jsonObject.getJSONObject("result");
				count = result.getInt("success");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return count;
	}
}
