/*
 * Decodes the JSON reply of a prize draw into a PrizeResult. The reply's TakeActivityOut key holds
 * a second JSON document in string form, so parsePrize parses twice: first the outer object, then
 * that inner string. The inner object must carry OK equal to 0 and a Winner code. Each handled
 * code builds an activity description with one award item, plus a message or winner details. Every
 * other path, including any JSONException, ends in the same encouragement-only result, and no
 * state is kept between calls.
 */
package com.galrazo.cn.wsdl;

import java.util.ArrayList;
import java.util.List;

import com.galrazo.cn.model2.MediaItem;
import com.galrazo.cn.model2.PrizeResult;
import com.galrazo.cn.model2.SubscribedChannel;
import com.galrazo.cn.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class PrizeResultParser {

    /**
     * A null argument fails at trim() with a NullPointerException that is not caught; JSON
     * problems are caught below instead. Example:
     * {"TakeActivityOut":"{\"OK\":0,\"Winner\":7,\"SAactivid\":\"a1\"}"} goes through code 7. It
     * gives activity id "a1", frequency id 0, award count 0, and the default activity name, award
     * name and activity time texts.
     */
    public static PrizeResult parsePrize(String prize) {


        // Every branch, including the catch, assigns this, as Java's definite-assignment rule
        // requires before the return, so any new Winner case must set it before its break.
        PrizeResult result;

        prize = prize.trim();

        try {
            JSONObject prizeObj = new JSONObject(prize);
            // getString throws JSONException when the key is absent, which lands in the catch
            // fallback; the value is expected to be a JSON object written as a string, such as
            // "{\"OK\":0,\"Winner\":7}".
            String jsonStr = prizeObj.getString("TakeActivityOut");
            // An empty inner string yields the encouragement-only result without parsing further.
            if (jsonStr == null || jsonStr.equals("")) {
                result = new PrizeResult("再接再厉，大奖等着你！");

            } else {
                // Malformed inner text makes this constructor throw JSONException, which also ends
                // in the fallback.
                JSONObject activObj = new JSONObject(jsonStr);
                // isNull is true both for a missing key and for an explicit JSON null, so either
                // one skips to the matching else and the fallback.
                if (!activObj.isNull("OK")) {
                    // Only OK equal to 0 continues: OK 1 takes the else branch, while a
                    // non-numeric OK makes getInt throw and goes to the catch.
                    if (activObj.getInt("OK") == 0) {

                        if (!activObj.isNull("Winner")) {

                            Logger.debug("winner:" + activObj.getInt("Winner"));
                            // Codes 1, 3, 4, 5, 7 and 8 build the same activity and award objects
                            // and differ only in the message text and, for 5 and 7, the default
                            // activity name. Code 6 uses a different PrizeResult constructor
                            // carrying winner details. Any other code, such as 0 or 2, takes the
                            // default branch.
                            switch (activObj.getInt("Winner")) {
                                // Code 1 pairs the activity with a message telling the user to
                                // wait for the host's cue.
                                case 1:

                                    // Each field follows one pattern: a missing or null key gives
                                    // a default ("" for text, 0 for numbers) instead of an
                                    // exception, so a present non-numeric SAfreqid or SAawardnum
                                    // is what can still throw here.
                                    String SAactivid1 = !activObj.isNull("SAactivid") ? activObj.getString("SAactivid") : "";
                                    int SAfreqid1 = !activObj.isNull("SAfreqid") ? activObj.getInt("SAfreqid") : 0;
                                    String SAactivname1 = !activObj.isNull("SAactivname") ? activObj.getString("SAactivname") : "";
                                    String SAactivinfo1 = !activObj.isNull("SAactivinfo") ? activObj.getString("SAactivinfo") : "";
                                    String SAstarttime1 = !activObj.isNull("SAstarttime") ? activObj.getString("SAstarttime") : "";
                                    String SAendtime1 = !activObj.isNull("SAendtime") ? activObj.getString("SAendtime") : "";
                                    // Unlike the other text fields, the award name and the
                                    // activity time below fall back to fixed explanatory texts
                                    // rather than "".
                                    String SAawardname1 = !activObj.isNull("SAawardname") ? activObj.getString("SAawardname") : "奖品以实际方法为准";
                                    String SAimgurl1 = !activObj.isNull("SAimgurl") ? activObj.getString("SAimgurl") : "";
                                    String SAawardinfo1 = !activObj.isNull("SAawardinfo") ? activObj.getString("SAawardinfo") : "";
                                    // Read with getInt and widened to long, so the stored count
                                    // never exceeds the int range; a missing value gives 0.
                                    long SAawardnum1 = !activObj.isNull("SAawardnum") ? activObj.getInt("SAawardnum") : 0;
                                    String SAimgurl1_ = !activObj.isNull("SAimgurl") ? activObj.getString("SAimgurl") : "";
                                    String SAactivtime1 = !activObj.isNull("SAactivtime") ? activObj.getString("SAactivtime") : "请以主持人公布时间为准";

                                    // The award goes into a one-element list, the form
                                    // SubscribedChannel receives its items in; the image passed is
                                    // the SAimgurl value.
                                    com.galrazo.cn.model2.MediaItem item1 = new com.galrazo.cn.model2.MediaItem(SAawardname1, SAawardnum1, SAimgurl1_, SAawardinfo1);
                                    ArrayList<com.galrazo.cn.model2.MediaItem> items1 = new ArrayList<com.galrazo.cn.model2.MediaItem>();
                                    items1.add(item1);
                                    // The activity id, name, start and end time, frequency id and
                                    // info go in with the item list and activity time; the null, 0
                                    // and "" arguments are the same in every code.
                                    SubscribedChannel channel1 = new SubscribedChannel(SAactivid1, SAactivname1, SAstarttime1, SAendtime1, null, SAfreqid1, SAactivinfo1, 0, "", items1, SAactivtime1);
                                    // Winner is read again here and gives the same code the switch
                                    // used.
                                    result = new PrizeResult(activObj.getInt("Winner"), "亲~太着急啦，等候主持人的口令哟~", channel1);

                                    break;

                                // Code 3 pairs the activity with a message that it has already
                                // ended.
                                case 3:

                                    String SAactivid3 = !activObj.isNull("SAactivid") ? activObj.getString("SAactivid") : "";
                                    int SAfreqid3 = !activObj.isNull("SAfreqid") ? activObj.getInt("SAfreqid") : 0;
                                    String SAactivname3 = !activObj.isNull("SAactivname") ? activObj.getString("SAactivname") : "";
                                    String SAactivinfo3 = !activObj.isNull("SAactivinfo") ? activObj.getString("SAactivinfo") : "";
                                    String SAstarttime3 = !activObj.isNull("SAstarttime") ? activObj.getString("SAstarttime") : "";
                                    String SAendtime3 = !activObj.isNull("SAendtime") ? activObj.getString("SAendtime") : "";
                                    String SAawardname3 = !activObj.isNull("SAawardname") ? activObj.getString("SAawardname") : "奖品以实际方法为准";
                                    String SAimgurl3 = !activObj.isNull("SAimgurl") ? activObj.getString("SAimgurl") : "";
                                    String SAawardinfo3 = !activObj.isNull("SAawardinfo") ? activObj.getString("SAawardinfo") : "";
                                    long SAawardnum3 = !activObj.isNull("SAawardnum") ? activObj.getInt("SAawardnum") : 0;
                                    String SAimgurl3_ = !activObj.isNull("SAimgurl") ? activObj.getString("SAimgurl") : "";
                                    String SAactivtime3 = !activObj.isNull("SAactivtime") ? activObj.getString("SAactivtime") : "请以主持人公布时间为准";

                                    com.galrazo.cn.model2.MediaItem item3 = new com.galrazo.cn.model2.MediaItem(SAawardname3, SAawardnum3, SAimgurl3_, SAawardinfo3);
                                    ArrayList<com.galrazo.cn.model2.MediaItem> items3 = new ArrayList<com.galrazo.cn.model2.MediaItem>();
                                    items3.add(item3);
                                    SubscribedChannel channel3 = new SubscribedChannel(SAactivid3, SAactivname3, SAstarttime3, SAendtime3, null, SAfreqid3, SAactivinfo3, 0, "", items3, SAactivtime3);
                                    result = new PrizeResult(activObj.getInt("Winner"), "活动已经结束啦~请等候下一次活动吧~", channel3);

                                    break;

                                // Code 4 pairs the activity with a message that it was cancelled,
                                // pointing the user to the station's notices.
                                case 4:

                                    String SAactivid4 = !activObj.isNull("SAactivid") ? activObj.getString("SAactivid") : "";
                                    int SAfreqid4 = !activObj.isNull("SAfreqid") ? activObj.getInt("SAfreqid") : 0;
                                    String SAactivname4 = !activObj.isNull("SAactivname") ? activObj.getString("SAactivname") : "";
                                    String SAactivinfo4 = !activObj.isNull("SAactivinfo") ? activObj.getString("SAactivinfo") : "";
                                    String SAstarttime4 = !activObj.isNull("SAstarttime") ? activObj.getString("SAstarttime") : "";
                                    String SAendtime4 = !activObj.isNull("SAendtime") ? activObj.getString("SAendtime") : "";
                                    String SAawardname4 = !activObj.isNull("SAawardname") ? activObj.getString("SAawardname") : "奖品以实际方法为准";
                                    String SAimgurl4 = !activObj.isNull("SAimgurl") ? activObj.getString("SAimgurl") : "";
                                    String SAawardinfo4 = !activObj.isNull("SAawardinfo") ? activObj.getString("SAawardinfo") : "";
                                    long SAawardnum4 = !activObj.isNull("SAawardnum") ? activObj.getInt("SAawardnum") : 0;
                                    String SAimgurl4_ = !activObj.isNull("SAimgurl") ? activObj.getString("SAimgurl") : "";
                                    String SAactivtime4 = !activObj.isNull("SAactivtime") ? activObj.getString("SAactivtime") : "请以主持人公布时间为准";

                                    MediaItem item4 = new MediaItem(SAawardname4, SAawardnum4, SAimgurl4_, SAawardinfo4);
                                    ArrayList<MediaItem> items4 = new ArrayList<MediaItem>();
                                    items4.add(item4);
                                    SubscribedChannel channel4 = new SubscribedChannel(SAactivid4, SAactivname4, SAstarttime4, SAendtime4, null, SAfreqid4, SAactivinfo4, 0, "", items4, SAactivtime4);
                                    result = new PrizeResult(activObj.getInt("Winner"), "亲~活动因故取消，请关注电台通知！", channel4);

                                    break;

                                case 5:

//                                    再接再厉
                                    String SAactivid5 = !activObj.isNull("SAactivid") ? activObj.getString("SAactivid") : "";
                                    int SAfreqid5 = !activObj.isNull("SAfreqid") ? activObj.getInt("SAfreqid") : 0;
                                    // Unlike codes 1, 3, 4 and 8, a missing activity name here
                                    // defaults to "摇一摇，中大奖" instead of "", as in code 7.
                                    String SAactivname5 = !activObj.isNull("SAactivname") ? activObj.getString("SAactivname") : "摇一摇，中大奖";
                                    String SAactivinfo5 = !activObj.isNull("SAactivinfo") ? activObj.getString("SAactivinfo") : "";
                                    String SAstarttime5 = !activObj.isNull("SAstarttime") ? activObj.getString("SAstarttime") : "";
                                    String SAendtime5 = !activObj.isNull("SAendtime") ? activObj.getString("SAendtime") : "";
                                    String SAawardname5 = !activObj.isNull("SAawardname") ? activObj.getString("SAawardname") : "奖品以实际方法为准";
                                    String SAimgurl5 = !activObj.isNull("SAimgurl") ? activObj.getString("SAimgurl") : "";
                                    String SAawardinfo5 = !activObj.isNull("SAawardinfo") ? activObj.getString("SAawardinfo") : "";
                                    long SAawardnum5 = !activObj.isNull("SAawardnum") ? activObj.getInt("SAawardnum") : 0;
                                    String SAimgurl5_ = !activObj.isNull("SAimgurl") ? activObj.getString("SAimgurl") : "";
                                    String SAactivtime5 = !activObj.isNull("SAactivtime") ? activObj.getString("SAactivtime") : "请以主持人公布时间为准";

                                    MediaItem item5 = new MediaItem(SAawardname5, SAawardnum5, SAimgurl5_, SAawardinfo5);
                                    ArrayList<MediaItem> items5 = new ArrayList<MediaItem>();
                                    items5.add(item5);
                                    SubscribedChannel channel5 = new SubscribedChannel(SAactivid5, SAactivname5, SAstarttime5, SAendtime5, null, SAfreqid5, SAactivinfo5, 0, "", items5, SAactivtime5);
                                    // The message equals the fallback text, but unlike the
                                    // fallback this result still carries code 5 and the parsed
                                    // activity.
                                    result = new PrizeResult(activObj.getInt("Winner"), "再接再厉，大奖等着你！", channel5);

                                    break;

                                // Code 6 also reads Awardname, imgurl, Memo and Winnerid,
                                // top-level keys of the inner object kept apart from the
                                // SA-prefixed activity fields.
                                case 6:

                                    String Awardname = !activObj.isNull("Awardname") ? activObj.getString("Awardname") : new String("");
                                    String imgurl = !activObj.isNull("imgurl") ? activObj.getString("imgurl") : "";
                                    String Memo_ = !activObj.isNull("Memo") ? activObj.getString("Memo") : "";
                                    // Winnerid defaults to 0 when absent or null; a non-numeric
                                    // value throws and sends the whole reply to the fallback, so
                                    // this code's details are lost.
                                    int Winnerid = !activObj.isNull("Winnerid") ? activObj.getInt("Winnerid") : 0;

                                    String SAactivid = !activObj.isNull("SAactivid") ? activObj.getString("SAactivid") : "";
                                    int SAfreqid = !activObj.isNull("SAfreqid") ? activObj.getInt("SAfreqid") : 0;
                                    String SAactivname = !activObj.isNull("SAactivname") ? activObj.getString("SAactivname") : "";
                                    String SAactivinfo = !activObj.isNull("SAactivinfo") ? activObj.getString("SAactivinfo") : "";
                                    String SAstarttime = !activObj.isNull("SAstarttime") ? activObj.getString("SAstarttime") : "";
                                    String SAendtime = !activObj.isNull("SAendtime") ? activObj.getString("SAendtime") : "";
                                    String SAawardname = !activObj.isNull("SAawardname") ? activObj.getString("SAawardname") : "奖品以实际方法为准";
                                    String SAimgurl = !activObj.isNull("SAimgurl") ? activObj.getString("SAimgurl") : "";
                                    String SAawardinfo = !activObj.isNull("SAawardinfo") ? activObj.getString("SAawardinfo") : "";
                                    long SAawardnum = !activObj.isNull("SAawardnum") ? activObj.getInt("SAawardnum") : 0;
                                    String SAimgurl_ = !activObj.isNull("SAimgurl") ? activObj.getString("SAimgurl") : "";
                                    String SAactivtime = !activObj.isNull("SAactivtime") ? activObj.getString("SAactivtime") : "请以主持人公布时间为准";
                                    MediaItem item = new MediaItem(SAawardname, SAawardnum, SAimgurl_, SAawardinfo);
                                    ArrayList<MediaItem> items = new ArrayList<MediaItem>();
                                    items.add(item);
                                    SubscribedChannel channel = new SubscribedChannel(SAactivid, SAactivname, SAstarttime, SAendtime, null, SAfreqid, SAactivinfo, 0, "", items, SAactivtime);

                                    // This constructor takes the code, winner id, prize name,
                                    // prize image and memo before the channel, and no message
                                    // text.
                                    result = new PrizeResult(activObj.getInt("Winner"), Winnerid, Awardname, imgurl, Memo_, channel);

                                    break;

                                case 7:

                                    //已经获得奖品
                                    String SAactivid7 = !activObj.isNull("SAactivid") ? activObj.getString("SAactivid") : "";
                                    int SAfreqid7 = !activObj.isNull("SAfreqid") ? activObj.getInt("SAfreqid") : 0;
                                    // As in code 5, a missing activity name defaults to "摇一摇，中大奖"
                                    // rather than "".
                                    String SAactivname7 = !activObj.isNull("SAactivname") ? activObj.getString("SAactivname") : "摇一摇，中大奖";
                                    String SAactivinfo7 = !activObj.isNull("SAactivinfo") ? activObj.getString("SAactivinfo") : "";
                                    String SAstarttime7 = !activObj.isNull("SAstarttime") ? activObj.getString("SAstarttime") : "";
                                    String SAendtime7 = !activObj.isNull("SAendtime") ? activObj.getString("SAendtime") : "";
                                    String SAawardname7 = !activObj.isNull("SAawardname") ? activObj.getString("SAawardname") : "奖品以实际方法为准";
                                    String SAimgurl7 = !activObj.isNull("SAimgurl") ? activObj.getString("SAimgurl") : "";
                                    String SAawardinfo7 = !activObj.isNull("SAawardinfo") ? activObj.getString("SAawardinfo") : "";
                                    long SAawardnum7 = !activObj.isNull("SAawardnum") ? activObj.getInt("SAawardnum") : 0;
                                    String SAimgurl7_ = !activObj.isNull("SAimgurl") ? activObj.getString("SAimgurl") : "";
                                    String SAactivtime7 = !activObj.isNull("SAactivtime") ? activObj.getString("SAactivtime") : "请以主持人公布时间为准";

                                    MediaItem item7 = new MediaItem(SAawardname7, SAawardnum7, SAimgurl7_, SAawardinfo7);
                                    ArrayList<MediaItem> items7 = new ArrayList<MediaItem>();
                                    items7.add(item7);
                                    SubscribedChannel channel7 = new SubscribedChannel(SAactivid7, SAactivname7, SAstarttime7, SAendtime7, null, SAfreqid7, SAactivinfo7, 0, "", items7, SAactivtime7);

                                    // The message sends the user to the my-prizes screen to see
                                    // the award.
                                    result = new PrizeResult(activObj.getInt("Winner"), "当前活动你已经中奖啦，赶快去我的奖品界面中查看奖品吧~", channel7);

                                    break;

                                // Code 8 pairs the activity with a message that the last draw's
                                // prizes are all gone.
                                case 8:

                                    String SAactivid8 = !activObj.isNull("SAactivid") ? activObj.getString("SAactivid") : "";
                                    int SAfreqid8 = !activObj.isNull("SAfreqid") ? activObj.getInt("SAfreqid") : 0;
                                    String SAactivname8 = !activObj.isNull("SAactivname") ? activObj.getString("SAactivname") : "";
                                    String SAactivinfo8 = !activObj.isNull("SAactivinfo") ? activObj.getString("SAactivinfo") : "";
                                    String SAstarttime8 = !activObj.isNull("SAstarttime") ? activObj.getString("SAstarttime") : "";
                                    String SAendtime8 = !activObj.isNull("SAendtime") ? activObj.getString("SAendtime") : "";
                                    String SAawardname8 = !activObj.isNull("SAawardname") ? activObj.getString("SAawardname") : "奖品以实际方法为准";
                                    String SAimgurl8 = !activObj.isNull("SAimgurl") ? activObj.getString("SAimgurl") : "";
                                    String SAawardinfo8 = !activObj.isNull("SAawardinfo") ? activObj.getString("SAawardinfo") : "";
                                    long SAawardnum8 = !activObj.isNull("SAawardnum") ? activObj.getInt("SAawardnum") : 0;
                                    String SAimgurl8_ = !activObj.isNull("SAimgurl") ? activObj.getString("SAimgurl") : "";
                                    String SAactivtime8 = !activObj.isNull("SAactivtime") ? activObj.getString("SAactivtime") : "请以主持人公布时间为准";

                                    MediaItem item8 = new MediaItem(SAawardname8, SAawardnum8, SAimgurl8_, SAawardinfo8);
                                    ArrayList<MediaItem> items8 = new ArrayList<MediaItem>();
                                    items8.add(item8);
                                    SubscribedChannel channel8 = new SubscribedChannel(SAactivid8, SAactivname8, SAstarttime8, SAendtime8, null, SAfreqid8, SAactivinfo8, 0, "", items8, SAactivtime8);
                                    result = new PrizeResult(activObj.getInt("Winner"), "刚刚的活动奖品都被抢光啦，请留意下次摇奖时间", channel8);

                                    break;

                                default:

                                    // Codes without a case drop all activity data and return only
                                    // the encouragement text.
                                    result = new PrizeResult("再接再厉，大奖等着你！");
                                    break;
                            }
                        } else {
                            // Reached when Winner is missing or null.
                            result = new PrizeResult("再接再厉，大奖等着你！");
                        }
                    } else {
                        // Reached when OK is present but not 0.
                        result = new PrizeResult("再接再厉，大奖等着你！");
                    }
                } else {
                    // Reached when OK is missing or null.
                    result = new PrizeResult("再接再厉，大奖等着你！");
                }
            }
        } catch (JSONException e1) {
            // Any JSONException from either parse or from a typed getter in any branch ends here,
            // so callers never see it and get the encouragement-only result.
            e1.printStackTrace();
            result = new PrizeResult("再接再厉，大奖等着你！");
        }

        // Never null, since every path above constructs a PrizeResult.
        return result;
    }

}
