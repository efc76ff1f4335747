/*
 * Receives push broadcasts and dispatches on the integer action extra. Action 10001 Base64-decodes
 * the payload and passes packets of at least 167 bytes, the fixed header length PushMessage
 * requires, to PushNotifier. Action 10002 stores and saves the client id and may start a PushTask,
 * and 10006 reads the receipt fields without using them.
 */
package com.galrazo.cn.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.galrazo.radio.MyApp;
import com.galrazo.cn.util.Logger;

public class PushReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle b = intent.getExtras();
		switch (b.getInt("action")) {
		case 10001:
			// 获取透传（payload）数据
			byte[] payload = b.getByteArray("payload");
			if (payload != null) {
				Logger.log(new String(payload));
				byte[] decoders = null;
				try {
					// 使用软编码base64解码
					decoders = Base64.decode(payload, Base64.DEFAULT);
				} catch (Exception e) {
					Logger.log("Base64解码错误："+e.getLocalizedMessage()+"||"+e.getMessage());
				}
				if (null != decoders) {
					new String(decoders);
					// 至少167字节才作为推送内容处理
					if (decoders.length >= 167) {
						new PushNotifier(decoders,
								context.getApplicationContext());
					}
				}
			}
			break;
		case 10002:
			// 获取ClientID(CID)
			String cid = b.getString("clientid");
			Logger.e("Got ClientID:" + cid);
			MyApp.setPushClientId(cid);
			MyApp.saveAppConfig(context.getApplicationContext());
			if(MyApp.autoLoadIntegral) {
				new Thread(new PushTask(this)).start();
			}
			break;
		case 10006:
			// 回执信息，读取后不做处理
			b.getString("appid");
			b.getString("taskid");
			b.getString("actionid");
			b.getString("result");
			b.getLong("timestamp");
			break;
		default:
			break;
		}
	}
}
