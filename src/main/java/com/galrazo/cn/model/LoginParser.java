/*
 * Copies uid, result and weibo from the root object of a JSON response into a Profile's name,
 * email and phone. On a JSON error it prints the stack trace and still returns the Profile,
 * possibly only partly filled.
 */
package com.galrazo.cn.model;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginParser {

	public static Object parseLogin(String response){
        Profile r = new Profile();
        try {
			JSONObject obj = new JSONObject(response);
			obj = obj.getJSONObject("root");
			if (obj != null) {
				r.setName(obj.getString("uid"));
				r.setEmail(obj.getString("result"));
				r.setPhone(obj.getString("weibo"));
			} else {
				r = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}
}
