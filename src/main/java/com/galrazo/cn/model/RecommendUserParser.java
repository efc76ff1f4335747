/*
 * Interprets a user-recommend response as a string. It returns the "result" value when status is
 * "0", success is "1" and the message is exactly "You add recommended for this user". It returns
 * "exists" for success "-1" with the matching message. Every other case returns "failed",
 * including any other status or a JSONException.
 */
package com.galrazo.cn.model;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendUserParser {
	
	public static String parseRecommendUserResult(String str){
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
								// The message must match exactly; any other text leaves the result
								// at "failed".
								tmp = resultObject.getString("message");
								if (tmp != null
										&& tmp.equals("You add recommended for this user")) {
									tmp = resultObject.getString("result");
									if (tmp != null) {
										result=tmp+"";
									}
								}

							} else if (tmp.equals("-1")) {
								tmp = resultObject.getString("message");
								if (tmp != null
										&& tmp
												.equals("You have recommended this user")) {
									result="exists";
								}
							}
						}
					}
				}
			} 
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}
}
