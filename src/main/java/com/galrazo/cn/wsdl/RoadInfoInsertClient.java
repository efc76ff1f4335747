/*
 * Sends one road report as a SOAP request and returns whether the server accepted it.
 * buildInsertXml turns the caller's eight values, plus a fixed serial number, the area code from
 * MyApp and a fixed Type of 0, into an InsertIn document. insertRoadInfo sends that text as the
 * "info" property of a SOAP 1.0 envelope to MyApp.serviceUrlBackup and passes the first property
 * of the reply body to ResponseChecker. The verdict is kept in a field, so a reused instance
 * returns its previous verdict when a later call fails before the check.
 */
package com.galrazo.cn.wsdl;

import android.util.Xml;

import com.galrazo.radio.MyApp;

import java.io.StringWriter;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlSerializer;

/**
 * 添加录音文件等功能时
 */

public class RoadInfoInsertClient {
	private String insertOperation = "InsertRoadInfo";

	/**
	 * Built once when the object is created, giving urn:webserver#webserver#InsertRoadInfo.
	 */
	private String insertSoapAction = "urn:webserver#webserver#" + insertOperation;

	// 用户返回的信息是一个基本的xml类型
	private String response = "";

	/**
	 * Starts false and changes only when ResponseChecker runs; every exit of insertRoadInfo
	 * returns this field.
	 */
	private boolean success = false;

	// 构造函数
	public RoadInfoInsertClient() {
	}

	public boolean insertRoadInfo(String userweibo, String posi, String position, String imgUrl,
			String direction, String situation, String voiceUrl, String voiceText) {
		// 创建SoapObject对象
		SoapObject rpc = new SoapObject(MyApp.serviceUrl, insertOperation);
		// If serialization throws, buildInsertXml returns an empty string, and that empty text is
		// what gets sent.
		String sendStr = buildInsertXml(userweibo, posi, position, imgUrl,
				direction, situation, voiceUrl, voiceText);
		rpc.addProperty("info", sendStr);
		// 创建SoapSerializationEnvelope对象，传入soap版本参数
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER10);
		// dotNet = true,表示我们访问的是一个dotNet的WebService
		envelope.dotNet = true;
		// 设置SoapObject，将rpc赋值给 envelope
		envelope.setOutputSoapObject(rpc);

		// 定义SoapTransportSE，传入服务器地址
		HttpTransportSE transportSE = new HttpTransportSE(
				MyApp.serviceUrlBackup);
		// 发送请求,参数soapAction请求服务地址
		boolean sent = false;
		try {
			transportSE.call(insertSoapAction, envelope);
			// Set only after call returns, so the catch block can tell a failed exchange from a
			// failure while reading the reply.
			sent = true;
			// This is a JVM-wide system property, so it also affects later HTTP connections
			// elsewhere in the process; the retry path sets it to true instead.
			System.setProperty("http.keepAlive", "false");
			// A reply body that is not a SoapObject throws ClassCastException here, which reaches
			// the catch with sent already true and so gets no retry.
			SoapObject bodyIn = (SoapObject) envelope.bodyIn;
			response = bodyIn.getProperty(0).toString();
			ResponseChecker rsp = new ResponseChecker();
			success = rsp.checkResponse(response);

		} catch (Exception e) {
			// Retries once with the same envelope when the call itself failed; both exceptions
			// are printed and neither is thrown out.
			if (sent) {
				e.printStackTrace();
				// No retry once the exchange completed: the method returns success as it stood
				// before, which is false on a fresh instance.
				return success;
			}
			try {
				transportSE.call(insertSoapAction, envelope);
				System.setProperty("http.keepAlive", "true");
				SoapObject bodyIn = (SoapObject) envelope.bodyIn;
				response = bodyIn.getProperty(0).toString();
				ResponseChecker rsp = new ResponseChecker();
				success = rsp.checkResponse(response);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			// The first exception is printed after the retry, whether or not the retry succeeded.
			e.printStackTrace();
		}
		return success;
	}

	// <?xml version="1.0" encoding="utf-8"?>
	// <InsertIn>
	// <SerialNo></SerialNo>
	// <RadioID>14</RadioID>
	// <hostweibo>weibo</hostweibo>
	// <Positionname></Positionname>
	// <Position></Position>
	// <Type>0</Type>
	// <ImgUrl></ImgUrl>
	// <Direction></Direction>
	// <Situation></Situation>
	// <VoiceUrl></VoiceUrl>
	// <Memo></Memo>
	// </InsertIn>
	private String buildInsertXml(String userweibo, String posi,
			String position, String imgUrl, String direction, String situation,
			String voiceUrl, String voiceText) {
		// 创建soapxml数据
		XmlSerializer ser = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		// Stays empty when any serializer step throws, because the catch below swallows the
		// exception.
		String s = "";
		try {
			ser.setOutput(writer);
			ser.startDocument("UTF-8", true);
			ser.startTag("", "InsertIn");

			ser.startTag("", "SerialNo");
			ser.text("1234567");
			ser.endTag("", "SerialNo");

			ser.startTag("", "RadioID");
			// Concatenating with "" turns the area code into the element text.
			ser.text(MyApp.getAreaCode() + "");
			ser.endTag("", "RadioID");

			ser.startTag("", "hostweibo");
			ser.text(userweibo);
			ser.endTag("", "hostweibo");

			ser.startTag("", "Positionname");
			ser.text(posi);
			ser.endTag("", "Positionname");

			ser.startTag("", "Position");
			ser.text(position);
			ser.endTag("", "Position");

			ser.startTag("", "Type");
			ser.text(0 + "");
			ser.endTag("", "Type");

			ser.startTag("", "ImgUrl");
			ser.text(imgUrl);
			ser.endTag("", "ImgUrl");

			ser.startTag("", "Direction");
			ser.text(direction);
			ser.endTag("", "Direction");

			ser.startTag("", "Situation");
			ser.text(situation);
			ser.endTag("", "Situation");

			ser.startTag("", "VoiceUrl");
			ser.text(voiceUrl);
			ser.endTag("", "VoiceUrl");

			ser.startTag("", "Memo");
			ser.text(voiceText);
			ser.endTag("", "Memo");

			ser.endTag("", "InsertIn");
			ser.endDocument();

			s = writer.toString();
			return s;
		} catch (Exception e) {
		}
		return s;
	}

}
