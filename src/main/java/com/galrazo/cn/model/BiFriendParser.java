/*
 * Reads a server reply into a list of database ContactInfo rows. When status is "0", "result" may
 * be one object or an array of objects, and the first character of its JSON text picks which: '{'
 * gives at most one contact, '[' gives one per element. A missing key or any other exception makes
 * the whole call return null. A status other than "0" also gives null.
 */
package com.galrazo.cn.model;

import java.util.ArrayList;
import java.util.List;

import com.galrazo.cn.database.ContactInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class BiFriendParser {
    public static List<ContactInfo> parseBiFriends(String jsonStr) {
        int guid;
        String contactName;
        String username;
        String avatar_url;
        String newWire;

        List<ContactInfo> contactInfos = null;
        JSONObject jsonObj = null;

        try {
            jsonObj = new JSONObject(jsonStr);
            String status = jsonObj.getString("status");

            if (status == null) {
                return null;
            }

            if (status.equals("0")) {
                Object dataObj = jsonObj.get("result");
                if (dataObj != null) {

                    // The list is created before the switch, so a result whose text starts with
                    // any other character, such as a plain string, returns an empty list rather
                    // than null.
                    contactInfos = new ArrayList<ContactInfo>();
                    // An empty string result makes charAt(0) throw
                    // StringIndexOutOfBoundsException, which the Exception catch turns into null.
                    char c = dataObj.toString().charAt(0);
                    JSONObject subJsonObj;
                    switch (c) {
                    case '{':
                        subJsonObj = (JSONObject) dataObj;
                        String message;
                        // optString with a null fallback lets a normal contact object, which has
                        // no "message", go on to the field reads below instead of throwing.
                        message = subJsonObj.optString("message", null);
                        if (message != null
                                && message.equals("not found bifriends")) {
                            return contactInfos;
                        }
                        // Each of guid, username, name, newwire and avatar_url is required. A
                        // missing one throws, and the catch returns null, not the list.
                        guid = subJsonObj.getInt("guid");
                        username = subJsonObj.getString("username");
                        contactName = subJsonObj.getString("name");
                        newWire = subJsonObj.getString("newwire");
                        avatar_url = subJsonObj.getString("avatar_url");
                        ContactInfo contactInfo = null;
                        contactInfo = new ContactInfo(guid, contactName, username,
                                                avatar_url, newWire);
                        contactInfos.add(contactInfo);
                        break;

                    case '[':
                        JSONArray subJsonObjArray = (JSONArray) dataObj;
                        int size = subJsonObjArray.length();

                        for (int i = 0; i < size; i++) {
                            subJsonObj = subJsonObjArray.getJSONObject(i);

                            guid = subJsonObj.getInt("guid");
                            username = subJsonObj.getString("username");
                            contactName = subJsonObj.getString("name");
                            newWire = subJsonObj.getString("newwire");
                            avatar_url = subJsonObj.getString("avatar_url");
                            // The constructor order is guid, name, username, avatar_url, newwire,
                            // which differs from the read order above.
                            ContactInfo subcontactInfo = new ContactInfo(
                                    guid, contactName, username, avatar_url, newWire);
                            contactInfos.add(subcontactInfo);
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {

            // Every exception type is swallowed here without logging, so contacts parsed before a
            // bad array element are discarded.
            return null;
        }

        return contactInfos;
    }
}
