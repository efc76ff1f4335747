/*
 * Scans an advertisement list in XML and captures the image and link that follow an ad whose date
 * window covers today. Dates are compared as integers of the form year*10000 + month*100 + day,
 * built from the starttime and endtime texts. The isTimeArrive flag carries the start check over
 * to the end check, and the two index counters let the next imgurl and adurl be taken once per
 * accepted ad. The captured image URL is returned and kept in imgUrl; adUrl is passed to MyApp
 * only when the image differs from MyApp's stored one.
 */
package com.galrazo.cn.wsdl;

import android.util.Log;
import android.util.Xml;

import com.galrazo.radio.MyApp;

import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AdListParser {
	WsdlContainer list = new WsdlContainer();
	public String imgUrl = "";
	public String adUrl = ""; 

	public String parseAdList(String result) {

		// A counter of 1 means ignore; an accepted endtime sets it to 0, and the capture raises it
		// back so later tags of the same kind are skipped.
		int index = 0,
			index_adUrl = 1,  
			index_imgUrl = 1;
		
		Log.e("result", result);
		XmlPullParser parser = Xml.newPullParser();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		Date date = new Date(System.currentTimeMillis());
		// Today in the same integer form as the parsed dates, so plain integer comparison orders
		// them by day.
		int systemDate = Integer.parseInt(formatter.format(date));
		
		try {
			parser.setInput(new StringReader(result));
			int eventType = parser.getEventType();
			// True means the next starttime is checked; a rejected start turns it false so that
			// ad's endtime is not tested.
			boolean isTimeArrive = true;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (parser.getName().equals("name")) {
					} else {
						//判断广告是否处于有效时间段内
						if (parser.getName().equals("starttime")) {
							parser.next();
							if(isTimeArrive){
								String startTimeStr = parser.getText();
								if(startTimeStr == null || startTimeStr.equals("")){
									isTimeArrive = false;
								} else if (startTimeStr.length() > 0) {
									// Characters 0-3, 5-6 and 8-9 are read as year, month and day,
									// skipping separators at 4 and 7; e.g. year Y, month M, day D
									// gives Y*10000 + M*100 + D. A shorter or non-numeric text
									// throws an exception that is not caught here.
									int startTime = Integer.parseInt(startTimeStr
											.substring(0, 4))
											* 10000
											+ Integer.parseInt(startTimeStr
													.substring(5, 7))
											* 100
											+ Integer.parseInt(startTimeStr
													.substring(8, 10));
									if(startTime < systemDate || startTime == systemDate){
										isTimeArrive = true;
									}else{
										isTimeArrive = false;
									}
								}
							}
						} else if (parser.getName().equals("endtime")) {
							parser.next();
							if(isTimeArrive){
								String endTimeStr = parser.getText();
								if(endTimeStr == null || endTimeStr.equals("")){
									isTimeArrive = true;
								} else if (endTimeStr.length() >= 0) {
									int endTime = Integer.parseInt(endTimeStr
											.substring(0, 4))
											* 10000
											+ Integer.parseInt(endTimeStr
													.substring(5, 7))
											* 100
											+ Integer.parseInt(endTimeStr
													.substring(8, 10));
									// An end before today means the ad has expired, so the flag
									// stays true and the next ad's starttime is checked.
									if(endTime < systemDate){
										isTimeArrive = true;
									}else{
										// 未过期，取接下来的图片和链接
										isTimeArrive = false;
										// Only an ad whose end is today or later reaches here, so
										// imgurl and adurl must come after endtime in the document
										// to be captured.
										index_adUrl = 0;
										index_imgUrl = 0;
									}
								}
							}else{
								// The ad was rejected by its starttime; this only re-arms the flag
								// for the next ad.
								isTimeArrive = true;
							}
						} else if (parser.getName().equals("imgurl")) {
							parser.next();
							if(index_imgUrl == 0){
								imgUrl = parser.getText();
								Log.w("Bubble_FunctionQueryAdlist_imgurl:", imgUrl);
								index_imgUrl ++;
							}
						} else if (parser.getName().equals("adurl")) {
							parser.next();
							if(index_adUrl == 0){
								adUrl = parser.getText();
								// If imgUrl is null the link is not passed on.
								if(imgUrl != null){
									if(!imgUrl.equals(MyApp.getAdImgUrl())){
										MyApp.setAdUrl(adUrl);
									}
								}
								index_adUrl ++;
							}
						} else if (parser.getName().equals("level")) {
							 parser.next();
						}
					}
					break;
				}
				// The next() calls inside the tag branches already consumed the text event, so
				// this moves past the element's end.
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return imgUrl;
	}

}
