/*
 * Sends SOAP operations for activities, awards, scores, ads and road reports, and returns parsed
 * results. Each public method lists its request as name/value pairs; the value of the first pair
 * names the root element. buildRequestXml turns the pairs into an XML string. postRequest or
 * postRequestWithEndpoint then sends that string as the "info" property and returns the first
 * reply property converted from XML to a JSON string. A per-operation parser builds the result
 * from that string. Public methods are synchronized on the instance, so one instance runs one
 * request at a time. Score operations use the integral endpoints, while the others use
 * MyApp.serviceUrl as namespace and MyApp.serviceUrlBackup as endpoint.
 */
package com.galrazo.cn.wsdl;

import android.content.Context;
import android.util.Xml;

import com.galrazo.radio.AppConfig;
import com.galrazo.radio.MyApp;
import com.galrazo.cn.model.InsertParser;
import com.galrazo.cn.model.ScoreResultParser;
import com.galrazo.cn.model2.LimitSettings;
import org.apache.http.message.BasicNameValuePair;
import com.galrazo.cn.model2.PrizeResult;
import com.galrazo.cn.model2.ProgramDetail;
import com.galrazo.cn.model2.SubscribedChannel;
import com.galrazo.cn.util.ConnectionHelper;
import com.galrazo.cn.util.Logger;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import org.json.JSONException;
import org.json.JSONObject;
import weibo4android.org.json.XML;

public class WebServiceClient {

    /**
     * Builds a GetActivityIn request, writing the int id as decimal text under ShakeID. It passes
     * ActivityParser the JSON form of the reply, or an empty string if both attempts failed.
     */
    public synchronized SubscribedChannel getActivityList(String radioid, String mark, int id, String qStart, String qEnd) {
        String operationName = new String("getActivityList");
        List<BasicNameValuePair> value = new ArrayList<BasicNameValuePair>();
        {
            // Only the value of this first pair is used, as the root element name; the name "head"
            // is never written.
            value.add(new BasicNameValuePair("head", "GetActivityIn"));
            value.add(new BasicNameValuePair("SerialNo", "123456"));
            value.add(new BasicNameValuePair("RadioID", radioid));
            value.add(new BasicNameValuePair("Mark", mark));
            value.add(new BasicNameValuePair("ShakeID", id + ""));
            value.add(new BasicNameValuePair("Device", "Android"));
            value.add(new BasicNameValuePair("Starttime", qStart));
            value.add(new BasicNameValuePair("Endtime", qEnd));
        }
        String s = postRequest(operationName, value, true);
        Logger.e(s);
        SubscribedChannel sc = ActivityParser.parseActivity(s);
        return sc;
    }

    /**
     * Sends a TakeActivityIn request to the main web service and parses the reply into a
     * PrizeResult; elements appear in the order the pairs are added.
     */
    public synchronized PrizeResult takeActivity(String radioid, String mark, String actid, String userweibo,
            String phtype, String sysvers, String longit, String latit,
            String channelName, String tknNum, String userToken) {
        String operationName = new String("TakeActivity");
        List<BasicNameValuePair> value = new ArrayList<BasicNameValuePair>();
        {
            value.add(new BasicNameValuePair("head", "TakeActivityIn"));
            value.add(new BasicNameValuePair("SerialNo", "123456"));

            value.add(new BasicNameValuePair("RadioID", radioid));
            value.add(new BasicNameValuePair("Mark", mark));
            value.add(new BasicNameValuePair("ShakeID", actid));

            value.add(new BasicNameValuePair("Userweibo", userweibo));
            value.add(new BasicNameValuePair("UserToken", userToken));

            // Concatenating with "" leaves a String as it is, except that null becomes the text
            // "null".
            value.add(new BasicNameValuePair("phtype", phtype + ""));
            value.add(new BasicNameValuePair("sysvers", sysvers + ""));
            value.add(new BasicNameValuePair("longit", longit + ""));
            value.add(new BasicNameValuePair("latit", latit + ""));
        }
        // The endpoints are passed explicitly: those of the web service, as postRequest uses.
        String s = postRequestWithEndpoint(operationName, value, true, MyApp.serviceUrl, MyApp.serviceUrlBackup);
        Logger.e(s);
        PrizeResult pr = PrizeResultParser.parsePrize(s);
        return pr;
    }

