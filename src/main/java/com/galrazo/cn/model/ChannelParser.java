/*
 * Builds a Group from JSON text whose "root" object supplies three strings and two id/ver
 * collections. The "sid", "radio" and "freqs" strings become the name, caption and footer. Then
 * "freq" and "epg" are each turned into a list of Option values, stored as options and choices.
 * Either collection may arrive as one object or as an array, and both keys go through the same
 * shape check.
 */
package com.galrazo.cn.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelParser {

	public static Object parseChannels(String data) {
		// a partially filled group is still returned when parsing fails midway
		Group group = new Group();
		try {
			JSONObject jsonObject = new JSONObject(data);
			JSONObject productJsonArray = jsonObject.getJSONObject("root");
			if (productJsonArray != null) {
				group.setName(productJsonArray.getString("sid"));
				group.setCaption(productJsonArray.getString("radio"));
				group.setFooter(productJsonArray.getString("freqs"));
				Object freqObject = productJsonArray.get("freq");
				if (freqObject != null) {
					// The first character of the value's JSON text picks the shape.
					// {"id":"a","ver":"1"} gives a one-item list, an array gives one Option per
					// element, and any other value leaves options untouched.
					char c = freqObject.toString().charAt(0);
					if (c == '{') {
						JSONObject createdAtObject = (JSONObject) freqObject;
						List<Option> dataItems = new ArrayList<Option>();
						Option data2 = new Option(
								createdAtObject.getString("id"),
								createdAtObject.getString("ver"));
						dataItems.add(data2);
						group.setOptions(dataItems);
					} else if (c == '[') {
						JSONArray items = (JSONArray) freqObject;
						int length = items.length();
						List<Option> dataItems2 = new ArrayList<Option>(length);
						for (int k = 0; k < length; ++k) {
							JSONObject jobj = items.getJSONObject(k);
							Option data2 = new Option(jobj.getString("id"),
									jobj.getString("ver"));
							dataItems2.add(data2);
							// The same list is set again on every pass. An empty array never
							// enters the loop, so options stay unset rather than becoming an empty
							// list.
							group.setOptions(dataItems2);
						}
					}
				} else {
					group.setOptions(null);
				}

				// Mirrors the "freq" handling above, with the result going to choices instead of
				// options.
				Object epgObject = productJsonArray.get("epg");
				if (epgObject != null) {
					char c = epgObject.toString().charAt(0);
					if (c == '{') {
						JSONObject createdAtObject = (JSONObject) epgObject;
						List<Option> dataItems = new ArrayList<Option>();
						Option data2 = new Option(
								createdAtObject.getString("id"),
								createdAtObject.getString("ver"));
						dataItems.add(data2);
						group.setChoices(dataItems);
					} else if (c == '[') {
						JSONArray items = (JSONArray) epgObject;
						int length = items.length();
						List<Option> dataItems2 = new ArrayList<Option>(length);
						for (int k = 0; k < length; ++k) {
							JSONObject jobj = items.getJSONObject(k);
							Option data2 = new Option(jobj.getString("id"),
									jobj.getString("ver"));
							dataItems2.add(data2);
							group.setChoices(dataItems2);
						}
					}
				} else {
					group.setChoices(null);
				}
			} else {
				// This is the only place null is returned. In org.json, getJSONObject throws on a
				// missing "root", so that case goes to the catch and yields the empty group.
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return group;
	}
}
