/*
 * Reduces a reply to a status code string. It returns "0" when status is "0" and result.success is
 * "0", and null when status is missing or JSON null. Every other case returns "-1", including a
 * parse failure.
 */
package com.galrazo.cn.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析结果检查类
 */
public class StatusParser2 {
    /**
     * 解析类似{"status":"0","result":{"success":"0"}}的数据
     *
     * @param result 返回的结果
     * @return success 为 "0" 时返回 "0"；缺少 status 时返回 null；其余情况返回 "-1"
     */
    public static String parseStatusCode(String result) {
        // The default "-1" survives every failed check and any exception, so only the
        // missing-status branch can produce null.
        String statusCode = "-1";
        try {
            JSONObject json = new JSONObject(result);
            if(!json.isNull("status")) {
                String status = json.getString("status");
                if (status != null && status.equals("0")) {
                    if(!json.isNull("result")) {
                        json = json.getJSONObject("result");
                        if (json != null) {
                            if(!json.isNull("success")) {
                                String messageSuccess = json.getString("success");
                                if(messageSuccess!=null&&messageSuccess.equals("0")){
                                    // Only success "0" is passed through;
                                    // {"status":"0","result":{"success":"1"}} still returns "-1".
                                    statusCode = messageSuccess;
                                }
                            }
                        }
                    }
                }
            }else{
                statusCode = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return statusCode;
    }
}
