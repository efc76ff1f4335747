/*
 * Builds a Group2 from the "root" object of a program reply. "ID" becomes the title, "ver" becomes
 * the description, and the "Prog" value, either one object or an array, becomes a list of Info
 * items. A JSONException is printed, and the partly filled Group2 is still returned.
 */
package com.galrazo.cn.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgramInfoParser {
	public static Object parseProgramInfo(String jsonStr)
	{
		Group2 news = new Group2();
		
		JSONObject jsonObj = null;
		
		try {
			jsonObj = (new JSONObject(jsonStr)).getJSONObject("root");

			if (jsonObj == null) return null;
			news.setTitle(jsonObj.getString("ID"));
			news.setDescription(jsonObj.getString("ver"));
			
			Object dataObj = jsonObj.get("Prog");
			/* Prog 可能是单条对象或数组 */
			if (dataObj != null)
			{
				char c = dataObj.toString().charAt(0);
				
				switch (c)
				{
					case '{':
						JSONObject subJsonObj = (JSONObject)dataObj;
						List<Info> textList = new ArrayList<Info>();
						// Info takes name, Time, Host and Weibo in that order. Any missing key
						// throws before the list is stored.
						Info tmpTextPair = new Info(subJsonObj.getString("name"), subJsonObj.getString("Time"),
								subJsonObj.getString("Host"), subJsonObj.getString("Weibo"));
						textList.add(tmpTextPair);
						
						news.setItems(textList);
						break;
						
					case '[':
						JSONArray subJsonObjArray = (JSONArray)dataObj;
						// An empty array never enters the loop, so setItems is not called and
						// items keep the Group2 initial value. A "Prog" whose text starts with
						// another character sets nothing either.
						int size = subJsonObjArray.length();
						
						List<Info> textList2 = new ArrayList<Info>(size);
						
						for (int i = 0; i < size; i++)
						{ 
							subJsonObj = subJsonObjArray.getJSONObject(i);

							Info tmpTextPair2 = new Info(subJsonObj.getString("name"), subJsonObj.getString("Time"),
									subJsonObj.getString("Host"), subJsonObj.getString("Weibo"));
							textList2.add(tmpTextPair2);
							
							news.setItems(textList2);
						}
				}
			}
			else
				news.setItems(null);
				
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return news;
	}
	
}
