/*
 * Turns a client-info JSON text, whose payload sits under "root", into a Bundle2. Each scalar
 * field is copied only when it is present and not JSON null: ID to name, ver to summary, LogoURL
 * to url, weibo to icon and groupId to code. It then gathers the "freqs" entries as TextPair(fid,
 * name) pictures and the "client" block as a single ClientInfo tag. A JSONException from any
 * required lookup is printed, and the partly filled bundle is still returned, holding only the
 * fields read before the failure.
 */
package com.galrazo.cn.model;

import com.galrazo.radio.MyApp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientInfoParser {
	public static Object parseClientInfo(String str) {
		Bundle2 bundle = new Bundle2();
		try {
			JSONObject jo = new JSONObject(str);
			JSONObject jo2 = jo.getJSONObject("root");
			if (jo2 != null) {
				if(!jo2.isNull("ID"))
					bundle.setName(jo2.getString("ID")); 
				if(!jo2.isNull("ver"))
					bundle.setSummary(jo2.getString("ver")); 
				if(!jo2.isNull("LogoURL"))
					bundle.setUrl(jo2.getString("LogoURL")); 
				if(!jo2.isNull("weibo"))
					bundle.setIcon(jo2.getString("weibo"));
				if(!jo2.isNull("groupId"))
					bundle.setCode(jo2.getInt("groupId"));
				
				// "freqs" may be one object or an array, and the first character of its text form
				// picks the branch. For example, {"fid":"a","name":"b"} gives a one-entry list. An
				// empty array leaves pictures unset, because setPictures runs only inside the
				// loop.
				Object object = jo2.get("freqs");
				if(object != null){
					if(object.toString().charAt(0) == '{'){
						List<TextPair> list = new ArrayList<TextPair>();
						JSONObject freObject = (JSONObject) object;
						list.add(new TextPair(freObject.getString("fid"), freObject.getString("name")));
						bundle.setPictures(list);
					}else if(object.toString().charAt(0) == '['){
						JSONArray fre = (JSONArray) object;
						int m = fre.length();
						List<TextPair> list2 = new ArrayList<TextPair>(m);
						for (int i = 0; i < m; i++) {
							JSONObject freObject2 = fre.getJSONObject(i);
							list2.add(new TextPair(freObject2.getString("fid"), freObject2.getString("name")));
							bundle.setPictures(list2);
						}
					}
				}else{
					bundle.setPictures(null);
				}
				JSONObject clientObject = jo2.getJSONObject("client");
				if(clientObject != null){
					List<ClientInfo> list3 = new ArrayList<ClientInfo>();
					// A missing or null memo becomes the empty string, while ver, Enforced and URL
					// must all exist or the parse stops in the catch.
					String memoString = "";
					if(!clientObject.isNull("memo"))
						memoString = clientObject.getString("memo");
					// The stored URL is the server's "URL" value with MyApp.ssoUrlAlt put in front
					// of it.
					list3.add(new ClientInfo(clientObject.getInt("ver"),
							clientObject.getString("Enforced"), 
							MyApp.ssoUrlAlt + clientObject.getString("URL"), 
							memoString));
					bundle.setTags(list3);
				}else{
					bundle.setTags(null);
				}
				return bundle;
			}else{
				return null;
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}
}
