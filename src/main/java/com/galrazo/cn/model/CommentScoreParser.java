/*
 * Reads a comment-scoring response into LimitSettings. Running is allowed only when status is "0"
 * and result.success is "1". The ap flag and score are taken only when both are present. For any
 * other response, or on a JSONException, the defaults stay: not running, ap 9999, score 0.
 */
package com.galrazo.cn.model;

import com.galrazo.cn.model2.LimitSettings;
import com.galrazo.cn.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentScoreParser {

	public static LimitSettings parseCommentScoreResult(String str){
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
							if (tmp.equals("1")) {
								if(!resultObject.isNull("ap") && !resultObject.isNull("score")){
									apFlag = resultObject.getInt("ap");
									limitScore = resultObject.getInt("score");
									Logger.debug("发送评论积分增减："+ apFlag + "|"+ limitScore);
								}		
										
									// canRunning is set even when ap or score is absent, so a
									// success with no score data yields (true, 9999, 0).
									canRunning = true;
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		
		}	
		return new LimitSettings(canRunning,apFlag,limitScore);
	}
}