	/**
	 * Requests GetMyAwardIn for the user and turns the JSON reply into a list through
	 * MyAwardParser; the nested braces only group the additions.
	 */
	public synchronized List<ProgramDetail> getMyAward(String radioid, String mark, 
			String userweibo, String temptoken) {
		String operationName = new String("getMyAward");
		List<BasicNameValuePair> value = new ArrayList<BasicNameValuePair>();
		{
			{
				value.add(new BasicNameValuePair("head", "GetMyAwardIn"));
				value.add(new BasicNameValuePair("SerialNo", "123456"));

				value.add(new BasicNameValuePair("RadioID", radioid));
				value.add(new BasicNameValuePair("Mark", mark));

				value.add(new BasicNameValuePair("Userweibo", userweibo));
				value.add(new BasicNameValuePair("UserToken", temptoken));
			}
		}
		String s = postRequest(operationName, value, true);
		Logger.e(s);
		List<ProgramDetail> pr = MyAwardParser.parseMyAwards(s);
		return pr;
	}

	/**
	 * Sends GetAwardIn with Userweibo, winnerid, activid, UserToken and uniqid, in that order, and
	 * returns the int that AwardOpParser derives from the reply.
	 */
	public synchronized int getAward(String radioid, String mark,
			String userweibo, String winnerid, String actuid, String ns, String temptoken) {
		String operationName = new String("getAward");
		List<BasicNameValuePair> value = new ArrayList<BasicNameValuePair>();
		{

			value.add(new BasicNameValuePair("head", "GetAwardIn"));
			value.add(new BasicNameValuePair("SerialNo", "123456"));

			value.add(new BasicNameValuePair("RadioID", radioid));
			value.add(new BasicNameValuePair("Mark", mark));

			value.add(new BasicNameValuePair("Userweibo", userweibo));
			value.add(new BasicNameValuePair("winnerid", winnerid));
			value.add(new BasicNameValuePair("activid", actuid));

			value.add(new BasicNameValuePair("UserToken", temptoken));
			value.add(new BasicNameValuePair("uniqid", ns));
		}
		String s = postRequest(operationName, value, true);
		Logger.e(s);
		int pr = AwardOpParser.parseOp(s);
		return pr;
	}

    // 查询积分说明，提供数据包括 RadioID，mark
    public synchronized String queryScoreMemo(String radioid, String mark) {
        // Score operations use MyApp.integralUrlAlt as namespace and MyApp.integralUrlBackup as
        // endpoint. That helper can return null, so ScoreResultParser may receive null here as
        // well as "".
        String operationName = new String("QueryScoreMemo");
        List<BasicNameValuePair> value = new ArrayList<BasicNameValuePair>();
        {
            value.add(new BasicNameValuePair("head", "QueryIn"));
            // Every score request in this class sends this same fixed serial number.
            value.add(new BasicNameValuePair("SerialNo", "xingmeitijifenxitong"));
            value.add(new BasicNameValuePair("RadioID", radioid));
            value.add(new BasicNameValuePair("Mark", mark));
        }
        String s = postRequestWithEndpoint(operationName, value, true, MyApp.integralUrlAlt, MyApp.integralUrlBackup);
        Logger.e(s);
        String pr = ScoreResultParser.parseQueryMemo(s);
        return pr;
    }

    // 查询用户积分功能，提供数据包括 RadioID，mark，username
    public synchronized int queryScore(String radioid, String mark, String username) {
        String operationName = new String("QueryScore");
        List<BasicNameValuePair> value = new ArrayList<BasicNameValuePair>();
        {
            value.add(new BasicNameValuePair("head", "QueryIn"));
            value.add(new BasicNameValuePair("SerialNo", "xingmeitijifenxitong"));
            value.add(new BasicNameValuePair("RadioID", radioid));
            value.add(new BasicNameValuePair("Mark", mark));
            value.add(new BasicNameValuePair("Username", username));
        }
        String s = postRequestWithEndpoint(operationName, value, true, MyApp.integralUrlAlt, MyApp.integralUrlBackup);
        Logger.e(s);
        // ScoreResultParser turns the reply into the score, including the empty or null reply that
        // follows a failure.
        int pr = ScoreResultParser.parseQueryScore(s);
        return pr;
    }

