/*
 * Builds a Profile from the "root" object of a channel reply. Scalar keys are copied onto Profile
 * setters, and the "EPG" value, either one object or an array, becomes a list of Detail entries. A
 * JSONException does not yield null: the Profile is returned as filled so far.
 */
package com.galrazo.cn.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelInfoParser {
	public static Object parseChannelInfo(String jsonStr)
	{
		Profile news = new Profile();
		
		JSONObject jsonObj = null;
		
		try {
			jsonObj = (new JSONObject(jsonStr)).getJSONObject("root");

			if (jsonObj == null) return null;
			// Keys map to setters by position, not by name: "ID" goes to name, "name" to phone,
			// "LogoURL" to email and "ver" to address.
			news.setName(jsonObj.getString("ID"));
			news.setPhone(jsonObj.getString("name"));
			news.setEmail(jsonObj.getString("LogoURL"));
			news.setAddress(jsonObj.getString("ver"));
			
			String city = jsonObj.getString("weibo");
			// Every "@" becomes ".", so "a@b@c" is stored as "a.b.c".
			if (city != null) city = city.replace("@", ".");
			news.setCity(city);
			news.setRegion(jsonObj.getString("Adpic"));
			news.setCode(jsonObj.getString("Login"));
			news.setRemark(jsonObj.getString("SURL"));
			
			Object dataObj = jsonObj.get("EPG");
			/* EPG 可能是单条对象或数组 */
			if (dataObj != null)
			{
				char c = dataObj.toString().charAt(0);
				
				switch (c)
				{
					case '{':
						JSONObject subJsonObj = (JSONObject)dataObj;
						List<Detail> textList = new ArrayList<Detail>();
						// Detail takes DoW, EID and Date in that order. A missing key throws
						// before setEntries, leaving entries unset.
						Detail tmpTextPair = new Detail(subJsonObj.getString("DoW"), subJsonObj.getString("EID"),
								subJsonObj.getString("Date"));
						textList.add(tmpTextPair);
						
						news.setEntries(textList);
						break;
						
					case '[':
						JSONArray subJsonObjArray = (JSONArray)dataObj;
						int size = subJsonObjArray.length();
						
						// With an empty array the loop never runs and setEntries is not called, so
						// entries keep the Profile's initial value.
						List<Detail> textList2 = new ArrayList<Detail>(size);
						
						for (int i = 0; i < size; i++)
						{ 
							subJsonObj = subJsonObjArray.getJSONObject(i);

							Detail tmpTextPair2 = new Detail(subJsonObj.getString("DoW"), subJsonObj.getString("EID"),
									subJsonObj.getString("Date"));
							textList2.add(tmpTextPair2);
							
							news.setEntries(textList2);
						}
				}
			}
			else
				news.setEntries(null);
				
		} catch (JSONException e) {

			e.printStackTrace();
		}

		return news;
	}
	
}
