/*
 * Turns an XML string of ad entries into MessageRecord objects in one pull-parser pass. parseAds
 * walks the events in order. A start tag of a recognised field steps onto its text and stores it
 * in an instance field. Each ad end tag turns the collected fields into a record when showLocation
 * is 1, then clears them. The fields are shared across these steps and across calls on one
 * instance, so two calls running at once on it would mix their values.
 */
package com.galrazo.cn.wsdl;

import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import com.galrazo.cn.database.MessageRecord;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AdParser {
    private String imgUrl = "";
    private String adUrl = "";
    private int showLocation = 0;
    private int modelNo = 0;
    private String actionName = "";


    /**
     * A read or parse error stops the walk, but ads whose end tag was reached before it are still
     * returned.
     */
    public List<MessageRecord> parseAds(String ads) {
        List<MessageRecord> results = new ArrayList<MessageRecord>();

        XmlPullParser adsParser = Xml.newPullParser();

        try {
            // 设置输入流
            adsParser.setInput(new StringReader(ads));
            int adsEventType = adsParser.getEventType();


            try {
                while (adsEventType != XmlPullParser.END_DOCUMENT) {


                    switch (adsEventType) {
                        case XmlPullParser.START_TAG:

                            if (adsParser.getName().equals("imgurl")) {
                                // next() moves onto the element's text; for an empty element it
                                // lands on the end tag instead, where getText() is null and the
                                // field falls back to "".
                                adsEventType = adsParser.next();

                                if (adsParser.getText() != null) {
                                    imgUrl = adsParser.getText();
                                } else {
                                    imgUrl = "";
                                }
                            } else if (adsParser.getName().equals("adurl")) {
                                adsEventType = adsParser.next();

                                if (adsParser.getText() != null) {
                                    adUrl = adsParser.getText();
                                } else {
                                    adUrl = "";
                                }

                            } else if (adsParser.getName().equals("showLocation")) {
                                adsEventType = adsParser.next();

                                if (adsParser.getText() != null) {
                                    // parseInt accepts only plain digits: "1" gives 1, while " 1"
                                    // throws NumberFormatException, which neither catch block
                                    // handles, so it reaches the caller.
                                    showLocation = Integer.parseInt(adsParser.getText().toString());
                                }

                            } else if (adsParser.getName().equals("modelNo")) {
                                adsEventType = adsParser.next();

                                if (adsParser.getText() != null) {
                                    modelNo = Integer.parseInt(adsParser.getText().toString());
                                }
                            } else if (adsParser.getName().equals("actionName")) {
                                adsEventType = adsParser.next();
                                if (adsParser.getText() != null) {
                                    // The one-argument decode uses the platform default charset;
                                    // for example "a%2Fb+c" becomes "a/b c".
                                    actionName = URLDecoder.decode(adsParser.getText());
                                } else {
                                    actionName = "";
                                }
                            }

                            break;
                        case XmlPullParser.END_TAG:
                            if (adsParser.getName().equals("/ad") || adsParser.getName().equals("ad")) {
                                // Only showLocation 1 yields a record; an ad with 2, or with no
                                // showLocation tag (left at 0), is dropped but is still cleared
                                // below.
                                if (showLocation == 1) {
                                    MessageRecord s = new MessageRecord(imgUrl, showLocation, modelNo, actionName);
                                    results.add(s);

                                    Log.v("topad", "图片" + imgUrl);
                                    Log.v("topad", "网址" + actionName);

                                }

                                // Clearing keeps values from one ad out of the next ad that lacks
                                // those tags.
                                imgUrl = "";
                                adUrl = "";
                                showLocation = 0;
                                modelNo = 0;
                                actionName = "";
                            }
                            break;

                    }

                    adsEventType = adsParser.next();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (XmlPullParserException e) {

            e.printStackTrace();
        }
        return results;
    }
}
