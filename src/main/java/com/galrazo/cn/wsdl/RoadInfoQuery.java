/*
 * Sends four caller-supplied coordinate strings to a SOAP web service as a road information query
 * and returns the parsed items. queryRoadInfo wraps the XML from buildRequestXml as the single
 * info property and sends it as a SOAP 1.0 envelope in .NET style to MyApp.serviceUrlBackup, with
 * MyApp.serviceUrl as the namespace. The first property of the reply body goes to InfoListParser.
 * A failed attempt is repeated once before the method gives up.
 */
package com.galrazo.cn.wsdl;

import android.util.Log;
import android.util.Xml;

import com.galrazo.radio.MyApp;
import com.galrazo.cn.database.ShopItem;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlSerializer;

/**
 * 查询公路信息
 */
public class RoadInfoQuery {


    String methodName = "RoadInfoQuery";//信息查询方法名，
    String soapAction = "urn:webserver#webserver#RoadInfoQuery";
    String result = "";

    /**
     * Reset to an empty list at the start of each query, so that empty list is what callers get
     * when both attempts throw.
     */
    List<ShopItem> results = null;

    public List<ShopItem> queryRoadInfo(String lngXM,String lngXL,String latYM,String latYL) {

            results = new ArrayList<>();
            // 1.创建SoapObject对象
            SoapObject rpc = new SoapObject(MyApp.serviceUrl, methodName);

            // 2.设置调用远程方法传递的参数,参数1：参数名，参数2：传递的值
            rpc.addProperty("info",buildRequestXml(lngXM,lngXL,latYM,latYL));

            // 3.设置soap的版本号，此例使用的是1.0
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
            // Turns on ksoap2's .NET encoding mode for the request.
            envelope.dotNet = true;
            // 4.设置rpc
            envelope.setOutputSoapObject(rpc);
            // 5.设置url
            HttpTransportSE transportSE = new HttpTransportSE(MyApp.serviceUrlBackup);

            try {

                //6.获得http请求
                transportSE.call(soapAction, envelope);
                // 7.取得相应信息
                SoapObject obj = (SoapObject) envelope.bodyIn;
                // Only the first property of the reply body is read, converted to a string and
                // parsed as a whole.
                result = obj.getProperty(0).toString();

                Log.w("Bubble_trafficQuery_result_object", envelope.bodyIn.toString());

                //9.解析
                InfoListParser parser = new InfoListParser();
                results = parser.parseInfos(result);
            } catch (Exception e) {
                // Any exception in the first attempt, including one from parsing, repeats the full
                // call and parse once; a second failure is only printed.
                try {
                    transportSE.call(soapAction, envelope);
                    SoapObject obj = (SoapObject) envelope.bodyIn;
                    result = obj.getProperty(0).toString();
                    InfoListParser parser = new InfoListParser();
                    results = parser.parseInfos(result);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }
        return results;
    }

    /**
     * 构建查询条件xml
     */
    private String buildRequestXml(String lngXM,String lngXL,String latYM,String latYL){
        // Builds a QueryIn document with fixed serial number, type, key, value and paging fields
        // around the area code and the four caller strings; for example every request asks for
        // page 1 with a page size of 400.
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        String xml = "";
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "QueryIn");
            //流水号
            serializer.startTag("", "SerialNo");
            serializer.text("123456");
            serializer.endTag("", "SerialNo");
            //电台代码
            serializer.startTag("", "RadioID");
            // Appending the empty string turns the area code into the element's text.
            serializer.text(MyApp.getAreaCode()+"");
            serializer.endTag("", "RadioID");
            //信息来源
            serializer.startTag("", "Type");
            serializer.text("2");
            serializer.endTag("", "Type");

            serializer.startTag("", "Situation");
            serializer.text("");
            serializer.endTag("", "Situation");
            serializer.startTag("", "lngXM");
            serializer.text(lngXM);
            serializer.endTag("", "lngXM");
            serializer.startTag("", "LngXL");
            serializer.text(lngXL);
            serializer.endTag("", "LngXL");
            serializer.startTag("", "latYM");
            serializer.text(latYM);
            serializer.endTag("", "latYM");
            serializer.startTag("", "latYL");
            serializer.text(latYL);
            serializer.endTag("", "latYL");
            serializer.startTag("", "Key");
            serializer.text("No");
            serializer.endTag("", "Key");
            serializer.startTag("", "Value");
            serializer.text("2");
            serializer.endTag("", "Value");
            //页码
            serializer.startTag("", "Page");
            serializer.text("1");
            serializer.endTag("", "Page");
            //一页数据量
            serializer.startTag("", "PageCount");
            serializer.text("400");
            serializer.endTag("", "PageCount");
            serializer.endTag("", "QueryIn");
            serializer.endDocument();
            xml = writer.toString();

        }catch (Exception e){

        }

        // If serialization throws, the exception is dropped and the empty string set above is
        // returned and sent as the info property.
        return xml;
    }

}
