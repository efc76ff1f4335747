/*
 * Parses a JSON reply into a Report and a list of Post records. The top-level fields map onto
 * Report setters whose names do not match them: error_code to title, reason to subtitle, province
 * to date, city to source, hpml to link and hpzl to content. Each element of result.lists supplies
 * eight strings to one Post. JSON errors are printed and return whatever has been filled so far.
 */
package com.galrazo.cn.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Violation查询
 * 
 */
public class ViolationParser {
	public static Object parseViolation(final String text) {
		// Created before parsing, so a JSONException part way through returns a partly filled
		// Report: a missing "city" leaves title, subtitle and date set and the rest at their
		// defaults.
		Report report = new Report();
		try {
			JSONObject json = new JSONObject(text);
			String error_code = json.getString("error_code");
			report.setTitle(error_code);
			String reason = json.getString("reason");
			report.setSubtitle(reason);
			JSONObject result = json.getJSONObject("result");
			// Android's getJSONObject throws on a missing or non-object "result", so that case
			// ends in the catch with only title and subtitle set.
			if (result == null) {
				return null;
			} else {
				String province = result.getString("province");
				report.setDate(province);
				String city = result.getString("city");
				report.setSource(city);
				String hpml = result.getString("hpml");
				report.setLink(hpml);
				String hpzl = result.getString("hpzl");
				report.setContent(hpzl);

				Object object = result.get("lists");
				if (object != null) {
					// A single object is wrapped into a one-element list, so callers always
					// receive entries as a list.
					if (object.toString().charAt(0) == '{') { // 第一个字符是{
						JSONObject obj = (JSONObject) object;
						List<Post> forecasts = new ArrayList<Post>();
						String date = obj.getString("date");
						String area = obj.getString("area");
						String act = obj.getString("act");
						String code = obj.getString("code");
						String xxfen = obj.getString("fen");
						String money = obj.getString("money");
						String handled = obj.getString("handled");
						String payNo = obj.getString("PayNo");
						forecasts.add(new Post(
							date, area, act, code, xxfen, money, handled, payNo));
						report.setEntries(forecasts);
					} else if (object.toString().charAt(0) == '[') {
						JSONArray array = (JSONArray) object;
						int count = array.length();
						// setEntries runs inside the loop on the same list, so an empty array
						// never calls it and the Report keeps its default entries; a failure at
						// element k leaves the first k records in place.
						List<Post> forecasts = new ArrayList<Post>(count);
						for (int i = 0; i < count; i++) {
							JSONObject obj = array.getJSONObject(i);
							String date = obj.getString("date");
							String area = obj.getString("area");
							String act = obj.getString("act");
							String code = obj.getString("code");
							String xxfen = obj.getString("fen");
							String money = obj.getString("money");
							String handled = obj.getString("handled");
							String payNo = obj.getString("PayNo");
							forecasts.add(new Post(
								date, area, act, code, xxfen, money, handled, payNo));
							report.setEntries(forecasts);
						}
					} else {
						// Any other value, including JSON null whose text starts with 'n', sets
						// entries to null.
						report.setEntries(null);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return report;
	}
}
