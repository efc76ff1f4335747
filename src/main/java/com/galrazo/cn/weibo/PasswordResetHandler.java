/*
 * Main-thread handler for a password reset outcome. Code 0 starts the shared countdown timer and
 * shows a long toast. Codes 1 and 2 show short toasts, and any other code shows nothing.
 */
package com.galrazo.cn.weibo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrazo.radio.CountdownTimer;
import com.galrazo.radio.MyApp;

public class PasswordResetHandler extends Handler {

	public interface ResetCallback {
		public void onResult(boolean success);
	}

	private Context context;

	public PasswordResetHandler(Context context) {
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// The countdown starts only on code 0, the one case followed by the long toast.
			CountdownTimer.getInstance().start(context);
			Toast.makeText(context,
					"\u5bc6\u7801\u91cd\u7f6e\u5730\u5740\u5df2\u53d1\u9001\u5230\u6ce8\u518c\u90ae\u7bb1",
					Toast.LENGTH_LONG).show();
			break;

		case 1:
			Toast.makeText(context, "\u90ae\u7bb1\u4e0d\u5b58\u5728\uff01",
					Toast.LENGTH_SHORT).show();
			break;

		case 2:
			Toast.makeText(context,
					"\u7f51\u7edc\u5f02\u5e38\uff0c\u5bc6\u7801\u91cd\u7f6e\u5931\u8d25",
					Toast.LENGTH_SHORT).show();
			break;
		}
		// Runs after the switch for every message, so the flag is cleared even for unrecognised
		// codes.
		MyApp.updateChecking = false;
	}
}
