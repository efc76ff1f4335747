/*
 * Confirms a pending greeting from the sayHelloFriends list. The agree request runs on a
 * background thread. Back on the UI thread it records the click locally, reloads the friends and
 * shows a success or failure toast.
 */
package com.galrazo.cn.discover;

import android.content.DialogInterface;
import android.widget.Toast;

import com.galrazo.radio.MyApp;
import com.galrazo.cn.database.AppDatabase;
import com.galrazo.cn.weibo.HttpTask;

class ConfirmFriendDialogListener implements android.content.DialogInterface.OnClickListener {
	private final String friendName;
	private final int position;
	final sayHelloFriends outer;

	ConfirmFriendDialogListener(sayHelloFriends e, int i, String s) {
		outer = e;
		position = i;
		friendName = s;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		// The peer title is read before the thread starts, so a reload during the request cannot
		// change which entry is agreed to.
		final String peer = outer.friends.get(position).getTitle();
		// The request runs off the UI thread; its answer is shown back on it.
		new Thread() {
			public void run() {
				HttpTask weiboapi = new HttpTask();
				final boolean agreed = weiboapi.agreeHelloMessage(MyApp.userId, peer, MyApp.loginName);
				outer.runOnUiThread(new Runnable() {
					public void run() {
						if (agreed) {
							(new AppDatabase(outer)).markHelloManClicked(MyApp.userId, friendName);
							outer.loadFriends();
							Toast.makeText(outer, "\u606d\u559c\u4f60\u4eec\u6210\u4e3a\u597d\u53cb\u5566\uFF01", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(outer, "\u786e\u8ba4\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\u3002", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}.start();
	}
}
