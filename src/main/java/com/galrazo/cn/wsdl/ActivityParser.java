/*
 * Turns the JSON reply of the activity query into one SubscribedChannel. The reply wraps a second
 * JSON document as a string under "GetActivityOut", and that document's "OK" code picks the path.
 * With code 0, the "Activity" entry under "List" may be an array or a single object, and one
 * activity is read in either case, its award becoming the only MediaItem of the channel. Other
 * codes yield a channel holding just the code and a fixed message.
 */
package com.galrazo.cn.wsdl;

import com.galrazo.cn.model2.MediaItem;
import com.galrazo.cn.model2.SubscribedChannel;
import com.galrazo.cn.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本类用来解析 GetActivityOut 的 JSON 结果
 */
public class ActivityParser {
	
	
	/**
	 * result must be non-null because trim is called on it; null is returned when parsing fails,
	 * when GetActivityOut is empty, or when code 0 comes without List or Activity.
	 */
	public static SubscribedChannel parseActivity(String result) {
		//去除头尾空格
		result = result.trim();
		Logger.log(result);
		SubscribedChannel channel = null;
		try {
			JSONObject json = new JSONObject(result);
			// getString throws JSONException when the key is absent, which ends parsing with a
			// null result.
			String getActivityOut = json.getString("GetActivityOut");
			
			if(getActivityOut != null && !getActivityOut.equals("")){
				// GetActivityOut holds JSON text rather than a nested object, so it is parsed a
				// second time.
				JSONObject json_getActivityOut = new JSONObject(getActivityOut);
				
				if(json_getActivityOut != null){
					int ok = json_getActivityOut.getInt("OK");
					switch(ok){
					case 0:
						if(!json_getActivityOut.isNull("List")){
							String listStr = json_getActivityOut.getString("List");
							// List is likewise stored as text and parsed again.
							JSONObject json_list = new JSONObject(listStr);
							if(!json_list.isNull("Activity")){
								Object activity_obj = json_list.get("Activity");
								ArrayList<MediaItem> items = new ArrayList<MediaItem>();
								// [ 为JSONArray   {为JSONObject 
								String tmp = activity_obj.toString();
								// The first character of the value's JSON text tells the two
								// shapes apart: an array prints as "[{...}]" and an object as
								// "{...}"; any other form leaves channel null.
								char tmp2 = tmp.charAt(0); 	
								if(tmp2 == '['){
									JSONArray activity_array = (JSONArray) json_list.get("Activity");
									JSONObject activity_object = null;
									// 只取第一条活动
									if(activity_array != null || activity_array.length() != 0){
										// In the array form only element 0 is used; later
										// activities are ignored.
										activity_object = activity_array.getJSONObject(0);
									}
									
									// Missing fields fall back to fixed display text for name,
									// info, times, award name and award info, and to "" or 0 for
									// id, frequency, award count and image URL.
									String activid = !activity_object.isNull("activid")?activity_object.getString("activid"):"";
									int freqid = !activity_object.isNull("freqid")?activity_object.getInt("freqid"):0;
									String activname = !activity_object.isNull("activname")?activity_object.getString("activname"):"新媒体手机广播客户端摇一摇";
									String activinfo = !activity_object.isNull("activinfo")?activity_object.getString("activinfo"):"新媒体手机广播客户端摇一摇";
									String starttime = !activity_object.isNull("starttime")?activity_object.getString("starttime"):"请以主持人宣布时间为准";
									String endtime = !activity_object.isNull("endtime")?activity_object.getString("endtime"):"请以主持人宣布时间为准";
									String awardname = !activity_object.isNull("awardname")?activity_object.getString("awardname"):"请以主持人宣布奖品为准";
									long awardnum = !activity_object.isNull("awardnum")?activity_object.getLong("awardnum"):0;
									String imgurl = !activity_object.isNull("imgurl")?activity_object.getString("imgurl"):"";
									String awardinfo = !activity_object.isNull("awardinfo")?activity_object.getString("awardinfo"):"摇一摇，中大奖，大奖等你拿~";
									
									String activtime ="请以主持人宣布时间为准";
									if(!activity_object.isNull("activtime")){
										activtime = activity_object.getString("activtime");
										Logger.log(activtime);
									}else{
										activtime="请以主持人宣布时间为准";
										Logger.log(activtime);
									}	
									// The award fields become the single MediaItem, so items holds
									// exactly one entry whenever a channel is built here.
									items.add(new MediaItem(awardname, awardnum, imgurl, awardinfo));
									
									// ok is always 0 on this path, so the channel carries the
									// success code together with the activity data.
									channel = new SubscribedChannel(activid, activname, starttime, endtime, "", freqid,
											activinfo, ok, "", items,activtime);								
								}else if(tmp2 == '{'){
									JSONObject activity_object = (JSONObject)activity_obj;
									
									String activid = !activity_object.isNull("activid")?activity_object.getString("activid"):"";
									int freqid = !activity_object.isNull("freqid")?activity_object.getInt("freqid"):0;
									// Unlike the array form, a missing activname, activinfo or
									// awardinfo falls back to "" here rather than to fixed text.
									String activname = !activity_object.isNull("activname")?activity_object.getString("activname"):"";
									String activinfo = !activity_object.isNull("activinfo")?activity_object.getString("activinfo"):"";
									String starttime = !activity_object.isNull("starttime")?activity_object.getString("starttime"):"请以主持人宣布时间为准";
									String endtime = !activity_object.isNull("endtime")?activity_object.getString("endtime"):"请以主持人宣布时间为准";
									String awardname = !activity_object.isNull("awardname")?activity_object.getString("awardname"):"请以主持人宣布奖品为准";
									long awardnum = !activity_object.isNull("awardnum")?activity_object.getLong("awardnum"):0;
									String imgurl = "";
									if(!activity_object.isNull("imgurl")){
										imgurl = activity_object.getString("imgurl");
										Logger.log(imgurl+"||");
									}
									Logger.log(imgurl+"||");	
									String awardinfo = !activity_object.isNull("awardinfo")?activity_object.getString("awardinfo"):"";
									
									String activtime ="请以主持人宣布时间为准";
									if(!activity_object.isNull("activtime")){
										activtime = activity_object.getString("activtime");
										Logger.log(activtime);
									}else{
										activtime="请以主持人宣布时间为准";
										Logger.log(activtime);
									}	
									
									items.add(new MediaItem(awardname, awardnum, imgurl, awardinfo));
									
									channel = new SubscribedChannel(activid, activname, starttime, endtime, "", freqid,
											activinfo, ok, "", items,activtime);							
								}							
							}
						}
						break;
					case 10:
						// Each known nonzero code maps to its own message, and any other code
						// falls to the generic retry message in default.
						channel = new SubscribedChannel(ok, "XML文档格式错误");
						break;
					case 11:
						channel = new SubscribedChannel(ok, "XML文档内容错误");
						break;
					case 20:
						channel = new SubscribedChannel(ok, "注意数字限制的字段");
						break;
					case 21:
						channel = new SubscribedChannel(ok, "缺少必要字段");
						break;
					case 30:
						channel = new SubscribedChannel(ok, "数据连接错误");
						break;
					case 40:
						channel = new SubscribedChannel(ok, "摇一摇版本太低啦，请升级到最新版本");
						break;
					default:
						channel = new SubscribedChannel(ok, "系统错误，请稍后重试！");				
						break;
					}
				}		
			}	
			
		} catch (JSONException e) {
			// The exception is only printed; every path assigns channel as its last step, so a
			// failure returns null.
			e.printStackTrace();
		}
		
		return channel;
		
	}

}
