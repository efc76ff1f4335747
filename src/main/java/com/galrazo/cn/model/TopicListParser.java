/*
 * Builds a GalleryList from a reply whose result is a single object or an array of topic objects.
 * Each topic becomes one Gallery from topic_name, pic, description, read_count and topic_grade,
 * and status is stored with setTotal. The first character of result's text picks the branch. JSON
 * errors are caught, and the list is still returned with whatever was set before the error.
 */
package com.galrazo.cn.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 逻辑:接受返回字符串,返回主题的列表,如果传入的字符串为{,则直接封装为Gallery对象,如果为[,则转换为JSONArray
 */
public class TopicListParser {
	public static Object parseTopics(String resultString){
		GalleryList list = new GalleryList();
		try{
			JSONObject jsonObject = new JSONObject(resultString);
			list.setTotal(jsonObject.getInt("status"));
			
			Object result = jsonObject.get("result");
			
			JSONObject oneJsonObject, itemJsonObject;
			JSONArray jsonArray;
			char start;
			if (result != null) {
				// The first character decides the shape; an empty string result matches
				// neither shape.
				start = result.toString().length() > 0 ? result.toString().charAt(0) : ' ';
				if (start == '{') {
					oneJsonObject = (JSONObject) result;
					// A single object with success "2" or "-1" means no topics, so galleries is
					// set to null instead of one entry.
					if (oneJsonObject.getString("success").equals("2") || oneJsonObject.getString("success").equals("-1")) {
						list.setGalleries(null);
					}else{
						List<Gallery> galleries = new ArrayList<Gallery>();
						galleries.add(new Gallery(oneJsonObject.getString("topic_name"), oneJsonObject.getString("pic"), oneJsonObject.getString("description"), oneJsonObject.getInt("read_count"), oneJsonObject.getInt("topic_grade")));
						list.setGalleries(galleries);
					}
				}else if (start == '[') {
					jsonArray = (JSONArray) result;
					int count = jsonArray.length();
					List<Gallery> galleries = new ArrayList<Gallery>();
					for (int i = 0; i < count; i++) {
						itemJsonObject = jsonArray.getJSONObject(i);
						galleries.add(new Gallery(itemJsonObject.getString("topic_name"), itemJsonObject.getString("pic"), itemJsonObject.getString("description"), itemJsonObject.getInt("read_count"), itemJsonObject.getInt("topic_grade")));
						// setGalleries is called inside the loop, so an empty array never calls
						// it.
						list.setGalleries(galleries);
					}
				}
			}else {
				list.setGalleries(null);
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		return list;
	}
}
