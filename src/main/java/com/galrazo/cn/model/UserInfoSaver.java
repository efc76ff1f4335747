/*
 * Stores a user record from JSON in the local AppDatabase. The text is first escaped with
 * CommonUtils.escapeJson. Each of id, username, name, url and validation must be present and not
 * null, or the method returns without writing anything. When all are present, the database is
 * opened, one row is inserted and the database is closed. Any exception is swallowed with no
 * logging, so callers get no signal of failure.
 */
package com.galrazo.cn.model;

import android.content.Context;

import com.galrazo.radio.MyApp;
import com.galrazo.cn.commons.CommonUtils;
import com.galrazo.cn.database.AppDatabase;

import org.json.JSONObject;

public class UserInfoSaver {
	public static void saveUserInfo(String str, Context context) {
		long id;
		String userName;
		String name;
		String url;
		String validation;
		if (str != null && !str.equals("")) {
			String escaped = CommonUtils.escapeJson(str);
			try {
				JSONObject jObject = new JSONObject(escaped);
				if (!jObject.isNull("id"))
					id = jObject.getLong("id");
				else 
					return;
				if (!jObject.isNull("username"))
					userName = jObject.getString("username");
				else 
					return;
				if (!jObject.isNull("name"))
					name = jObject.getString("name");
				else 
					return;
				if (!jObject.isNull("url"))
					url = jObject.getString("url");
				else 
					return;
				if (!jObject.isNull("validation"))
					validation = jObject.getString("validation");
				else
					return;
				AppDatabase ADB = new AppDatabase(context.getApplicationContext());
				ADB.openDatabase();
				// The argument order is: id as text, name before userName, the current
				// MyApp.userId, url, four empty strings, then validation.
				ADB.insertHelloMan(id+"", name, userName, MyApp.userId, url, "", "", "", "", validation);
				ADB.closeDatabase();
				
			} catch (Exception e) {

			}

		}

	}
}
