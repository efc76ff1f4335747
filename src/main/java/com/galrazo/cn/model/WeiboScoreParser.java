/*
 * Reads a scoring response into LimitSettings. Running is allowed when status is "0" and success
 * is the string "true", not "1". The ap flag and score are read only when both exist. A status of
 * "-1" copies the server message into the static PublishWeiBo.errorMessage. Otherwise, or on a
 * JSONException, the defaults stay: not running, ap 9999, score 0.
 */
package com.galrazo.cn.model;

import com.galrazo.cn.model2.LimitSettings;
import com.galrazo.cn.weibo.PublishWeiBo;
import com.galrazo.cn.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboScoreParser {
	
	public static LimitSettings parseWeiboScoreResult(String str){
		
		boolean canRunning = false;
		int apFlag = 9999;
		int limitScore = 0;
		
		try {
			JSONObject jObject = new JSONObject(str);
			String status = jObject.getString("status");
			if (status != null) {
				if (status.equals("0")) {

					JSONObject resultObject = jObject.getJSONObject("result");
					if (resultObject != null) {
						String tmp = resultObject.getString("success");

						if (tmp != null) {
							if (tmp.equals("true")) {
								if(!resultObject.isNull("ap") && !resultObject.isNull("score")){
									apFlag = resultObject.getInt("ap");
									limitScore = resultObject.getInt("score");
									Logger.debug("发送微博积分增减："+ apFlag + "|"+ limitScore);
								}		
										
									// Set even when ap or score is missing, which gives (true,
									// 9999, 0).
									canRunning = true;
							}
						}
					}
				} else if (status.equals("-1")) {
					// failed
					PublishWeiBo.errorMessage = jObject.getString("message");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return new LimitSettings(canRunning,apFlag,limitScore);
	}
}
