package com.galrazo.cn.discover;

import android.os.Bundle;
import android.os.Message;

import com.galrazo.radio.MyApp;

// fetches the data and notifies the handler
class LoadWeiboRunnable implements Runnable {
	
	/**
	 * Sends the prize code (getAward), then posts a message with msg=0 to the result handler.
	 */
	final GiftCodeClickListener owner;
	
	LoadWeiboRunnable(GiftCodeClickListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		// The winner id and activity id are passed as strings, and the area code comes from the
		// global app state.
		owner.activity.resultCode = owner.activity.serviceClient.getAward(
				MyApp.areaCode, "", MyApp.userId, owner.activity.giftInfo.getId()
					+"", 
					owner.activity.giftInfo.getName()+"", owner.activity.codeInput.getText().toString(), MyApp.loginName);
		
		Message msg = new Message();
		Bundle b = new Bundle();// 存放数据
		b.putInt("msg", 0);
		msg.setData(b);
		// The message is sent only after getAward returns, so the handler sees the updated
		// resultCode.
		owner.activity.resultHandler.sendMessage(msg);
	}
}
