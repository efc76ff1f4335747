/*
 * Reads a reply shaped like {"status":"0","result":{"success":...}} and reports the success value
 * as an int under the key message in a new Bundle. The method returns null when status is absent
 * or not "0", when result or success is absent, or when the text fails to parse.
 */
package com.galrazo.cn.model;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析结果检查类
 */
public class MessageParser2 {
    /**
     *
     * @param result 返回的结果
     * @return 含 message 值的 Bundle，无法解析时为 null
     */
    public static Bundle parseMessageBundle(String result) {
        // Stays null unless every level of the reply checks out, so callers must handle null.
        Bundle data = null;
        try {
            JSONObject json = new JSONObject(result);
            if(!json.isNull("status")) {
                String status = json.getString("status");
                if (status != null && status.equals("0")) {
                    if(!json.isNull("result")) {
                        // A result that is not a JSON object throws here, and the catch turns that
                        // into a null return.
                        json = json.getJSONObject("result");
                        if (json != null) {
                            if(!json.isNull("success")) {
                                String messageSuccess = json.getString("success");
                                if(messageSuccess!=null){
                                    data = new Bundle();
                                    // The codes "0", "1" and "2" map to the same ints, and any
                                    // other success text maps to 3; for example, "5" and "true"
                                    // both give message 3.
                                    if(messageSuccess.equals("0")){
                                        data.putInt("message", 0);
                                    } else if(messageSuccess.equals("1")){
                                        data.putInt("message", 1);
                                    } else if(messageSuccess.equals("2")){
                                        data.putInt("message", 2);
                                    } else{
                                        data.putInt("message", 3);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
}
