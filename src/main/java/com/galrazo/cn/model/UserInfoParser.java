/*
 * Extracts a user record from a reply whose "result" holds nested JSON text. An ItemInfo is built
 * only when status is 0, the inner success is 1, and guid, username, keyb and name are all
 * non-null. Every other case, including a JSONException, returns null.
 */
package com.galrazo.cn.model;

import com.galrazo.cn.model2.ItemInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoParser {
    public static ItemInfo parseUserInfo(String result) {
        int success, status, guid;
        String username, keyb, name;
        // result must not be null. trim runs before the try, so a null argument throws
        // NullPointerException to the caller.
        result = result.trim();
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject != null) {
                if (!jsonObject.isNull("status")) {
                    status = jsonObject.getInt("status");
                    if (status == 0) {
                        // "result" is taken as a string and parsed again, so it may be JSON text.
                        // A missing key throws and ends in null through the catch.
                        String resultStr = jsonObject.getString("result");
                        if (resultStr != null && !resultStr.equals("")) {
                            JSONObject resultObject = new JSONObject(
                                    resultStr);
                            if (resultObject != null) {
                                if (!resultObject.isNull("success")) {
                                    success = resultObject
                                            .getInt("success");
                                    if (success == 1) {
                                        if (!resultObject.isNull("guid")
                                                && !resultObject
                                                .isNull("username")
                                                && !resultObject
                                                .isNull("keyb")
                                                && !resultObject
                                                .isNull("name")) {
                                            username = resultObject
                                                    .getString("username");
                                            keyb = resultObject
                                                    .getString("keyb");
                                            guid = resultObject
                                                    .getInt("guid");
                                            name = resultObject
                                                    .getString("name");
                                            // The constructor takes username, name, guid, keyb,
                                            // which is not the read order above, so keep this
                                            // mapping when editing.
                                            return new ItemInfo(username,
                                                    name, guid, keyb);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // The catch has no return, so control reaches the final null.
            e.printStackTrace();
        }
        return null;
    }
}
