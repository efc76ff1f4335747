/*
 * Turns a nearby-users reply into NearbyUser objects, filling each from its JSON element with a
 * default for any missing or null field. The value of "result.count" is kept in a static field
 * shared by all calls, so it holds the last parsed count. The method never returns null. It
 * returns an empty list when status is not "0" or a needed part is missing, and on a JSONException
 * it returns the users added so far.
 */
package com.galrazo.cn.model;

import android.util.Log;

import com.galrazo.cn.discover.NearbyUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json解析函数用于把服务器获取JSON对象解析成Nearby用户
 */
public class NearByParser {
	private static int userCount = 0;

	public static List<NearbyUser> parseNearByUsers(String jsonStr) {
		// The full reply text is logged at warning level before any parsing.
		Log.w("FunctionGetNearByListener_result", jsonStr);
		List<NearbyUser> result = new ArrayList<NearbyUser>();
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(jsonStr);
			// 获取返回状态
			String status = jsonObj.getString("status");
			if (status == null) {
				return result;
			}
			if (status.equals("0")) {
				// 获取返回结果
				Object infoObj = jsonObj.get("result");
				if (infoObj == null) {
					return result;
				}
				JSONObject infoJSONObj = (JSONObject) infoObj;
				if (infoJSONObj.isNull("count")) {
					return result;
				}
				// 获取返回的用户数量
				userCount = infoJSONObj.getInt("count");
				Object userObj = infoJSONObj.get("user");
				if (userObj == null) {
					return result;
				}
				// A single user comes as an object ('{'); it is read as an array of one.
				char firstchar = userObj.toString().charAt(0);
				switch (firstchar) {
				case '{':
					// No break follows, so control falls into the '[' case with the one-element
					// array.
					userObj = new JSONArray().put(userObj);
				case '[':
					JSONArray userObjArray = (JSONArray) userObj;
					userObjArray.length();
					JSONObject subJsonObj = null;
					for (int i = 0; i < userCount; i++) {
						subJsonObj = userObjArray.getJSONObject(i);
						NearbyUser nearbyUser = new NearbyUser();
						// Missing or null keys get "", 0L, 0.0, false, or "----" for the name, so
						// a sparse element still yields a user.
						if (!subJsonObj.isNull("location")) {
							nearbyUser.setSchool(subJsonObj
									.getString("location"));
						} else {
							nearbyUser.setSchool("");
						}
						if (!subJsonObj.isNull("description")) {
							nearbyUser.setSign(subJsonObj
									.getString("description"));
						} else {
							nearbyUser.setSign("");
						}
						if (!subJsonObj.isNull("time_created")) {
							nearbyUser.setTime(subJsonObj
									.getLong("time_created"));
						} else {
							nearbyUser.setTime(0L);
						}
						if (!subJsonObj.isNull("username")) {
							// The "username" key fills setImageUrl, just as "location" fills
							// setSchool and "avatal" fills setAddress.
							nearbyUser.setImageUrl(subJsonObj
									.getString("username"));
						} else {
							nearbyUser.setImageUrl("");
						}
						if (!subJsonObj.isNull("name")) {
							nearbyUser
									.setName(subJsonObj.getString("name"));
						} else {
							nearbyUser
									.setName("----");
						}
						if (!subJsonObj.isNull("avatal")) {
							nearbyUser.setAddress(subJsonObj
									.getString("avatal"));
						} else {
							nearbyUser.setAddress("");
						}
						if (!subJsonObj.isNull("distance")) {
							nearbyUser.setDistance(subJsonObj
									.getDouble("distance"));
						} else {
							nearbyUser.setDistance(0.0d);
						}
						
						if (!subJsonObj.isNull("isfriend")) {
							int flag = subJsonObj.getInt("isfriend");
							// Only 1 marks a friend, and any other integer gives false.
							if (flag == 1) {
								nearbyUser.setFriend(true);
							} else {
								nearbyUser.setFriend(false);
							}
						} else {
							nearbyUser.setFriend(false);
						}
						result.add(nearbyUser);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return result;
		}
		return result;
	}
}
