/*
 * Takes the SINA profile fetched after authorization and sends it, with the uid and app-wide
 * context values, to the server through weiboClient.asyncWireRequest, with LoginResultHandler
 * handling the reply. A non-200 status or a null map only logs the status.
 */
package com.galrazo.cn.weibologin;

import com.igexin.sdk.PushManager;
import com.galrazo.radio.MyApp;
import com.galrazo.cn.util.Logger;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;
import java.util.Set;

class SinaUserInfoListener implements SocializeListeners.UMDataListener {

	final SinaAuthListener outer;
	private final String uid;

	SinaUserInfoListener(
			SinaAuthListener sinaAuthListener, String uid) {
		outer = sinaAuthListener;
		this.uid = uid;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onComplete(int status, Map<String, Object> info) {
		if (status == 200 && info != null) {
			StringBuilder sb = new StringBuilder();
			Set<String> keys = info.keySet();
			for (String key : keys) {
				sb.append(key + "=" + info.get(key).toString() + "\r\n");
			}
			Logger.error(sb.toString());
			// Missing fields get defaults: a fixed display name, and an empty location and head
			// URL.
			String screen_name = info.get("screen_name") != null ? info.get(
					"screen_name").toString() : "新浪微博登录用户";
			String location = info.get("location") != null ? info
					.get("location").toString() : "";
			String head_url = info.get("profile_image_url") != null ? info
					.get("profile_image_url").toString() : "";
			// Gender defaults to 男 (male) when absent; "1" means male and any other value female.
			String gender = "男";
			if (info.get("gender") != null) {
				if (info.get("gender").toString().equals("1")) {
					gender = "男";
				} else {
					gender = "女";
				}
			}
			// Set before the request so LoginResultHandler accepts the reply;
			// ProgressDialogKeyListener may clear it to drop that reply.
			outer.outer.loggingIn = true;
			outer.outer.weiboClient.asyncWireRequest(
					MyApp.displayMode, uid,
					new StringBuilder(String
							.valueOf(MyApp.currentProgram.getCode()))
							.toString(), MyApp.branchCode,
					MyApp.areaCode,
					PushManager.getInstance().getClientid(
							outer.outer.getApplicationContext()),
					screen_name, head_url, location, gender,
					new LoginResultHandler(
									this));
		} else {
			Logger.error("发生错误：" + status);
		}
	}
}
