/*
 * Reduces a reply to the string "true" or "failed". "true" is returned only when status is "0" and
 * "result" is an object whose "success" reads as "true".
 */
package com.galrazo.cn.model;

import org.json.JSONException;
import org.json.JSONObject;

public class SuccessFlagParser {
	public static String parseSuccessFlag(String jsonStr) {
		JSONObject jsonObj,jsonResultObj = null;

		try {
			jsonObj = new JSONObject(jsonStr);
			String status = jsonObj.getString("status");

			if (status == null) {
				return "failed";
			}

			if (status.equals("0")) {
				Object dataObj = jsonObj.get("result");
				if (dataObj instanceof JSONObject) {
					// A "result" that is not an object falls through and returns "failed".
					jsonResultObj = (JSONObject)dataObj;
					if (jsonResultObj != null)
					{
						// A missing "success" throws, and the catch returns "failed", the same as
						// any other value that is not "true".
						String success = jsonResultObj.getString("success");
						if(success != null)
						{
							if(success.equals("true"))
							{
								return success;
							}
						}
					}
				}
			}
		} catch (JSONException e) {

			e.printStackTrace();
			return "failed";
		}

		return "failed";
	}
}
