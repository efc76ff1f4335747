/*
 * Fetches an ad list from a SOAP web service and caches the ad image on external storage.
 * getSplashScreenAd sends a QueryAdIn request built by writeXml and turns the parsed ad path into
 * a full URL. It downloads the image only when that URL differs from the one stored in MyApp. The
 * download runs through SaveFileTask, which reads filePath and mFileName back from this object.
 * getSplashScreenAdtop sends the same request to a second method and returns the raw reply text.
 */
package com.galrazo.cn.wsdl;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Xml;

import com.galrazo.radio.MyApp;
import com.galrazo.cn.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlSerializer;

public class webServerWSDL {

    private Bitmap mBitmap;
    String methodName = "QueryAdList";//启动页面方法名，
    String soapAction = "urn:webserver#webserver#QueryAdList";
    String result = "";


    /**
     * The area code is read once, when the object is built, so the cache folder follows the code
     * in force at construction.
     */
    private String ImageCachePath = "/ICR/RadioStation/ImageCacheData/AD/"+MyApp.getAreaCode();

    //获得SD卡根目录路径
    private String sdCardDir = Environment.getExternalStorageDirectory().toString();

    //设定下载路径（SD卡根目录+自定义子路径）
    private String dowloadDir = sdCardDir + ImageCachePath + "/";

    private String ADImg = dowloadDir + "ad.png";

    String filePath = "";
    String mFileName = "AD.jpg";

    /**
     * Holds this object and runs on whatever thread calls downloadAD.
     */
    private Runnable connectNet = new SaveFileTask(this);


