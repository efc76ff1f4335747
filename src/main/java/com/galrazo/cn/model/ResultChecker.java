/*
 * Decides whether a reply means success. It returns true only when status is the text "0" and
 * result is a JSON object whose success is the text "1". Any other shape, a missing key or a parse
 * failure returns false.
 */
package com.galrazo.cn.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析结果检查类
 */
public class ResultChecker {
    /**
     * 返回的结果中是否存在类似{"status":"0","result":{"success":"1"}}的数据，用于判断操作结果的状态
     *
     * @param result 返回的结果
     * @return 是否成功
     */
    public static boolean isSuccess(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // getString throws when status is missing, which jumps to the catch and the final
            // false.
            String status = json.getString("status");
            if (status != null && status.equals("0")) {
                // A missing result key makes get throw, which also ends at the false return after
                // the catch.
                Object obj = json.get("result");
                if (obj != null) {
                    // This checks that result is an object before the cast; any other result,
                    // including a string, gives false.
                    if (obj instanceof JSONObject) {
                        String secondStatus = ((JSONObject) obj).getString("success");
                        if (secondStatus != null && secondStatus.equals("1")) {
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
