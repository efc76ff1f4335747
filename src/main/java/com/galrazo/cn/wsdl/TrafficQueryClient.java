/*
 * Queries traffic information for one vehicle over SOAP and also offers plain HTTP GET helpers.
 * The constructor stores the plate, engine number, VIN and city. query() serializes them into a
 * QueryIn document together with a fixed serial number, a fixed weibo id and the area code. It
 * posts that document as "info" in a SOAP 1.0 envelope to MyApp.serviceUrlBackup.
 * QueryResultParser then reads the first reply property, and its parseResponse and getCode results
 * are kept for getTrafficInfo and getSecondaryInfo. fetchBytes, openStream and readAll do not use
 * the SOAP path.
 */
package com.galrazo.cn.wsdl;

import android.util.Xml;

import com.galrazo.radio.MyApp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlSerializer;

/**
 * 查询网络请求时
 */

public class TrafficQueryClient {

	private String plateNumber;
	private String engineNumber;
	private String vehicleIdNumber;
	private String cityName;
	String operationName = "TrafficQuery ";
	String soapAction = "urn:webserver#webserver#TrafficQuery";
	// 获得的返回结果
	String response = "";
	
	/**
	 * Null until a query parses a reply or setTrafficInfo is called; a failed query leaves the
	 * earlier value in place.
	 */
	private String trafficInfo;
	
	/**
	 * Filled from the parser's getCode after each parsed reply, alongside trafficInfo.
	 */
	private String secondaryInfo;

	public TrafficQueryClient(String pn, String en,
			String vin, String cityName) {
		this.cityName = cityName;
		this.engineNumber = en;
		this.plateNumber = pn;
		this.vehicleIdNumber = vin;
	}

	/**
	 * 调用接口，获取交通信息
	 */
	public void query() {

		// 创建SoapObject对象
		SoapObject rpc = new SoapObject(MyApp.serviceUrl, operationName);
		// 添加参数,input,参数名，参数值
		String sendStr = buildQueryXml();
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

		try {
			transportSE.call(soapAction, envelope);
			// This is a JVM-wide system property, so it affects every later HTTP connection in the
			// process, not only this client.
			System.setProperty("http.keepAlive", "false");
			SoapObject bodyIn = (SoapObject) envelope.bodyIn;
			response = bodyIn.getProperty(0).toString();
			QueryResultParser parser = new QueryResultParser();
			trafficInfo = parser.parseResponse(response);
			// getCode is read from the same parser after parseResponse, so it reflects the reply
			// just parsed.
			secondaryInfo = parser.getCode();
		} catch (Exception e) {
			// Single retry with the same envelope; if the retry also fails, query() returns and
			// the previous results are kept.
			try {
				// Exceptions from the retry are only printed; the code below then decides from the
				// envelope whether a reply arrived.
				transportSE.call(soapAction, envelope);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			System.setProperty("http.keepAlive", "false");
			// A null bodyIn fails instanceof, so a retry with no reply returns with both results
			// unchanged. Exceptions thrown after this check are not caught and reach the caller of
			// query().
			if (!(envelope.bodyIn instanceof SoapObject)) {
				return;
			}
			SoapObject bodyIn = (SoapObject) envelope.bodyIn;
			response = bodyIn.getProperty(0).toString();
			QueryResultParser parser = new QueryResultParser();
			trafficInfo = parser.parseResponse(response);
			secondaryInfo = parser.getCode();
		}

	}

	/**
	 * 建立交通状况查询的请求xml内容
	 */
	private String buildQueryXml() {
		XmlSerializer ser = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			ser.setOutput(writer);
			ser.startDocument("UTF-8", true);
			ser.startTag("", "QueryIn");
			ser.startTag("", "SerialNo");
			ser.text("111111");
			ser.endTag("", "SerialNo");

			ser.startTag("", "RadioID");
			ser.text(MyApp.getAreaCode() + "");
			ser.endTag("", "RadioID");

			ser.startTag("", "WeiboId");
			ser.text("weiboid");
			ser.endTag("", "WeiboId");
			
			ser.startTag("", "plateNumber");
			ser.text(plateNumber);
			ser.endTag("", "plateNumber");

			ser.startTag("", "engineNumber");
			ser.text(engineNumber);
			ser.endTag("", "engineNumber");

			ser.startTag("", "vehicleIdNumber");
			ser.text(vehicleIdNumber);
			ser.endTag("", "vehicleIdNumber");

			ser.startTag("", "cityName");
			ser.text(cityName);
			ser.endTag("", "cityName");			
			
			ser.endTag("", "QueryIn");
			ser.endDocument();

			return writer.toString();
		} catch (Exception e) {
			// Serialization errors are rethrown unchecked; query() calls this method before its
			// try block, so they propagate out of query().
			throw new RuntimeException(e);
		}
	}

	/**
	 * 获取查询之后得到的路况交通信息
	 */
	public String getTrafficInfo() {
		return trafficInfo;
	}

	/**
	 * Returns the value just stored.
	 */
	public String setTrafficInfo(String inf) {
		trafficInfo = inf;
		return trafficInfo;
	}

	public String getSecondaryInfo() {
		return secondaryInfo;
	}
	
	public String setSecondaryInfo(String s) {
		secondaryInfo = s;
		return secondaryInfo;
	}
	
    public byte[] fetchBytes(String url) throws Exception
    {
    	 URL _url = new URL(url);

         HttpURLConnection conn = (HttpURLConnection) _url.openConnection();
         // The 5000 ms limit applies to connecting only.
         conn.setConnectTimeout(5000);
         conn.setRequestMethod("GET");
         // The stream is opened before the status is read. HttpURLConnection throws IOException
         // here for error statuses of 400 and above, so only other non-200 codes reach the null
         // return.
         InputStream is = conn.getInputStream();

         if (conn.getResponseCode() == 200) {
             byte[] data = readAll(is);
             return data;
         }
         return null;
    }
    
    /**
     * Unlike fetchBytes, the status is checked before the stream is opened, so any non-200 reply
     * gives null. The caller owns the returned stream and must close it.
     */
    public InputStream openStream(String url) throws Exception
    {
    	 URL _url = new URL(url);

         HttpURLConnection conn = (HttpURLConnection) _url.openConnection();
         conn.setConnectTimeout(5000);
         conn.setRequestMethod("GET");

         if (conn.getResponseCode() == 200) {
             return conn.getInputStream();
         }
         return null;
    }
    
    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams, so
     * the caller's stream is consumed and closed on success.
     */
    public static byte[] readAll(InputStream input) throws Exception{  
        ByteArrayOutputStream output = new ByteArrayOutputStream();  
        byte[] buffer = new byte[1024];  
        int len = 0;  
        while((len = input.read(buffer)) != -1){  
            output.write(buffer, 0, len);  
        }  
        output.close();  
        input.close();  
        return output.toByteArray();  
    }

}
