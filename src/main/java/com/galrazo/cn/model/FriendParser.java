/*
 * Parses a friend-list reply into Comment objects. With status "0", a "result" array gives one
 * Comment per element, carrying guid, username, name, avatar URL and a friend flag. An object
 * result that carries a "message" gives an empty list. Any other status, or a JSONException from a
 * missing key, returns null.
 */
package com.galrazo.cn.model;

import java.util.ArrayList;
import java.util.List;

import com.galrazo.cn.database.Comment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendParser {
    public static List<Comment> parseFriends(String jsonStr) {

        List<Comment> newscomment = null;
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
                    newscomment = new ArrayList<Comment>();
                    // An empty result string maps to a space, which matches no case, so the method
                    // returns the empty list instead of throwing.
                    char c = dataObj.toString().length() > 0 ? dataObj.toString().charAt(0) : ' ';

                    switch (c) {
                    case '{':
                        JSONObject subJsonObj = (JSONObject) dataObj;
                        // getString throws if "message" is absent, so such an object ends in the
                        // catch and returns null. Any message other than "had not hoster" still
                        // breaks out with the empty list.
                        String message = subJsonObj.getString("message");
                        if (message != null && message.equals("had not hoster")) {
                            return newscomment;
                        }
                        break;

                    case '[':
                        JSONArray subJsonObjArray = (JSONArray) dataObj;
                        int size = subJsonObjArray.length();
                        JSONObject subJsonObj2 = null;
                        for (int i = 0; i < size; i++) {
                            subJsonObj2 = subJsonObjArray.getJSONObject(i);
                            // The guid is read with getInt and only then widened to long.
                            long comment_guid = subJsonObj2.getInt("guid");
                            String usernames = subJsonObj2
                                    .getString("username");
                            String names = subJsonObj2
                                    .getString("name");
                            String host_content = subJsonObj2
                                    .getString("avatar_url");
                            // Only an isfriend of exactly 1 counts as a friend, so 0, 2 and -1 all
                            // give false. A missing key throws.
                            boolean states= subJsonObj2.getInt("isfriend")==1;
                            Comment comment = new Comment(
                                    comment_guid,
                                    usernames,
                                    names,host_content,states);
                            newscomment.add(comment);
                        }
                        break;
                    }
                }
            }
        } catch (JSONException e) {

            e.printStackTrace();
            // One bad element discards the whole list, because the method returns null here.
            return null;
        }

        return newscomment;
    }
}
