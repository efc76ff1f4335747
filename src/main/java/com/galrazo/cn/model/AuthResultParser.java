/*
 * Turns status-based JSON replies into model objects for three calls: an authentication check and
 * an email check, both returned as Article, and a token request returned as ContactInfo. Each
 * method parses the text with org.json, branches on a status of "0" or "-1", and reads only the
 * fields that branch needs. The methods share no state and can be called in any order. A status
 * outside the handled values yields null in all three.
 */
package com.galrazo.cn.model;

import com.galrazo.cn.model2.ContactInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthResultParser {
    /**
     * Status "0" yields an Article built from "result", with "username" passed to setAvatar.
     * Status "-1" yields an Article with an empty first argument, plus "1" for the exact
     * authentication-failure message or "2" for any other message.
     */
    public static Article parseAuthResult(String jsonStr) {

        Article news = null;
        JSONObject jsonObj = null;

        try {
            jsonObj = new JSONObject(jsonStr);
            String status = jsonObj.getString("status");

            if (status == null) {
                return null;
            }

            else if (status.equals("0")) {
                String guid = jsonObj.getString("result");
                // The Article exists before "username" is read. If that key is missing, the catch
                // block returns this Article without an avatar instead of null.
                news = new Article(guid, "");
                news.setAvatar(jsonObj.getString("username"));
            } else if (status.equals("-1")) {
                String message = jsonObj.getString("message");
                // The comparison is exact and case-sensitive, so any other wording, even with one
                // extra space, takes the "2" branch.
                if (message.equals("User could not be authenticated")) {
                    news = new Article("", "1");
                }
                else {
                    news = new Article("", "2");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // 已创建的结果原样返回
            return news;
        }

        return news;
    }

    /**
     * Returns Article(username, "") when status is "0" and "result" is an object with non-null
     * "username" and "name". Returns Article("", "") only for the exact invalid-email message
     * under status "-1". The two non-null results differ only in the first constructor argument,
     * and every other reply gives null.
     */
    public static Article parseEmailCheckResult(String jsonStr) {

        JSONObject jsonObj = null;
        JSONObject infoObj = null;

        try {
            jsonObj = new JSONObject(jsonStr);
            String status = jsonObj.getString("status");

            if (status == null) {
                return null;
            }

            else if (status.equals("0")) {
                // isNull is true for both a missing key and a JSON null, so either case falls
                // through to the final null return.
                if (!jsonObj.isNull("result")) {
                    infoObj = jsonObj.getJSONObject("result");
                    if (infoObj != null) {
                        if (!infoObj.isNull("username")
                                && !infoObj.isNull("name")) {
                            return (new Article(infoObj.getString("username"),
                                    ""));
                        }
                    }
                }
            } else if (status.equals("-1")) {
                String message = jsonObj.getString("message");
                if (message
                        .equals("Sorry, the email address you entered is invalid on this system")) {
                    return (new Article("", ""));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    public static ContactInfo parseTokenResult(String jsonResult) {
        // Null or empty input returns null before any parsing, so it never reaches the catch
        // block.
        if(jsonResult==null || jsonResult.equals("")){
            return null;
        }
        try {
            int success;
            JSONObject jsonObject = new JSONObject(jsonResult);
            if (jsonObject != null) {
                if (!jsonObject.isNull("status")) {
                    int status = jsonObject.getInt("status");
                    if (status == 0) {
                        if (!jsonObject.isNull("result")) {
                            // "result" is read as a string and parsed a second time, so it may
                            // carry the inner object as JSON text. An empty string stops here and
                            // leads to null.
                            String result = jsonObject.getString("result");
                            if (!result.equals("")) {
                                JSONObject resultObject = new JSONObject(result);
                                if (resultObject != null) {
                                    if (!resultObject.isNull("success")) {
                                        success = resultObject.getInt("success");
                                        // Success 1 needs all four of name, username, token and
                                        // effecttime. If any is null, the method falls through to
                                        // null rather than building a partial ContactInfo.
                                        if (success == 1) {
                                            String name;
                                            String username;
                                            String token;
                                            String effecttime;
                                            if (!resultObject.isNull("name")
                                                    && !resultObject.isNull("username")
                                                    && !resultObject.isNull("token")
                                                    && !resultObject.isNull("effecttime")) {
                                                name = resultObject.getString("name");
                                                username = resultObject.getString("username");
                                                token = resultObject.getString("token");
                                                effecttime = resultObject.getString("effecttime");
                                                return new ContactInfo(success, name, username, token, effecttime);
                                            }
                                        } else if (success == -1) {
                                            // Success -1 uses the two-argument ContactInfo
                                            // constructor with the server's message. Any other
                                            // success value, or a null message, returns null.
                                            String message;
                                            if (!resultObject.isNull("message")) {
                                                message = resultObject.getString("message");
                                                return new ContactInfo(success, message);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }
}
