/*
 * Reads sid and ver from the root object of a JSON response into an Option's label and value.
 */
package com.galrazo.cn.model;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionParser {
	
	/**
	 * 解析 root 节点中的 sid 与 ver 字段
	 * @param response
	 * @return
	 */
	public static Object parseVersion(String response){
        Option v = new Option();
        try {
			JSONObject obj = new JSONObject(response);
			obj = obj.getJSONObject("root");
			if (obj != null) {
				v.setLabel(obj.getString("sid"));
				v.setValue(obj.getString("ver"));
			} else {
				v = null;
			}
		} catch (JSONException e) {
			// A parse error prints the stack trace and still returns the Option, possibly without
			// a label or value.
			e.printStackTrace();
		}
		return v;
	}
}
