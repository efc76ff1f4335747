/*
 * Two static checks read a JSON reply whose top-level status must be the string "0" and whose
 * result object carries a success field. isSuccessTrue wants the text "true" and isSuccessOne
 * wants the integer 1. Both start from false, and a parse error, a missing field or another status
 * leaves false.
 */
package com.galrazo.cn.model;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 功能:判断result里的success是否为"true"或1
 */
public class BooleanParser {
	public static boolean isSuccessTrue(String resultStrings){
		boolean success= false;
		try{
			JSONObject jsonObject = new JSONObject(resultStrings);
			if (!jsonObject.isNull("status") && jsonObject.getString("status").equals("0") && !jsonObject.isNull("result")) {
				JSONObject result = jsonObject.getJSONObject("result");
				// Only the exact text "true" counts, so "TRUE" or "1" returns false.
				if(result!=null && !result.isNull("success") && result.getString("success").equals("true"))
					success =true;
				else
					success = false;
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		return success;
	}
	
	public static boolean isSuccessOne(String resultStrings){
		boolean success= false;
		try{
			JSONObject jsonObject = new JSONObject(resultStrings);
			if (!jsonObject.isNull("status") && jsonObject.getString("status").equals("0") && !jsonObject.isNull("result")) {
				JSONObject result = jsonObject.getJSONObject("result");
				// getInt throws JSONException on a value it cannot read as a number; the catch
				// below then leaves false.
				if(result!=null && !result.isNull("success") && result.getInt("success")==1)
					success =true;
				else
					success = false;
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		return success;
	}
}
