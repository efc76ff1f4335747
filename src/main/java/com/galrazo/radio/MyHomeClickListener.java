/*
 * Sets WeiBoMain's tab text to "我的首页" and broadcasts actionSelectWeiboShow with show=0, then
 * cancels and dismisses the popup dialog.
 */
package com.galrazo.radio;

import android.content.Intent;
import android.view.View;

// 选择我的首页事件监听
class MyHomeClickListener implements View.OnClickListener {
	private final PopupDialog dialog;
	final WeiBoMain weiBoMain;

	MyHomeClickListener(WeiBoMain weiBoMain, PopupDialog dialog) {
		this.weiBoMain = weiBoMain;
		this.dialog = dialog;
	}

	public void onClick(View arg0) {
		weiBoMain.myWeiboTabText.setText("我的首页");
		Intent intent = new Intent(MyApp.actionSelectWeiboShow);
		intent.putExtra("show", 0);
		weiBoMain.sendBroadcast(intent);
		dialog.cancel();
		dialog.dismiss();
	}
}
