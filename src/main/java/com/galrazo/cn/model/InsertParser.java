/*
 * Turns a reply that wraps an InsertOut object into a LimitSettings built from three values:
 * whether op equals "success", the ap limit and the score. The defaults are false, 9999 and 0.
 * Failed checks and JSON errors fall through to these defaults, so a LimitSettings is built even
 * for a bad reply.
 */
package com.galrazo.cn.model;

import com.galrazo.cn.model2.LimitSettings;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 用于InsertOut结果的解析！
 */
public class InsertParser {
	public static LimitSettings parseInsertResult(String resultStrings){
		LimitSettings settings = null;
		boolean op = false;
		int limit = 9999;
		int ss = 0;
		
		// trim runs before the try and needs a non-null string.
		resultStrings = resultStrings.trim();
		try{
			JSONObject jsonObject1 = new JSONObject(resultStrings);
			if(!jsonObject1.isNull("InsertOut")){
				// InsertOut is taken with getString and parsed a second time, so its fields come
				// from this inner object.
				JSONObject jsonObject2 = new JSONObject( jsonObject1.getString("InsertOut"));
				if(!jsonObject2.isNull("OK")){
					if(jsonObject2.getInt("OK") == 0){
						// ap and score are read only when op is present; a reply with OK 0 but no
						// op keeps limit 9999 and score 0.
						if(!jsonObject2.isNull("op")){
							op = jsonObject2.getString("op").equals("success");
							if(!jsonObject2.isNull("ap")){
								limit = jsonObject2.getInt("ap");
							}
							if(!jsonObject2.isNull("score")){
								ss = jsonObject2.getInt("score");
							}
						}else{
							op = false;
						}
					}else{
						op = false;
					}
				}else{
					op = false;
				}
			}else{
				op = false;
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		settings = new LimitSettings(op, limit, ss);
		
		return settings;
	}
}
