/*
 * Maps a report-submission reply onto a Bundle with a boolean "success" and a short "message"
 * code. Status "0" reads the "result" object, setting success only when it equals 1, and rewrites
 * the two known server messages to "successfully" or "already informed". Status "-1" sets success
 * to false and rewrites the user-missing or wire-missing messages. Unknown messages leave
 * "message" unset, and unknown statuses or any exception give null.
 */
package com.galrazo.cn.model;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * 举报接口返回结果解析器
 */
public class InformResultParser {

    /**
     * @param jsonStr String
     *        接口返回的JSON字符串
     * @return informResult Bundle
     *        返回接口举报结果解析到的Bundle对象
     */
    public static Bundle parseInformResult(String jsonStr) {
        JSONObject jsonObj = null;
        Bundle informResult = null;
        try {
            jsonObj = new JSONObject(jsonStr);
            if (jsonObj.isNull("status")) {
                return null;
            }
            String status = jsonObj.getString("status");
            if (status == null) {
                return null;
            }
            if (status.equals("0")) {
                // 值为空
                if (jsonObj.isNull("result")) {
                    return null;
                }
                JSONObject result = jsonObj
                        .getJSONObject("result");
                // When success is not 1, the "success" key is simply absent, and Bundle.getBoolean
                // then reads it as false.
                informResult = new Bundle();
                if (!result.isNull("success")) {
                    if (result.getInt("success") == 1) {
                        informResult.putBoolean("success", true);
                    }
                }
                // 第一次举报或重复举报
                if (!result.isNull("message")) {
                    String message = result.getString("message");
                    // 第一次举报
                    if ("you have informed the wire successfully."
                            .equals(message)) {
                        // Matching uses equals on the full sentence, trailing period included, so
                        // any variant leaves "message" unset.
                        informResult.putString("message", "successfully");
                        // 重复举报
                    } else if ("you have already informed the wire."
                            .equals(message)) {
                        informResult.putString("message", "already informed");
                    }
                }
            }
            // 举报失败
            else if (status.equals("-1")) {
                // A "-1" reply returns a Bundle even when "result" is missing, holding only
                // success=false.
                informResult = new Bundle();
                informResult.putBoolean("success", false);
                // 解析错误信息
                if (!jsonObj.isNull("result")) {
                    JSONObject result = jsonObj
                            .getJSONObject("result");
                    if (!result.isNull("message")) {
                        String message = result.getString("message");
                        // 用户不存在
                        if ("the user is not existed.".equals(message)) {
                            informResult.putString("message", "user not existed");
                            // 广播信息不存在
                        } else if ("the wire is not existed.".equals(message)) {
                            informResult.putString("message",
                                    "wire not existed");
                        }
                    }
                }

            }
        } catch (Exception e) {
            // Catching Exception also covers a non-object "result" and turns it into null.
            return null;
        }
        return informResult;
    }
}