    // 修改用户积分（user_login 操作）
    public synchronized String modifyScore(String radioid, String mark, String username, String reserved,
            String email, String phone, Context c) {
        // Sends a DoIn request with OpCode user_login and Istemp 0 to the score endpoints, and
        // returns what ScoreResultParser.parseDoScoreInfo makes of the reply.
        String operationName = new String("ModifyScor");
        List<BasicNameValuePair> value = new ArrayList<BasicNameValuePair>();
        {
            value.add(new BasicNameValuePair("head", "DoIn"));
            value.add(new BasicNameValuePair("SerialNo", "xingmeitijifenxitong"));
            value.add(new BasicNameValuePair("RadioID", radioid));
            value.add(new BasicNameValuePair("Mark", mark));
            value.add(new BasicNameValuePair("Username", username));
            value.add(new BasicNameValuePair("Email", email));
            value.add(new BasicNameValuePair("Phone", phone));
            value.add(new BasicNameValuePair("OpCode", "user_login"));
            value.add(new BasicNameValuePair("Istemp", "0"));
        }
        String s = postRequestWithEndpoint(operationName, value, true, MyApp.integralUrlAlt, MyApp.integralUrlBackup);
        Logger.e(s);
        String pr = ScoreResultParser.parseDoScoreInfo(s);
        return pr;
    }

    // 查询广告列表
    public synchronized void queryAdList(String radioid) {
        // The reply is only logged; nothing is parsed or returned.
        String operationName = new String("QueryAdList");
        List<BasicNameValuePair> value = new ArrayList<BasicNameValuePair>();
        {
            value.add(new BasicNameValuePair("head", "QueryAdIn"));
            value.add(new BasicNameValuePair("SerialNo", "123456"));
            value.add(new BasicNameValuePair("RadioID", radioid));
        }
        String s = postRequest(operationName, value, true);
        Logger.e(s);
    }

    // 查询广告列表
    public synchronized void queryAdListNew(String radioid) {
        // Same request as queryAdList under the operation name QueryAdList_new; the reply is only
        // logged.
        String operationName = new String("QueryAdList_new");
        List<BasicNameValuePair> value = new ArrayList<BasicNameValuePair>();
        {
            value.add(new BasicNameValuePair("head", "QueryAdIn"));
            value.add(new BasicNameValuePair("SerialNo", "123456"));
            value.add(new BasicNameValuePair("RadioID", radioid));
        }
        String s = postRequest(operationName, value, true);
        Logger.e(s);
    }

    // 原路况信息的插入 电台编码 mark   用户微博 用户名  手机号 邮箱  事件名字 位置 类型 图片 
    // voice文字信息
    public synchronized LimitSettings insertRoadInfo(String userweibo, String posi, String position, 
    		String imgUrl, String direction, String situation, String voiceUrl, String voiceText,
    		String userName, String phoneNum, String email) {
        // RadioID and Mark come from MyApp rather than from parameters, and Type is always "0".
        // InsertParser turns the JSON reply into LimitSettings.
        String operationName = new String("InsertRoadInfo");
        List<BasicNameValuePair> value = new ArrayList<BasicNameValuePair>();
        {
            value.add(new BasicNameValuePair("head", "InsertIn"));
            value.add(new BasicNameValuePair("SerialNo", "123456"));
            value.add(new BasicNameValuePair("RadioID", MyApp.getAreaCode()));
            value.add(new BasicNameValuePair("Mark", MyApp.branchCode));
            value.add(new BasicNameValuePair("hostweibo", userweibo));
			
			value.add(new BasicNameValuePair("hostusername", userName));
			value.add(new BasicNameValuePair("hostphone", phoneNum));
			value.add(new BasicNameValuePair("hostemail", email));
			
            value.add(new BasicNameValuePair("Positionname", posi));
            value.add(new BasicNameValuePair("Position", position));
            value.add(new BasicNameValuePair("Type", "0"));
            value.add(new BasicNameValuePair("ImgUrl", imgUrl));
            value.add(new BasicNameValuePair("Direction", direction));
            value.add(new BasicNameValuePair("Situation", situation));
            value.add(new BasicNameValuePair("VoiceUrl", voiceUrl));
            value.add(new BasicNameValuePair("Memo", voiceText));
        }
        String s = postRequest(operationName, value, true);
        Logger.e(s);
        LimitSettings sc = InsertParser.parseInsertResult(s);
        return sc;
    }

