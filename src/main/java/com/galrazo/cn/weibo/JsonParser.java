/*
 * Converts JSON text into plain Java maps. parseJsonArray re-serializes each array element and
 * hands it to parseJsonObject, which copies every top-level key and value into a HashMap, giving
 * one map per element. Nested values stay as org.json objects.
 */
package com.galrazo.cn.weibo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
	public static ArrayList<Map<String, Object>> parseJsonArray(String jsonStr) {
		ArrayList<Map<String, Object>> data = null;
		try {
			JSONArray jsonArray = new JSONArray(jsonStr);
			data = new ArrayList<Map<String, Object>>();

			for (int i = 0; i < jsonArray.length(); i++) {
				Map<String, Object> map = parseJsonObject(jsonArray
						.getJSONObject(i).toString());
				data.add(map);
			} // end of for
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when the text is not a JSON array or an element is not an object; a partly built
		// list is dropped.
		return data;
	}

	public static Map<String, Object> parseJsonObject(String jsonStr) {

		try {
			JSONObject jsonObject = new JSONObject(jsonStr);

			Map<String, Object> map = null;
			Iterator<String> iterator = jsonObject.keys();

			map = new HashMap<String, Object>();
			while (iterator.hasNext()) {
				String key = iterator.next();
				Object value = jsonObject.get(key);
				map.put(key, value);
			} // end of while
			return map;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only when the text does not parse as a JSON object, so callers must handle null.
		return null;
	}

}
