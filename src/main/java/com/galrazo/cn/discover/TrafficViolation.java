/*
 * Traffic violation lookup screen: the user enters city, plate, engine number and VIN, and a
 * ViolationQueryThread queries TrafficQueryClient, parses the reply with ViolationParser and posts
 * one text message that ViolationMessageHandler puts in resultView. A report title of "0" means
 * success, and only the first violation is shown. The thread reads the input fields and writes
 * this activity's fields, and needs messageHandler set before it runs.
 */
package com.galrazo.cn.discover;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrazo.radio.R;
import com.galrazo.cn.model.Post;
import com.galrazo.cn.model.Report;
import com.galrazo.cn.model.ViolationParser;
import com.galrazo.cn.wsdl.TrafficQueryClient;

import java.util.List;

/**
 * 违法交通查询界面
 */
public class TrafficViolation extends Activity {

    private WindowManager windowManager;
    private LinearLayout contentLayout;

    EditText cityInput;
    EditText plateInput;
    EditText engineInput;
    EditText vinInput;
    private Button queryButton;
    private Button secondButton;

    /**
     * 显示查询结果文本
     */
    TextView resultView;
    /**
     * rawResult and responseBody are each filled by a separate getTrafficInfo() call after a
     * query; only responseBody is parsed.
     */
    private String rawResult;
    /**
     * First entry of the most recent parsed report, or null when it had none; written by the query
     * thread.
     */
    private com.galrazo.cn.model.Post firstViolation;
    private String responseBody;

    /**
     * Target for the result text; the query thread calls obtainMessage on it, so it must be
     * non-null before a query starts.
     */
    ViolationMessageHandler messageHandler;

    String lastCity;
    String lastPlate;
    String lastEngine;
    String lastVin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.trafficViolation);

        windowManager = (WindowManager) getSystemService("window");

        bindViews();
    }

    private void bindViews() {
        contentLayout = (LinearLayout) findViewById(R.id.backLayout);
        cityInput = (EditText) findViewById(R.id.cityInput);
        plateInput = (EditText) findViewById(R.id.plateInput);
        engineInput = (EditText) findViewById(R.id.engineInput);
        vinInput = (EditText) findViewById(R.id.vinInput);

        queryButton = (Button) findViewById(R.id.queryButton);
        resultView = (TextView) findViewById(R.id.resultText);

        // A click on the background layout closes the screen; the query button goes to
        // ViolationSubmitListener.
        contentLayout.setOnClickListener(new ViolationCloseListener(this));
        queryButton.setOnClickListener(new ViolationSubmitListener(this));
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that creates it; made on the UI
     * thread, it lets text from the query thread be set on resultView from that thread.
     */
    public class ViolationMessageHandler extends Handler {
        @Override
        public void handleMessage(Message what) {
            // ViolationQueryThread puts a String in obj on every path, which this cast relies on.
            String message = (String) what.obj;
            resultView.setText(message);
        }
    }

    public class ViolationQueryThread extends Thread {
        @Override
        public void run() {
            TrafficQueryClient client = new TrafficQueryClient(
                    cityInput.getText().toString(),
                    plateInput.getText().toString(),
                    engineInput.getText().toString(),
                    vinInput.getText().toString());
            // The reply is read only after query() returns; a null reply skips the parsing below.
            client.query();
            rawResult = client.getTrafficInfo();
            responseBody = client.getTrafficInfo();
            Report trafficInfo = new Report();
            ViolationParser xp = new ViolationParser();
            // The Report built just above is replaced here by the parsed result; without a reply
            // it stays empty.
            if (responseBody != null) {
                trafficInfo = (Report) ViolationParser.parseViolation(responseBody);
            }
            List<Post> posts = trafficInfo.getEntries();
            // the first violation of this query; null when the car has none
            firstViolation = posts != null && posts.size() > 0 ? posts.get(0) : null;
            // The title carries the result code; a null title becomes "", which matches no code
            // and so ends in the network-error text.
            String errorCode = trafficInfo.getTitle() != null ? trafficInfo.getTitle() : "";

            // Branch order matters: code "0" with no entries is tested first, because the next
            // branch reads firstViolation's fields and would fail on null.
            Message returnMessage = messageHandler.obtainMessage();
            // equals does the real comparison; == only matches an identical string instance.
            if (errorCode.equals("0") && firstViolation == null) {
                returnMessage.obj = "暂无违章记录";
            } else if (errorCode == "0" || errorCode.equals("0")) {
                // Code "0" with entries: only the first violation is shown, one labelled line per
                // field (time, place, act, code, points, fine, handled, ticket number), taken from
                // the Post getters in this order.
                returnMessage.obj = "时间："
                        + firstViolation.getId()
                        + "\n"
                        + "地点："
                        + firstViolation.getTitle()
                        + "\n"
                        + "违章行为："
                        + firstViolation.getUrl()
                        + "\n"
                        + "code："
                        + firstViolation.getCover()
                        + "\n"
                        + "扣分："
                        + firstViolation.getTime()
                        + "\n"
                        + "罚款："
                        + firstViolation.getAuthor()
                        + "\n"
                        + "是否处理："
                        + firstViolation.getSummary()
                        + "\n"
                        + "罚单号码："
                        + firstViolation.getTag()
                        + "\n";
            }

            else if (errorCode == "200203" || errorCode.equals("200203")) {
                // Codes 200203 through 200208 each give one fixed text; for example, a title of
                // "200205" yields the city-not-found message.
                returnMessage.obj = "网络错误请重试";
            } else if (errorCode == "200204"
                    || errorCode.equals("200204")) {
                returnMessage.obj = "请检查输入的格式";
            } else if (errorCode == "200205"
                    || errorCode.equals("200205")) {
                returnMessage.obj = "查询的城市不存在";
            } else if (errorCode == "200206"
                    || errorCode.equals("200206")) {
                returnMessage.obj = "车辆信息错误,请确认输入的信息正确";
            } else if (errorCode == "200207"
                    || errorCode.equals("200207")) {
                returnMessage.obj = "交管局网络原因暂时无法查询";
            } else if (errorCode == "200208"
                    || errorCode.equals("200208")) {
                returnMessage.obj = "您好,你所查询的城市正在维护或未开通查询";
            }
            else {
                // Any other code, including "" from a missing title, falls back to the
                // network-connection text.
                returnMessage.obj = "网络连接异常，请检查网络设置";
            }
            messageHandler.sendMessage(returnMessage);

        }

    }

}
