/*
 * Receives the WEIXIN user profile map after authorization and, on status 200, starts the
 * server-side login through weiboClient.asyncWireRequest with a LoginResultCallback2. Nickname,
 * location, avatar, id and gender are taken from the map with defaults, and loggingIn is set to
 * true before the request is sent.
 */
package com.galrazo.cn.weibologin;

import com.igexin.sdk.PushManager;
import com.galrazo.radio.MyApp;
import com.galrazo.cn.util.Logger;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;
import java.util.Set;

class UserInfoFetchListener implements SocializeListeners.UMDataListener {
	final ThirdPartyAuthListener owner;

	UserInfoFetchListener(final ThirdPartyAuthListener thirdPartyAuthListener,
			final String s) {
		this.owner = thirdPartyAuthListener;
		unionId = s;
	}

	private final String unionId;

	@Override
	public void onStart() {

	}

	@Override
	public void onComplete(int status, Map<String, Object> info) {
		if (status == 200 && info != null) {
			// Every entry is written to the debug log as key=value lines before use.
			StringBuilder sb = new StringBuilder();
			Set<String> keys = info.keySet();
			for (String key : keys) {
				sb.append(key + "=" + info.get(key).toString() + "\r\n");
			}
			Logger.debug("TestData" + sb.toString());
			String nickname = info.get("nickname") != null ? info.get(
					"nickname").toString() : "微信登录用户";
			// Location joins province and city with a space, e.g. Guangdong and Shenzhen give
			// "Guangdong Shenzhen"; a missing city leaves the province alone, while a city alone
			// starts with a space.
			String city = info.get("province") != null ? info.get("province")
					.toString() : "";
			city = info.get("city") != null ? city + " "
					+ info.get("city").toString() : city;
			String avatar = info.get("headimgurl") != null ? info.get(
					"headimgurl").toString() : "";
			// The unionid from the map wins; the uid passed in from authorization is the fallback.
			String weixinUid = info.get("unionid") != null ? info.get("unionid")
					.toString() : unionId;
			// Sex "1" maps to 男 and any other value to 女; a missing sex defaults to 男.
			String gener = info.get("sex") != null ? (info.get("sex")
					.toString().equals("1") ? "男" : "女") : "男";
			owner.owner.loggingIn = true;
			owner.owner.weiboClient.asyncWireRequest(MyApp.displayMode,
					weixinUid, MyApp.currentProgram.getCode() + "",
					MyApp.branchCode, MyApp.areaCode, PushManager
							.getInstance().getClientid(
									owner.owner.getApplicationContext()),
					nickname, avatar, city, gener, new LoginResultCallback2(this));

		} else {
			Logger.debug("TestData发生错误：" + status);
		}
	}
}