    /**
     * Sends the pairs to the main web service, using namespace MyApp.serviceUrl, endpoint
     * MyApp.serviceUrlBackup and SOAP action urn:webserver#webserver# followed by the operation
     * name. Any failure in the first attempt triggers one retry, and a failed retry returns "".
     * Every path replaces null with "", so callers never get null from this method.
     */
    private String postRequest(String operationName, List<BasicNameValuePair> value, boolean converToJson) {
        String soapAction = "urn:webserver#webserver#" + operationName;
        // 创建SoapObject对象
        String namespace = MyApp.serviceUrl;
        SoapObject rpc = new SoapObject(namespace, operationName);
        // 添加参数,input,参数名，参数值
        String sendStr = buildRequestXml(value);
        rpc.addProperty("info", sendStr);

        // 创建SoapSerializationEnvelope对象，传入soap版本参数
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
        // dotNet = true,表示我们访问的是一个dotNet的WebService
        envelope.dotNet = true;
        // 设置SoapObject，将rpc赋值给 envelope
        envelope.setOutputSoapObject(rpc);
        // 定义SoapTransportSE，传入服务器地址
        HttpTransportSE transportSE = new HttpTransportSE(MyApp.serviceUrlBackup);
        // 发送请求,参数soapAction请求服务地址
        String response = "";
        try {
            // Called before each attempt, the retry included.
            ConnectionHelper.prepare();
            transportSE.call(soapAction, envelope);
            // A null bodyIn throws here, which sends the request through the retry.
            Logger.e(envelope.bodyIn.toString());
            SoapObject bodyIn = (SoapObject) envelope.bodyIn;
            // Only the first property of the reply body is kept; it holds the XML text converted
            // below. If anything throws before this assignment, response keeps its initial value.
            response = bodyIn.getProperty(0).toString();

        } catch (Exception e) {
            // 失败后重试一次
            try {
                ConnectionHelper.prepare();
                transportSE.call(soapAction, envelope);
                // If the retry brings no body, response keeps its earlier value, which is "" in
                // this method.
                if (envelope.bodyIn != null) {
                    Logger.debug(envelope.bodyIn.toString() + "");
                    SoapObject bodyIn = (SoapObject) envelope.bodyIn;
                    response = bodyIn.getProperty(0).toString();
                }

            } catch (HttpResponseException e1) {
                e1.printStackTrace();
                return "";
            } catch (IOException e1) {
                e1.printStackTrace();
                return "";
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
                return "";
            } catch (Exception e1) {
                // Any other failure, such as a reply body that is not a SoapObject, also returns
                // "", but without printing.
                return "";
            }
        }
        if (response != null && converToJson) {
            try {
                // Elements become keys and text becomes values, so <r><c>ok</c></r> turns into
                // {"r":{"c":"ok"}}.
                JSONObject jb = XML.toJSONObject(response);
                response = jb.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                // A reply that cannot be converted is reported to the caller as an empty string.
                response = "";
            }
        } else {
            // Without conversion, the only change is that null is replaced by "".
            if (response == null) {
                response = "";
            }
        }

        return response;
    }

