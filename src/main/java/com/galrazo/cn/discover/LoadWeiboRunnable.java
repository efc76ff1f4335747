package com.galrazo.cn.discover;

import android.os.Bundle;
import android.os.Message;

import com.galrazo.radio.MyApp;

// fetches the data and notifies the handler
class LoadWeiboRunnable implements Runnable {
	
	/**
	 * Runs the footer's next-page load, then posts a message with msg=0 to loadMoreProgress.
	 */
	final GiftCodeClickListener owner;
	
	LoadWeiboRunnable(GiftCodeClickListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		// The page id and type are passed as strings, and the area code comes from the global app
		// state.
		owner.activity.loadMoreLayout = owner.activity.footerView.loadData(
				MyApp.areaCode, "", MyApp.userId, owner.activity.counts.getPageId()
					+"", 
					owner.activity.counts.getType()+"", owner.activity.loadingLayout, MyApp.loginName);
		
		Message msg = new Message();
		Bundle b = new Bundle();// 存放数据
		b.putInt("msg", 0);
		msg.setData(b);
		// The message is sent only after loadData returns, so the handler sees the updated
		// loadMoreLayout.
		owner.activity.loadMoreProgress.sendMessage(msg);
	}
}
