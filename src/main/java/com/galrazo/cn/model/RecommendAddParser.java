/*
 * Interprets a recommend-add response as a single string. It returns the server's "result" value
 * on success, "exists" when the item was already recommended, and "failed" in every other case,
 * including a JSONException. Success also requires the exact English message text, so success "1"
 * with any other message still returns "failed".
 */
package com.galrazo.cn.model;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendAddParser {
	public static String parseRecommendAddResult(String str) {
		String result="failed";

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

								tmp = resultObject.getString("message");
								if (tmp != null
										&& tmp.equals("You add recommended success")) {
									tmp = resultObject.getString("result");
									if (tmp != null) {
										result= tmp+"";
									}
								}

							} else if (tmp.equals("-1")) {
								// failed
								tmp = resultObject.getString("message");
								if (tmp != null
										&& tmp
												.equals("You have recommended this wire")) {
									result="exists";
								}
							} else if (tmp.equals("-2")) {
								// failed
								tmp = resultObject.getString("message");
								if (tmp != null
										&& tmp
												.equals("can't add recommend")) {
									result="failed";
								}
							}
						}
					}
				} else if (status.equals("-1")) {
					// failed
					String tmp = jObject.getString("message");
					if (tmp != null && tmp.equals("registration:usernamenotvalid")) {
						result="failed";// username not valid
					}
				} else {
					// unknown failure
					result="failed";
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}
	
}