    /**
     * Runs the same exchange as postRequest, with namespace ns and endpoint supplied by the
     * caller. Here response starts as null, a failed JSON conversion yields null, and null is
     * never replaced. Callers can therefore receive null from a missing retry body or a bad reply,
     * and "" from a retry that throws.
     */
    private String postRequestWithEndpoint(String operationName, List<BasicNameValuePair> value, boolean converToJson, String ns, String endpoint) {
        String soapAction = "urn:webserver#webserver#" + operationName;
        // 创建SoapObject对象
        String namespace = ns;
        SoapObject rpc = new SoapObject(namespace, operationName);
        // 添加参数,input,参数名，参数值
        String sendStr = buildRequestXml(value);
        rpc.addProperty("info", sendStr);

        // 创建SoapSerializationEnvelope对象，传入soap版本参数
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
        // dotNet = true,表示我们访问的是一个dotNet的WebService
        envelope.dotNet = true;
        // 设置SoapObject，将rpc赋值给 envelope
        envelope.setOutputSoapObject(rpc);
        // 定义SoapTransportSE，传入服务器地址
        HttpTransportSE transportSE = new HttpTransportSE(endpoint);
        // 发送请求,参数soapAction请求服务地址
        String response = null;
        try {
            ConnectionHelper.prepare();
            transportSE.call(soapAction, envelope);
            Logger.e(envelope.bodyIn.toString());
            SoapObject bodyIn = (SoapObject) envelope.bodyIn;
            response = bodyIn.getProperty(0).toString();

        } catch (Exception e) {
            // 失败后重试一次
            try {
                ConnectionHelper.prepare();
                transportSE.call(soapAction, envelope);
                if (envelope.bodyIn != null) {
                    Logger.debug(envelope.bodyIn.toString() + "");
                    SoapObject bodyIn = (SoapObject) envelope.bodyIn;
                    response = bodyIn.getProperty(0).toString();
                }

            } catch (HttpResponseException e1) {
                e1.printStackTrace();
                return "";
            } catch (IOException e1) {
                e1.printStackTrace();
                return "";
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
                return "";
            } catch (Exception e1) {
                return "";
            }
        }
        if (response != null && converToJson) {
            try {
                JSONObject jb = XML.toJSONObject(response);
                response = jb.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                // Unlike postRequest, a conversion failure yields null rather than "".
                response = null;
            }
        }

        return response;
    }

    // 第一个元素的值作为根节点名，其余元素作为子节点
    private String buildRequestXml(List<BasicNameValuePair> value) {

        XmlSerializer ser = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        // A null or empty list yields "" and nothing is serialized.
        String s = "";
        if (value == null) {
            s = "";
        } else if (value.size() == 0) {
            s = "";
        } else {
            try {
                ser.setOutput(writer);
                ser.startDocument("UTF-8", true);
                // For example, [(head, QueryIn), (RadioID, 7)] gives an XML declaration followed
                // by <QueryIn><RadioID>7</RadioID></QueryIn>. The first pair supplies only the
                // root name, and each later pair becomes one child element.
                ser.startTag("", value.get(0).getValue());
                for (int i = 1; i < value.size(); i++) {
                    ser.startTag("", value.get(i).getName());
                    ser.text(value.get(i).getValue());
                    ser.endTag("", value.get(i).getName());
                }
                ser.endTag("", value.get(0).getValue());
                ser.endDocument();

            } catch (IllegalArgumentException e) {
                // After a serializer exception, whatever was written so far is still returned
                // below, which may be an unclosed document.
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Logger.debug(writer.toString());
            s = writer.toString();
        }
        return s;
    }

    /**
     * With reserve false the output matches buildRequestXml. With reserve true the declaration and
     * root element are left out, and only the child elements are written, for example
     * <RadioID>7</RadioID>. The first pair is skipped in both cases.
     */
    private String buildBodyXml(List<BasicNameValuePair> value, boolean reserve) {

        XmlSerializer ser = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        String s = "";
        if (value == null) {
            s = "";
        } else if (value.size() == 0) {
            s = "";
        } else {
            try {
                ser.setOutput(writer);
                if (!reserve) {
                    // Inside this branch reserve is false, so standalone is always passed as true.
                    ser.startDocument("UTF-8", !reserve ? true : false);
                    ser.startTag("", value.get(0).getValue());
                }

                for (int i = 1; i < value.size(); i++) {
                    ser.startTag("", value.get(i).getName());
                    ser.text(value.get(i).getValue());
                    ser.endTag("", value.get(i).getName());
                }

                if (!reserve) {
                    ser.endTag("", value.get(0).getValue());
                    ser.endDocument();
                }

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Logger.debug(writer.toString());
            s = writer.toString();
        }
        return s;
    }

}
