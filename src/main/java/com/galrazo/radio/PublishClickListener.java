/*
 * When the publish button is clicked, opens the PublishWeiBo screen from WeiBoMain; nothing else
 * changes.
 */
package com.galrazo.radio;

import android.content.Intent;
import android.view.View;

import com.galrazo.cn.weibo.PublishWeiBo;

// 发布微博按扭事件监听
class PublishClickListener implements View.OnClickListener {
	final WeiBoMain weiBoMain;
	
	PublishClickListener(WeiBoMain weiBoMain) {
		this.weiBoMain = weiBoMain;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(weiBoMain, PublishWeiBo.class);
		weiBoMain.startActivity(intent);
		
	}
}
