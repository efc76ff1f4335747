/*
 * Reads root.sid, root.radio and root.freqs from a JSON response into a Category's name,
 * description and icon. It then turns root.freq into a list of Option items, each built from an id
 * and a ver field.
 */
package com.galrazo.cn.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RadioParser {
	
	public static Object parseRadio(String response){
		Category c = new Category();
		try {
			JSONObject obj = new JSONObject(response);
			obj = obj.getJSONObject("root");
			if (obj != null) {
				c.setName(obj.getString("sid"));
				c.setDescription(obj.getString("radio"));
				c.setIcon(obj.getString("freqs"));
				
				Object freq = obj.get("freq");
				if(freq != null){
					// freq may be one object or an array, and the first character of its text
					// tells which; a plain value that starts with neither character leaves items
					// unset.
					char ch = freq.toString().charAt(0);
					if(ch == '{'){
						JSONObject jobj = (JSONObject)freq;
						List<Option> items = new ArrayList<Option>();
						items.add(new Option(jobj.getString("id"), jobj.getString("ver")));
						c.setItems(items);
					}
					else if(ch == '['){
						JSONArray jary = (JSONArray)freq;
						int len = jary.length();
						List<Option> items = new ArrayList<Option>(len);
						for (int i = 0; i < len; i++) {
							JSONObject jobj = jary.getJSONObject(i);
							items.add(new Option(jobj.getString("id"), jobj.getString("ver")));
							// setItems is called inside the loop, so an empty array never sets
							// items, while a non-empty one sets the same list once per element.
							c.setItems(items);
						}
					}
				} else {
					c.setItems((List<Option>) null);
				}
			} else {
				c = null;
			}
		} catch (JSONException e) {
			// On a JSON error the stack trace is printed and the partly filled Category is
			// returned, not null.
			e.printStackTrace();
		}
		return c;
	}
}
