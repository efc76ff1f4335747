/*
 * Parses a topic-list reply into BookStats rows. When status is "0", a "result" array gives one
 * BookStats per element, built from twelve required keys. An object result carrying a "message"
 * gives an empty list. Other statuses give null, and a JSONException from any missing key or wrong
 * type discards the whole list and returns null.
 */
package com.galrazo.cn.model;

import java.util.ArrayList;
import java.util.List;

import com.galrazo.cn.database.BookStats;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicParser {
    public static List<BookStats> parseTopics(String jsonStr) {

        List<BookStats> bookStats = null;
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
                    // anything but '{' or '[' returns this empty list.
                    bookStats = new ArrayList<BookStats>();
                    // An empty result string maps to a space, which matches no case and so yields
                    // the empty list.
                    char c = dataObj.toString().length() > 0 ? dataObj.toString().charAt(0) : ' ';

                    switch (c) {
                    case '{':
                        JSONObject subJsonObj = (JSONObject) dataObj;
                        // A missing "message" throws and returns null. Any message, whether or not
                        // it is "had not topic", leaves the list empty.
                        String message = subJsonObj.getString("message");
                        if (message != null && message.equals("had not topic")) {
                            return bookStats;
                        }
                        break;

                    case '[':
                        JSONArray subJsonObjArray = (JSONArray) dataObj;
                        int size = subJsonObjArray.length();
                        JSONObject subJsonObj2 = null;
                        for (int i = 0; i < size; i++) {
                            subJsonObj2 = subJsonObjArray.getJSONObject(i);
                            // topic_guid is read with getInt and widened to long, while the
                            // counters below use getLong.
                            long topic_guid = subJsonObj2.getInt("topic_guid");
                            String topic_name = subJsonObj2
                                    .getString("topic_name");
                            int topic_grade = subJsonObj2
                                    .getInt("topic_grade");
                            long time_created = subJsonObj2.getLong("time_created");
                            String description = subJsonObj2
                                    .getString("description");
                            String pic = subJsonObj2.getString("pic");
                            long read_count = subJsonObj2.getLong("read_count");
                            long list_count = subJsonObj2.getLong("list_count");
                            long interact_count = subJsonObj2
                                    .getLong("interact_count");
                            long recommend_count = subJsonObj2
                                    .getLong("recommend_count");
                            long colect_count = subJsonObj2
                                    .getLong("colect_count");
                            int payattention = subJsonObj2
                                    .getInt("payattention");

                            // The arguments follow the read order above, ending with payattention
                            // as an int.
                            BookStats bs = new BookStats(topic_guid, topic_name,
                                    topic_grade, time_created, description, pic,
                                    read_count, list_count, interact_count,
                                    recommend_count, colect_count,payattention);
                            bookStats.add(bs);
                        }
                        break;
                    }
                }
            }
        } catch (JSONException e) {

            e.printStackTrace();
            // One malformed element makes the method return null, losing any topics already added.
            return null;
        }

        return bookStats;
    }
}
