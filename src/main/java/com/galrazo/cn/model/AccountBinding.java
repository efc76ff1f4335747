/*
 * Turns the JSON reply from binding, unbinding or checking a third-party account into a
 * LimitSettings, or null when the reply is empty, unparseable or not accepted. Each static method
 * logs the raw reply first, then trims it and parses it. Bind and unbind read the result field as
 * a string, parse it again and accept only success 1. Check passes the integer result straight
 * into the object. The methods share no state.
 */
package com.galrazo.cn.model;

import com.galrazo.cn.util.Logger;
import com.galrazo.cn.model2.LimitSettings;

import org.json.JSONObject;

/**
 * 第三方账户绑定结果解析
 */
public class AccountBinding {

    /**
     * Needs status 0 at the top level and a result string that itself parses to JSON. For example,
     * a result holding {"success":1} gives a LimitSettings built with true, while success 0 or a
     * missing success leaves null.
     */
    public static LimitSettings parseBindResult(String jsonResult) {
        LimitSettings result = null;
        Logger.log("绑定第三方账号结果：" + jsonResult);
        // A null or empty reply skips parsing, so the method returns null without throwing.
        if (jsonResult != null && !jsonResult.equals("")) {
            jsonResult = jsonResult.trim();
            try {
                JSONObject json = new JSONObject(jsonResult);
                if (json != null && !json.isNull("status") && json.getInt("status") == 0
                        && !json.isNull("result")) {
                    json = new JSONObject(json.getString("result"));
                    if (json != null && !json.isNull("success") && json.getInt("success") == 1) {
                        result = new LimitSettings(true);
                    }
                }
            } catch (Exception e) {
                // Any parse or type failure is only printed, so the caller sees null, exactly as
                // for a rejected reply.
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Applies the same checks and gives the same outcomes as parseBindResult; only the logged
     * label differs.
     */
    public static LimitSettings parseUnbindResult(String jsonResult) {
        LimitSettings result = null;
        Logger.log("解绑第三方账号结果：" + jsonResult);
        if (jsonResult != null && !jsonResult.equals("")) {
            jsonResult = jsonResult.trim();
            try {
                JSONObject json = new JSONObject(jsonResult);
                if (json != null && !json.isNull("status") && json.getInt("status") == 0
                        && !json.isNull("result")) {
                    json = new JSONObject(json.getString("result"));
                    if (json != null && !json.isNull("success") && json.getInt("success") == 1) {
                        result = new LimitSettings(true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Unlike the other two, result is read as an integer rather than as nested JSON.
     * {"status":0,"result":3} gives a LimitSettings built with true and 3, while a non-integer
     * result throws and yields null.
     */
    public static LimitSettings parseCheckResult(String jsonResult) {
        LimitSettings result = null;
        Logger.log("检查第三方账号结果：" + jsonResult);
        if (jsonResult != null && !jsonResult.equals("")) {
            jsonResult = jsonResult.trim();
            try {
                JSONObject json = new JSONObject(jsonResult);
                if (json != null && !json.isNull("status") && json.getInt("status") == 0
                        && !json.isNull("result")) {
                    result = new LimitSettings(true, json.getInt("result"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
