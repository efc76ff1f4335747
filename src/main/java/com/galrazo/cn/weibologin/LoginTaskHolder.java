/*
 * Receives the QQ user's profile after authorization and sends it on, with the uid, in the login
 * request. When the status is 200 and a map is present, it logs every key/value pair and reads the
 * nickname, province plus city, avatar URL and gender, each with a default. It then sets loggingIn
 * and starts an asynchronous request whose reply goes to a WeiboLoginResultHandler wrapping this
 * object.
 */
package com.galrazo.cn.weibologin;

import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.galrazo.radio.MyApp;
import com.galrazo.cn.util.Logger;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Iterator;
import java.util.Map;

class LoginTaskHolder implements SocializeListeners.UMDataListener {
	/** QQ用户UID */
	private final String uid;

	final QqAuthListener parentListener;

	LoginTaskHolder(QqAuthListener parentListener, final String uid) {
		this.parentListener = parentListener;
		this.uid = uid;
	}

	@Override
	public void onComplete(int status, Map<String, Object> info) {
		// Any other status, or a null map, is only logged, and the progress dialog opened by
		// QqAuthListener is left as it is.
		if (status == 200 && info != null) {
			StringBuilder builder = new StringBuilder();
			Iterator<String> iterator = info.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next().toString();
				// Every value in the map must be non-null, since toString is called on it
				// directly.
				String value = info.get(key).toString();
				builder.append(key + "=" + value + "\r\n");
			}
			Logger.logWithTag("TestData", builder.toString() + "");
			String nickname = info.get("screen_name") != null ? info.get(
					"screen_name").toString() : "QQ登录用户";
			String location = info.get("province") != null ? info.get(
					"province").toString() : "";
			// Example: province "A" and city "B" give "A B"; a city without a province gives " B",
			// with a leading space.
			location += info.get("city") != null ? (" " + info.get("city")
					.toString()) : "";
			String picUrl = info.get("profile_image_url") != null ? info.get(
					"profile_image_url").toString() : "";
			// Missing fields fall back to defaults: the nickname to a generic QQ-user label,
			// location and picture URL to empty, and gender to male.
			String gender = info.get("gender") != null ? info.get("gender")
					.toString() : "男";
			// This is set before the request starts, so the result handler sees the login as
			// active.
			parentListener.activity.loggingIn = true;
			parentListener.activity.weiboClient
					.asyncWireRequest(MyApp.displayMode, uid, MyApp.currentProgram.getCode() + "", MyApp.branchCode, MyApp.areaCode,
							PushManager.getInstance().getClientid(
									parentListener.activity
											.getApplicationContext()), nickname,
							picUrl, location, gender,
							new WeiboLoginResultHandler(this));
		} else {
			Logger.logWithTag("TestData", "发生错误：" + status);
		}

	}

	@Override
	public void onStart() {
		Toast.makeText(parentListener.activity, "获取平台数据开始...", Toast.LENGTH_SHORT)
				.show();
	}

}
