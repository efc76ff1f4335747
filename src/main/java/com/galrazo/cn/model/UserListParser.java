/*
 * Builds an ItemList from a user-list reply, storing the numeric "status" through setCount and
 * turning "result" into name/avatar_url NameValuePairs. A single object yields one pair unless its
 * "success" is "-1", which sets items to null. An array yields one pair per element. A
 * JSONException is printed, and the partly built ItemList is returned.
 */
package com.galrazo.cn.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserListParser {
	public static Object parseUserList(String jsonStr) {
		ItemList news = new ItemList();

		JSONObject jsonObj = null;

		try {
			jsonObj = new JSONObject(jsonStr);

			news.setCount(jsonObj.getInt("status"));

			Object dataObj = jsonObj.get("result");
			/* result 可能是单条对象或数组 */

			if (dataObj != null) {
				char c = dataObj.toString().length() > 0 ? dataObj.toString().charAt(0) : ' ';

				switch (c) {
				case '{':
					jsonObj = (JSONObject) dataObj;
					String success = jsonObj.getString("success");
					// "-1" is the only success value that clears items. Any other string,
					// including "0", adds the pair, while a missing "success" throws.
					if (!success.equals("-1")) {
						List<NameValuePair> textList = new ArrayList<NameValuePair>();
						NameValuePair tmpTextPair = new BasicNameValuePair(
								jsonObj.getString("name"),
								jsonObj.getString("avatar_url"));
						textList.add(tmpTextPair);

						news.setItems(textList);
					} else
						news.setItems(null);
					break;

				case '[':
					JSONArray subJsonObjArray = (JSONArray) dataObj;
					int size = subJsonObjArray.length();

					List<NameValuePair> textList2 = new ArrayList<NameValuePair>();

					// An empty array never calls setItems, so items keep their ItemList initial
					// value.
					for (int i = 0; i < size; i++) {
						jsonObj = subJsonObjArray.getJSONObject(i);

						NameValuePair tmpTextPair2 = new BasicNameValuePair(
								jsonObj.getString("name"),
								jsonObj.getString("avatar_url"));
						textList2.add(tmpTextPair2);
						news.setItems(textList2);
					}
				}
			} else
				news.setItems(null);

		} catch (JSONException e) {

			e.printStackTrace();
		}
		return news;
	}
}
