/*
 * Reads a theme reply into a Bundle. Status "0" with result.success "1" gives a Bundle filled from
 * the first element of result.message, copying "theme" and "activity_prompt" when present. Success
 * "0" gives an empty Bundle, and every other status or success value gives null.
 */
package com.galrazo.cn.model;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeBundleParser {
    public static Bundle parseThemeBundle(String jsonStr) {

        Bundle result = null;
        JSONObject jsonObj = null;
        JSONObject infoObj = null;

        try {
            jsonObj = new JSONObject(jsonStr);
            String status = jsonObj.getString("status");

            if (status == null) {
                return null;
            }

            if (status.equals("0")) {

                infoObj = jsonObj.getJSONObject("result");

                if (infoObj == null) {
                    return null;
                }

                if (infoObj.isNull("success")) {
                    return null;
                } else {
                    String success = infoObj.getString("success");

                    if (success == null) {
                        return null;
                    }

                    if (success.equals("1")) {
                        result = new Bundle();
                        // A null or missing "message" still counts as success and returns the
                        // empty Bundle.
                        if (infoObj.isNull("message")) {
                            return result;
                        }
                        // If "message" is not an array, getJSONArray throws after the Bundle
                        // exists, so the catch returns that empty Bundle rather than null.
                        JSONArray messageArray = infoObj.getJSONArray("message");
                        if (messageArray.length() <= 0) {
                            return result;
                        }
                        // Only the first element is read, and any later ones are ignored.
                        JSONObject message = messageArray.getJSONObject(0);

                        if (!message.isNull("theme")) {
                            result.putString("theme", message.getString("theme"));
                        }

                        if (!message.isNull("activity_prompt")) {
                            result.putString("activity_prompt",
                                    message.getString("activity_prompt"));
                        }

                    } else if (success.equals("0")) {
                        result = new Bundle();
                    }
                }
            } else if (status.equals("-1")) {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // 已创建的 Bundle 原样返回
            return result;
        }

        return result;
    }
}
