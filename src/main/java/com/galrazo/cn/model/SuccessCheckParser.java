package com.galrazo.cn.model;

import org.json.JSONException;
import org.json.JSONObject;

public class SuccessCheckParser {
	/**
	 * True only for status "0" with a result object whose success is "1" or "2"; any other shape
	 * or malformed JSON gives false.
	 */
	public static boolean isSuccessResult(String str){
		try {
			JSONObject jObject = new JSONObject(str);
			String status = jObject.getString("status");
			if (status != null) {
				if (status.equals("0")) {

					Object object = jObject.get("result");
					if (object != null) {
						// A result that is not an object, such as a plain string or array, would
						// fail the cast, so it is filtered by its type.
						if(object instanceof JSONObject){							
							JSONObject resultObject = (JSONObject) object;
							String tmp = resultObject.getString("success");
							
							if (tmp != null) {
								if (tmp.equals("1")) {
									return true;

								} else if (tmp.equals("2")) {
									return true;
								}
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
}
