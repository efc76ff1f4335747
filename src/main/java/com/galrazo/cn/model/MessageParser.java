/*
 * Builds a ReadingRecord from message JSON after passing the text through CommonUtils.escapeJson.
 * The record needs "id" and "type", and the method returns null without either of them, while
 * createTime defaults to 0. Type 1 carries one main article. Type 2 carries the main article
 * followed by zero or more option articles. Both kinds are turned into Contact objects by the two
 * private helpers. A JSONException after the record is built is printed, and the record is
 * returned with whatever items were set, which may be none.
 */
package com.galrazo.cn.model;

import com.galrazo.cn.commons.CommonUtils;
import com.galrazo.cn.database.ReadingRecord;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageParser {
	
	public static ReadingRecord parseMessage(String str) {
		
		long id;
		int  type;
		long createTime = 0;
		ArrayList<Contact> items ;
		ReadingRecord readingRecord = null;
		// Null or empty input skips parsing and returns null.
		if ( str != null && ! str.equals("")) {
			String escaped = CommonUtils.escapeJson(str);
			try {
				JSONObject jObject = new JSONObject(escaped);
				if(!jObject.isNull("id"))
					id = jObject.getLong("id");
				else return null;
				if(!jObject.isNull("type"))
					type = jObject.getInt("type");
				else return null;
				if(!jObject.isNull("createTime"))
					createTime = jObject.getLong("createTime");
				else createTime = 0;
				
				// The record is created before any items are parsed. Any type other than 1 or 2,
				// or a missing "main", therefore gives a record with no items set.
				readingRecord = new ReadingRecord(id, type, createTime);
				
				if(type == 1){
					if(!jObject.isNull("main")){
						JSONObject currentObject = jObject.getJSONObject("main");
						items = new ArrayList<Contact>();
						Contact contact = parseMainArticle(currentObject);
						items.add(contact);
						readingRecord.setItems(items);
					}
				}else if(type == 2){
					if(!jObject.isNull("main")){
						JSONObject current = jObject.getJSONObject("main");
						items = new ArrayList<Contact>();
						Contact contact = parseMainArticle(current);
						items.add(contact);
						// "option" is not required; without it the list holds only the main
						// article.
						if(!jObject.isNull("option")){
							Object object = jObject.get("option");
							// A single option object or an array of them is appended after the
							// main article.
							if(object.toString().charAt(0) == '{'){
								contact = parseOptionArticle((JSONObject) object);
								items.add(contact);
							}else if(object.toString().charAt(0) == '['){
								JSONArray object3 = (JSONArray) object;
								int m = object3.length();
								for (int i = 0; i < m; i++) {
									JSONObject option = object3.getJSONObject(i);
									contact = parseOptionArticle(option);
									items.add(contact);
								}
							}
						}			
						// Items are attached only after every option parsed. A failure in any
						// option leaves the record without items.
						readingRecord.setItems(items);
					}
				}	
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return readingRecord;
	}
	
	/**
	 * Reads author, title, abstract, text, picUrl, description and link into the Contact
	 * constructor in that order. Each one is null when absent or JSON null, so a main article
	 * never fails for a missing key.
	 */
	private static Contact parseMainArticle(JSONObject jsonObject) throws JSONException{
		
		String author;
		String title;
		String summary;
		String content;
		String iconUrl;
		
		String subTitle;
		String url;
		if(!jsonObject.isNull("author"))
			author = jsonObject.getString("author");
		else  author = null;
		if(!jsonObject.isNull("title"))
			title = jsonObject.getString("title");
		else  title = null;
		if(!jsonObject.isNull("abstract"))
			summary = jsonObject.getString("abstract");
		else  summary = null;
		if(!jsonObject.isNull("text"))
			content = jsonObject.getString("text");
		else  content = null;
		if(!jsonObject.isNull("picUrl"))
			iconUrl = jsonObject.getString("picUrl");
		else  iconUrl = null;
		if(!jsonObject.isNull("description"))
			subTitle = jsonObject.getString("description");
		else  subTitle = null;
		if(!jsonObject.isNull("link"))
			url = jsonObject.getString("link");
		else  url = null;
		
		Contact contact = new Contact(author, title, summary, content, iconUrl, subTitle, url);	
		return contact;
		
	}
	
	/**
	 * Reads the same keys as a main article except "abstract" and "description", so summary and
	 * subTitle are always null for option articles.
	 */
	private static Contact parseOptionArticle(JSONObject jsonObject)throws JSONException{
		String author;
		String title;
		String summary = null;
		String content;
		String iconUrl;
		String subTitle = null;
		String url;
		if(!jsonObject.isNull("author"))
			author = jsonObject.getString("author");
		else  author = null;
		if(!jsonObject.isNull("title"))
			title = jsonObject.getString("title");
		else  title = null;
		if(!jsonObject.isNull("text"))
			content = jsonObject.getString("text");
		else  content = null;
		if(!jsonObject.isNull("picUrl"))
			iconUrl = jsonObject.getString("picUrl");
		else  iconUrl = null;
		if(!jsonObject.isNull("link"))
			url = jsonObject.getString("link");
		else  url = null;
		
		Contact contact = new Contact(author, title, summary, content, iconUrl, subTitle, url);	
		return contact;
	}
}
