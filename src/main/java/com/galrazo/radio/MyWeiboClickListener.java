/*
 * Sets WeiBoMain's tab text to "我的微博" and broadcasts actionSelectWeiboShow with show=1, then
 * cancels and dismisses the popup dialog.
 */
package com.galrazo.radio;

import android.content.Intent;
import android.view.View;

// 选择我的微博事件监听
class MyWeiboClickListener implements View.OnClickListener {
	private final PopupDialog dialog;
	final WeiBoMain weiBoMain;
	
	MyWeiboClickListener(WeiBoMain weiBoMain, PopupDialog dialog) {
		this.weiBoMain = weiBoMain;
		this.dialog = dialog;
	}

	public void onClick(View arg0) {
		weiBoMain.myWeiboTabText.setText("我的微博");
		Intent intent = new Intent(MyApp.actionSelectWeiboShow);
		intent.putExtra("show", 1);
		weiBoMain.sendBroadcast(intent);
		dialog.cancel();
		dialog.dismiss();
	}
}
