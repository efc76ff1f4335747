/*
 * Reads a login reply into a TextPair holding the "username" value and the "friendsofnumber"
 * value. The outcome depends only on the status string and the "result" object.
 */
package com.galrazo.cn.model;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResultParser {
    /**
     * Builds a TextPair only when status is "0" and "result" holds an object; every other case,
     * including parse errors, returns null.
     */
    public static TextPair parseLoginResult(String jsonStr) {

        JSONObject jsonObj = null;
        JSONObject infoObj = null;

        try {
            jsonObj = new JSONObject(jsonStr);
            String status = jsonObj.getString("status");

            if (status == null) {
                return null;
            }

            else if (status.equals("0")){
                infoObj = jsonObj.getJSONObject("result");
                if (infoObj != null) {
                    String username = infoObj.getString("username");
                    // The "friendsofnumber" string becomes the pair's second element. A missing
                    // key throws, and the method returns null through the catch.
                    String guid = infoObj.getString("friendsofnumber");

                    return (new TextPair(username, guid));
                }
            } else if (status.equals("-1")) {
                return null;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return null;
    }
}
