/*
 * Offers two success checks on replies shaped like {"status":"0","result":{...}}, and both return
 * false on a parse failure rather than throwing. isSuccessFlag looks for the text "true" in
 * success, while isSuccessCode looks for "1".
 */
package com.galrazo.cn.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析结果检查类
 */
public class SuccessParser2 {
    /**
     * 返回的结果中是否存在类似{"status":"0","result":{"success":"true"}}的数据，用于判断操作是否成功
     *
     * @param result 返回的结果
     * @return 是否成功
     */
    public static boolean isSuccessFlag(String result) {
        boolean isSuccess = false;
        try {
            JSONObject json = new JSONObject(result);
            // Each key is tested with isNull before it is read, so a missing key gives false
            // without an exception. A result that is not an object still throws and gives false.
            if(!json.isNull("status")) {
                String status = json.getString("status");
                if (status != null && status.equals("0")) {
                    if(!json.isNull("result")) {
                        json = json.getJSONObject("result");
                        if (json != null) {
                            if(!json.isNull("success")) {
                                String messageSuccess = json.getString("success");
                                // Only the text "true" counts: "1" gives false here, the opposite
                                // of isSuccessCode.
                                if(messageSuccess!=null&&messageSuccess.equals("true")){
                                    isSuccess = true;
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 返回的结果中是否存在类似{"status":"0","result":{"success":"1"}}的数据，用于判断操作结果的状态
     *
     * @param result 返回的结果
     * @return 是否成功
     */
    public static boolean isSuccessCode(String result) {
        boolean isSuccess = false;
        try {
            JSONObject json = new JSONObject(result);
            // There are no isNull checks here: a missing status, result or success throws, and the
            // catch leaves the answer false.
            String status = json.getString("status");
            if (status != null && status.equals("0")) {
                json = json.getJSONObject("result");
                if (json != null) {
                    String messageSuccess = json.getString("success");
                    if(messageSuccess!=null&&messageSuccess.equals("1")){
                        isSuccess = true;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }
}