    /**
     * 构建查询条件xml
     */
    public String writeXml() {
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            xmlSerializer.setOutput(writer);
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.startTag("", "QueryAdIn");
            //流水号
            xmlSerializer.startTag("", "SerialNo");
            xmlSerializer.text("123456");
            xmlSerializer.endTag("", "SerialNo");

            xmlSerializer.startTag("", "RadioID");
            xmlSerializer.text(MyApp.getAreaCode() + "");
            xmlSerializer.endTag("", "RadioID");
            xmlSerializer.endTag("", "QueryAdIn");
            xmlSerializer.endDocument();
            return writer.toString();
        } catch (Exception e) {
            // Failures propagate as a RuntimeException, and both callers invoke this before their
            // try blocks, so it reaches their own callers.
            throw new RuntimeException(e);
        }
    }

    public void getSplashScreenAd() {
        // 1.定义soapobject
        SoapObject rpc = new SoapObject(MyApp.serviceUrl, methodName);
        rpc.addProperty("info", writeXml());
        //3.创建soap协议的信息
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
        envelope.dotNet = true;
        //4.设置调用者
        envelope.setOutputSoapObject(rpc);
        //5.创建Http连接对象
        HttpTransportSE httpTransportSE = new HttpTransportSE(MyApp.serviceUrlBackup);
        //6.获得http请求
        try {
            httpTransportSE.call(soapAction, envelope);
            Logger.debug(envelope.bodyIn.toString());
            //7.取得相应信息
            SoapObject obj = (SoapObject) envelope.bodyIn;
            result = obj.getProperty(0).toString();
            //8.返回信息
            AdListParser parser = new AdListParser();
            // The server base URL is put in front of the parsed path only when that path is not
            // empty, so the check below skips a reply that lists no ad.
            String adPath = parser.parseAdList(result);
            filePath = (adPath == null || adPath.equals("")) ? "" : MyApp.serverBaseUrl + adPath;
            if (filePath != null && !filePath.equals("")) {

                // The image is downloaded when no URL is stored yet or the new one differs; for
                // example a stored .../a.jpg and a new .../b.jpg gives a download, while an
                // unchanged URL skips it.
                if (MyApp.getAdImgUrl() != null) {
                    if (!filePath.equals(MyApp.getAdImgUrl())) {
                        MyApp.setAdImgUrl(filePath);
                        downloadAD(filePath);
                    }
                } else {
                    MyApp.setAdImgUrl(filePath);
                    downloadAD(filePath);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String getSplashScreenAdtop() {
        String methodName_new = "QueryAdList_new";
        String soapAction_new = "urn:webserver#webserver#QueryAdList_new";
        // 1.定义soapobject
        SoapObject rpc = new SoapObject(MyApp.serviceUrl, methodName_new);
        rpc.addProperty("info", writeXml());
        //3.创建soap协议的信息
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
        envelope.dotNet = true;
        //4.设置调用者
        envelope.setOutputSoapObject(rpc);
        //5.创建Http连接对象
        HttpTransportSE httpTransportSE = new HttpTransportSE(MyApp.serviceUrlBackup);
        //6.获得http请求
        try {
            httpTransportSE.call(soapAction_new, envelope);
            //7.取得相应信息
            SoapObject obj = (SoapObject) envelope.bodyIn;
            // This reply is returned as raw text, without the parsing done in getSplashScreenAd.
            result = obj.getProperty(0).toString();

        } catch (Exception e) {
            try {
                httpTransportSE.call(soapAction_new, envelope);
                //7.取得相应信息
                SoapObject obj = (SoapObject) envelope.bodyIn;

                // A null body on the retry restarts the whole method; because result is a field,
                // the value set by that inner call is what this call returns.
                if (obj != null) {
                    result = obj.getProperty(0).toString();
                } else {
                    getSplashScreenAdtop();
                }

            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        Logger.info("||" + result);
        return result;
    }

    public void downloadAD(String UrlFile) {
        // Runs SaveFileTask on the calling thread, which downloads the URL held in the filePath
        // field that getSplashScreenAd sets just before calling this.
        connectNet.run();//连接网络下载文件
    }

    /**
     * 获取网络图片
     * @param srcpath 表示网络地址
     */
    public byte[] getImage(String srcpath) throws Exception{
        URL url = new URL(srcpath);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(1500);
        conn.setRequestMethod("GET");
        InputStream inStream = conn.getInputStream();
        // getInputStream above already throws for error statuses such as 404, so null is returned
        // only for other non-200 codes that do not throw.
        if(conn.getResponseCode()==200){
            return readStream(inStream);//文件流转换成二进制数组
        }

        return null;
    }

    /**
     * 获取网络图片的输入流
     */
    public InputStream getImageStream(String srcpath) throws Exception{
        URL url = new URL(srcpath);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(1500);
        conn.setRequestMethod("GET");
        if(conn.getResponseCode()==200){
            // The caller receives an open stream and must close it; null means a non-200 status.
            return conn.getInputStream();//返回输入流
        }
        return null;
    }

    /**
     * 把网络读取的文件流转换为Byte
     */
    public static byte[] readStream(InputStream inStream) throws Exception{
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        // Copies in 1024-byte chunks until read returns -1; for example a 2500-byte body might
        // arrive as 1024, 1024 and 452 bytes. Both streams are closed afterwards.
        while( (len = inStream.read(buffer)) != -1 ){
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        inStream.close();
        return outStream.toByteArray();
    }

    public void saveFile(String fileUrl, String fileName) throws IOException{

        //创建文件夹
        File file = new File(sdCardDir + "/ICR/RadioStation/" + "ImageCacheData/");
        // mkdirs makes the missing parents too; the folders below are made in order from the top
        // down.
        if (!file.exists()) { //判断文件夹是否存在；
            file.mkdirs();
        }
        File file0 = new File(sdCardDir + "/ICR/RadioStation/" + "ImageCacheData/"+"AD/");
        if (!file0.exists()) { //判断文件夹是否存在；
            file0.mkdir();
        }
        File file1 = new File(sdCardDir + "/ICR/RadioStation/" + "ImageCacheData/AD/"+MyApp.getAreaCode()+"/");
        if (!file1.exists()) { //判断文件夹是否存在；
            file1.mkdir();
        }
        // file2 is the download folder fixed at construction; it matches file1 unless the area
        // code has changed since then.
        File file2 = new File(dowloadDir);
        if (!file2.exists()) { //判断文件夹是否存在；
            file2.mkdir();
        }
        File clearFile = new File(dowloadDir, fileName);
        if (clearFile.exists()) {
            clearFile.delete();
        }

        URL url = new URL(fileUrl);
        OutputStream foutput = null;
        foutput = new FileOutputStream(new File(dowloadDir, fileName));

        InputStream input = url.openStream();
        byte[] temp = new byte[512];
        int i = 0;
        // Copies 512 bytes at a time until read returns -1, printing a progress line for each read
        // including the final one.
        while (true) {
            i = input.read(temp);
            System.out.println("正在下载");
            if (i == -1) {
                break;
            }
            foutput.write(temp, 0, i);
        }
        input.close();
        foutput.close();
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
