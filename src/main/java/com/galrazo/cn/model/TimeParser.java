/*
 * Extracts an integer "time" from a status/result JSON reply, returning -1 for a missing status, a
 * status other than "0", or malformed JSON.
 */
package com.galrazo.cn.model;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeParser {

	public static long parseTime(String data){
		long time = 0;
		try {
			JSONObject jsonObject = new JSONObject(data);
			if (jsonObject.isNull("status")) {
				return -1;
			}
			if (jsonObject.getString("status").equals("0")) {
				if (!jsonObject.isNull("result")) {
					JSONObject jResult = jsonObject.getJSONObject("result");
					if (!jResult.isNull("success") && jResult.getInt("success") == 1) {
						// A success value other than 1, or a null time, leaves the result at 0.
						if (!jResult.isNull("time")) time = jResult.getInt("time");
					} 
				}
			} else {
				time = -1;
			}
		} catch (JSONException e) {
			time = -1;
		}
		return time;
	}
}
