/*
 * Builds the list of the user's awards from a JSON reply whose GetMyAwardOut entry holds a second
 * JSON document as a string. When its OK code is 0 and MNum, List and Winner are present, each
 * winner record becomes one ProgramDetail; Winner may be a single object or an array. null is
 * returned when OK is absent or nonzero, and an empty list when code 0 comes without winners.
 */
package com.galrazo.cn.wsdl;

import com.galrazo.cn.model2.ProgramDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本类用来解析 GetMyAwardOut 的 JSON 结果
 */
public class MyAwardParser {
	
	public static List<ProgramDetail> parseMyAwards(String result) {
		List<ProgramDetail> list = null;
		
		try {
			JSONObject json = new JSONObject(result);
			if(!json.isNull("GetMyAwardOut")){
				String getMyAwardOut = json.getString("GetMyAwardOut");
				if(getMyAwardOut != null){
					JSONObject json_getMyAwardOut = new JSONObject(getMyAwardOut);
					if(!json_getMyAwardOut.isNull("OK")){
						int ok = json_getMyAwardOut.getInt("OK");
						switch(ok){
						case 0:
							// The list exists from here on, so code 0 never returns null, even
							// when no winner follows.
							list = new ArrayList<ProgramDetail>();
							if(!json_getMyAwardOut.isNull("MNum")){
								// MNum must be present and numeric for winners to be read; the
								// list length comes from the Winner entries, not from this value.
								int mNum = json_getMyAwardOut.getInt("MNum");
								if(!json_getMyAwardOut.isNull("List")){
									String list_str = json_getMyAwardOut.getString("List");
									if(list_str != null){
										JSONObject json_list = new JSONObject(list_str);
										if(!json_list.isNull("Winner")){
											Object winners_obj = json_list.get("Winner");	
											// { 为单条记录，[ 为多条记录
											JSONObject winner_obj;
											// A single winner prints as "{...}" and several as
											// "[...]"; any other form adds nothing.
											char tmp = winners_obj.toString().charAt(0);
											if(tmp == '{'){
												winner_obj = (JSONObject) winners_obj;
												// Every winner field is read with getString or
												// getInt, so each key is required; a missing one
												// throws JSONException and stops reading.
												int id = winner_obj.getInt("winnerid");
												String activid = winner_obj.getString("activid");
												String time = winner_obj.getString("time");
												String imgurl = winner_obj.getString("imgurl");
												String awardInfo = winner_obj.getString("awardinfo");
												String activinfo = winner_obj.getString("activinfo");
												int awardstat = winner_obj.getInt("awardstat");
												String awardtime = winner_obj.getString("awardtime");
												String awardplace = winner_obj.getString("awardplace");
												String awardname = winner_obj.getString("awardname");
												String memo = winner_obj.getString("memo");
												
												// The constructor takes activinfo before time and
												// awardname before awardstat, an order different
												// from the reads above.
												list.add(new ProgramDetail(id,activid,activinfo,time,imgurl,awardInfo,awardname,awardstat,awardtime,awardplace,memo));
											}else if(tmp == '['){
												JSONArray winner_array = (JSONArray) winners_obj;
												if(winner_array != null){
													// Records are added in array order.
													for(int i = 0; i < winner_array.length(); i++){
														JSONObject tmp_winner_obj = winner_array.getJSONObject(i);
														int id = tmp_winner_obj.getInt("winnerid");
														String activid = tmp_winner_obj.getString("activid");
														String time = tmp_winner_obj.getString("time");
														String imgurl = tmp_winner_obj.getString("imgurl");
														String awardInfo = tmp_winner_obj.getString("awardinfo");
														String activinfo = tmp_winner_obj.getString("activinfo");
														int awardstat = tmp_winner_obj.getInt("awardstat");
														String awardtime = tmp_winner_obj.getString("awardtime");
														String awardplace = tmp_winner_obj.getString("awardplace");
														String awardname = tmp_winner_obj.getString("awardname");
														String memo = tmp_winner_obj.getString("memo");
														
														list.add(new ProgramDetail(id,activid,activinfo,time,imgurl,awardInfo,awardname,awardstat,awardtime,awardplace,memo));
													}
												}
											
											}		
										}
									}
								}								
							}														
							break;
						default:
							break;
						}
					}		
				}				
			}
					
		} catch (JSONException e) {
			// The list keeps records added before the failure, or stays null if the failure came
			// before code 0 was seen.
			e.printStackTrace();
		}	
		return list;
	}

}
