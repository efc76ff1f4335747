/*
 * Posts a user's profile fields to the REST endpoint user.save_profile on its own thread and maps
 * the reply to a message code for a SaveProfileHandler. run builds the form, sends it through
 * CommonUtils.httpPost with the timeout, and turns the reply into a string with
 * ActivityResultParser. Built with a constructor that takes no handler, the request is still sent
 * but its result is not reported.
 */
package com.galrazo.cn.weibologin;

import com.galrazo.radio.MyApp;
import com.galrazo.cn.commons.CommonUtils;
import com.galrazo.cn.model.ActivityResultParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ProfileSaveThread extends Thread implements Runnable {
	private String username, name, description, location, gender, authToken,
			phone, deviceId;
	/**
	 * Passed to httpPost as the request timeout; nothing in this class changes it from 3000.
	 */
	private int timeoutMs = 3000;
	private SaveProfileHandler handler = null;

	public ProfileSaveThread() {
	}

	public ProfileSaveThread(SaveProfileHandler handler, String username,
			String name, String description, String location, String gender,
			String authToken, String phone, String deviceId) {
		this.handler = handler;
		this.username = username;
		this.name = name;
		this.description = description;
		this.location = location;
		this.gender = gender;
		this.authToken = authToken;
		this.phone = phone;
		this.deviceId = deviceId;
	}

	public ProfileSaveThread(String username, String name, String description,
			String location, String gender, String authToken, String phone,
			String deviceId) {
		this.username = username;
		this.name = name;
		this.description = description;
		this.location = location;
		this.gender = gender;
		this.authToken = authToken;
		this.phone = phone;
		this.deviceId = deviceId;
	}

	@Override
	public void run() {
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("username", username));
		parameters.add(new BasicNameValuePair("profile[name]", name));
		parameters.add(new BasicNameValuePair("profile[briefdescription]",
				description));
		parameters.add(new BasicNameValuePair("profile[location]", location));
		parameters.add(new BasicNameValuePair("profile[gender]", gender));
		// A null phone is sent as an empty value, so profile[phone] is always present.
		if (phone != null) {
			parameters.add(new BasicNameValuePair("profile[phone]", phone));
		} else {
			parameters.add(new BasicNameValuePair("profile[phone]", ""));
		}
		// group_guid is added only when a current program is set, e.g. code 15 is sent as "15".
		if (MyApp.currentProgram != null) {
			parameters.add(new BasicNameValuePair("group_guid",
					MyApp.currentProgram.getCode() + ""));
		}
		parameters.add(new BasicNameValuePair("device_id", deviceId));
		parameters.add(new BasicNameValuePair("api_key", MyApp.weiboApiKey));
		parameters.add(new BasicNameValuePair("auth_token", authToken));
		String responseText = (String) ActivityResultParser.parseActivityResult(post(MyApp.weiboRestUrl
				+ "user.save_profile", parameters));
		// Reply mapping: success 1, had attended 6, name error 3, phone error 5, and null or any
		// other text 4, matching the codes SaveProfileHandler shows as toasts.
		if (handler != null) {
			if (responseText != null) {
				if (responseText.equals("success")) {
					handler.sendEmptyMessage(1);
				} else if (responseText.equals("had attended")) {
					handler.sendEmptyMessage(6);
				} else if (responseText.equals("name error")) {
					handler.sendEmptyMessage(3);
				} else if (responseText.equals("phone error")) {
					handler.sendEmptyMessage(5);
				} else {
					handler.sendEmptyMessage(4);
				}
			} else {
				handler.sendEmptyMessage(4);
			}
		}
	}

	private String post(String url, List<NameValuePair> parameters) {
		return CommonUtils.httpPost(true, url, parameters, timeoutMs);
	}
}
