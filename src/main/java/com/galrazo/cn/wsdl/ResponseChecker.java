/*
 * Reads an XML reply and reports whether its OK element holds the text "00". checkResponse walks
 * all pull-parser events, and only the OK branch changes the success field; the other recognised
 * tags just step over their text. success is an instance field that starts false, so a reply
 * without OK returns what an earlier call on the same object left. With several OK elements, the
 * last one decides.
 */
package com.galrazo.cn.wsdl;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ResponseChecker {

    private boolean success = false;


    public boolean checkResponse(String xml) {

        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(xml));
            int event = parser.getEventType();
            try {
                // A parse or read error stops the walk and returns success as set so far; for
                // example, a reply cut off after <OK>00</OK> still returns true.
                while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                        case XmlPullParser.START_TAG:
                            if (parser.getName().equals("name")) {
                                // nothing to read for this tag
                            } else if (parser.getName().equals("SerialNo")) {
                                event = parser.next();

                            } else if (parser.getName().equals("RadioID")) {
                                event = parser.next();

                            } else if (parser.getName().equals("OK")) {
                                // Moves onto the text inside OK. An empty element like <OK></OK>
                                // gives an END_TAG here, and getText() then returns null, which
                                // the comparison below treats as not "00".
                                event = parser.next();
                                // Exact match only: "0" or " 00" counts as failure.
                                if ("00".equals(parser.getText()) || parser.getText() == "00") {
                                    success = true;
                                } else {
                                    success = false;
                                }

                            } else if (parser.getName().equals("ErrorInfo")) {
                                event = parser.next();
                            }
                            break;
                    }
                    event = parser.next();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }


        return success;

    }


}
