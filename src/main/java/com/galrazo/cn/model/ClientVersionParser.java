/*
 * Parses a version-check reply into a ClientInfo and stores it in the static latest field, which
 * every call then returns.
 */
package com.galrazo.cn.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  解析服务器返回是否有最新客户端版本
 */
public final class ClientVersionParser {

	/**
	 * Shared across calls: a failed parse keeps the previous value, so the return may come from an
	 * earlier call, or be null if none succeeded.
	 */
	public static ClientInfo latest = null;

	public static ClientInfo parseVersion(String jsonResult) {
		try {
			Log.e("getApkVersion_json", String.valueOf(jsonResult));
			JSONObject json = new JSONObject(jsonResult);
			// aversion is required: if it is missing or not an integer, the exception skips the
			// update to latest.
			int version = json.getInt("aversion");
			// When a key is missing, optString gives null here, and the checks below replace it
			// with "0" or empty text.
			String forceUpgrade = json.optString("aisforce", null);
			String upgradeUrl = json.optString("aurl", null);
			String updateInfo = json.optString("amemo", null);

			if (forceUpgrade == null) {
				forceUpgrade = "0";
			}

			if (upgradeUrl == null) {
				upgradeUrl = "";
			}

			if (updateInfo == null) {
				updateInfo = "";
			}

			latest = new ClientInfo(version, forceUpgrade, upgradeUrl, updateInfo);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return latest;
	}
}
