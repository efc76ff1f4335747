/*
 * Returns "success" when status is "0" and result.success is "1" with a message field present. Any
 * other case, and any JSON error, returns "failed". The input must be non-null because it is
 * trimmed before the try.
 */
package com.galrazo.cn.model;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 逻辑:取出status判断得出失败，取出result里的success判断是否成功
 */
//取出status为0的时候再读取result
public class StatusParser3 {
	public static String parseStatus(String resultStrings) {
		
		resultStrings = resultStrings.trim();
		
		String stateString = "failed";
		try {
			JSONObject jsonObject = new JSONObject(resultStrings);
			String status = jsonObject.getString("status");
			if (status != null && status.equals("0")) {
				JSONObject result = jsonObject.getJSONObject("result");
				if (result != null) {
					String resultState = result.getString("success");
					if (resultState != null && resultState.equals("1") && result.getString("message") != null) {
						stateString = "success";
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return stateString;
	}
}
