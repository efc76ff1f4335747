/*
 * Turns an XML list of info records into ShopItem objects. Each field's value is stored in an
 * instance field when its start tag is met, and every closing info tag builds a ShopItem from
 * those fields and resets them to defaults, so a record missing an element gets the default rather
 * than the previous record's value. Calls on one instance share these fields.
 */
package com.galrazo.cn.wsdl;

import android.util.Log;
import android.util.Xml;

import com.galrazo.cn.database.ShopItem;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class InfoListParser {
	
	/**
	 * Per-record accumulators; reset after each info end tag.
	 */
	private int number = 0;
	private int type = 0;
	private String host = "";
	private String createTime = "";
	private String positionName = "";
	private double lat = 0;
	private double lng = 0;
	private String imgUrl = "";
	private String situation = "";
	private String voiceUrl = "";
	private String memo = "";
	
	public List<ShopItem> parseInfos(String result) {
		
		Log.e("Bubble", result);
		List<ShopItem> infoList = new ArrayList<ShopItem>();
		
		XmlPullParser parser = Xml.newPullParser();

		try {
			parser.setInput(new StringReader(result));
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (parser.getName().equals("name")) {
					} else {
						if (parser.getName().equals("No")) {
							// next() moves onto the element's text; for an empty element it
							// reaches the end tag, whose getText is null.
							parser.next();
							// An empty No, Hostweibo or CreateTime element keeps the default value.
							if(parser.getText() != null){
								// Non-numeric text throws NumberFormatException, which the
								// handlers below do not catch.
								number = Integer.parseInt(parser.getText().toString());
							}
							
						} else if (parser.getName().equals("Hostweibo")) {
							parser.next();
							if(parser.getText() != null){
								host = parser.getText().toString();
							}
							
						} else if (parser.getName().equals("CreateTime")) {
							parser.next();
							if(parser.getText() != null){
								createTime = parser.getText().toString();
							}
							
						} else if (parser.getName().equals("Positionname")) {
							parser.next();
							if(parser.getText() != null){
								positionName = parser.getText().toString();
							}else{
								// Setting "" here gives the same value as the reset after each
								// record.
								positionName = "";
							}						
						} else if (parser.getName().equals("Position")) {
							parser.next();
							// Position is "lat,lng"; an empty value or one without a comma
							// keeps the default position.
							if(parser.getText() != null){
								// E.g. "30.5,120.2" gives lat 30.5 and lng 120.2; parts beyond the
								// second are ignored.
								String[] tmp = (parser.getText().split(","));
								if(tmp.length > 1){
									lat = Double.valueOf(tmp[0]);
									lng = Double.valueOf(tmp[1]);
								}
							}
							
						} else if (parser.getName().equals("Type")) {
							parser.next();
							if(parser.getText() != null){
								type = Integer.parseInt(parser.getText().toString());
							}
							
						} else if (parser.getName().equals("ImgUrl")) {
							parser.next();
							if(parser.getText() != null){
								imgUrl = parser.getText().toString();
							}
							
						} else if (parser.getName().equals("Situation")) {
							parser.next();
							if(parser.getText() != null){
								situation = parser.getText().toString();
							}
		
						} else if (parser.getName().equals("VoiceUrl")) {
							parser.next();
							if(parser.getText() != null){
								voiceUrl = parser.getText().toString();
							}
							
						} else if (parser.getName().equals("Memo")){
							parser.next();
							if(parser.getText() != null){
								memo = parser.getText().toString();
							}
						}
					}
					break;

				case XmlPullParser.END_TAG:
					if (parser.getName().equals("/info") || parser.getName().equals("info")) {
						// A record is complete here; its values are copied into the ShopItem
						// before the fields are reset for the next record.
						infoList.add(new ShopItem(number,type,host,createTime,positionName,lat,lng,imgUrl,situation,voiceUrl,memo));
						number = 0;
						type = 0;
						host = "";
						createTime = "";
						positionName = "";
						lat = 0.0;
						lng = 0.0;
						imgUrl = "";
						situation = "";
						voiceUrl = "";
						memo = "";
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// A parse error ends the loop but keeps records already added, so a partial list can be
		// returned.
		return infoList;
	}

}
