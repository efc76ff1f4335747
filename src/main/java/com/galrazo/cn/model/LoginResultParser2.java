/*
 * Extracts the user name and the result value from a login response as a TextPair, but only when
 * status is "0" and result.success is "1". Any other response, or a JSONException such as a
 * missing username or result field, yields null.
 */
package com.galrazo.cn.model;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResultParser2 {

	//{ "status": 0,"result": { "username": "sampleuser" , "success": "1", "result":"<guid>" }}
	public static TextPair parseLoginResult(String str){
		TextPair tag = null;
		try {
			JSONObject jObject = new JSONObject(str);
			String status = jObject.getString("status");
			if (status != null) {
				if (status.equals("0")) {

					JSONObject resultObject = jObject.getJSONObject("result");
					if (resultObject != null) {
						String tmp = resultObject.getString("success");
						
						if (tmp != null) {
							if (tmp.equals("1")) {
								tmp = resultObject.getString("result");
								String name = resultObject.getString("username");
								// The name goes first and the result value second. For example,
								// username "sampleuser" with result "<guid>" gives
								// TextPair("sampleuser", "<guid>").
								tag = new TextPair(name, tmp);
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tag;
	}
}
