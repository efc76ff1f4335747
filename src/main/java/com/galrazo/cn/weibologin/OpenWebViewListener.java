/*
 * Click handler on the registration screen that opens WebViewActivity, passing MyApp.protocolUrl
 * as the "url" extra for it to read.
 */
package com.galrazo.cn.weibologin;

import android.content.Intent;
import android.view.View;

import com.galrazo.radio.MyApp;
import com.galrazo.cn.weibo.WebViewActivity;

class OpenWebViewListener implements View.OnClickListener {
	final WeiBoRegist outer;

	OpenWebViewListener(WeiBoRegist weiBoRegist) {
		outer = weiBoRegist;
	}

	@Override
	public void onClick(View v) {
		Intent i;
		i = new Intent(outer, WebViewActivity.class);
		i.putExtra("url", MyApp.protocolUrl);
		outer.startActivity(i);
	}
}
