/*
 * Reads an XML status reply and keeps its OK code and a message. The text of an info element
 * becomes the message, with a fixed fallback when empty, and code "11" sets a fixed input-error
 * message; since a later element overwrites an earlier one, document order decides which message
 * wins. The message is returned and both values stay readable through the getters.
 */
package com.galrazo.cn.wsdl;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class QueryResultParser {
	public String message = "";
	private String code = "";
	
	public String getMessage(){
		return message;
	}
	
	public String getCode(){
		return code;
	}

	public String parseResponse(String result) {

		XmlPullParser parser = Xml.newPullParser();

		try {
			parser.setInput(new StringReader(result));
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (parser.getName().equals("name")) {
					} else {
						if (parser.getName().equals("starttime")) {
							// starttime, ErrorInfo, adurl and level only step onto their text,
							// which is then passed over unread.
							parser.next();
							
						} else if (parser.getName().equals("OK")) {
							parser.next();
							// code is null for an empty OK element, which "11".equals handles.
							code = parser.getText();
							if("11".equals(code)){								
								message = "输入有误，请检查";
							}
							
						} else if (parser.getName().equals("ErrorInfo")) {
							parser.next();
							
						} else if (parser.getName().equals("info")) {
							parser.next();
							message = parser.getText();
							
							if(message == null){
								message = "查询失败";
							}

							
						} else if (parser.getName().equals("adurl")) {
							parser.next();
							
						} else if (parser.getName().equals("level")) {
							parser.next();
						}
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
		return message;
	}
}
