/*
 * Started by SendCodeResponseHandler once a code has been sent. It posts one message at once so
 * the handler can update straight away, then lowers countdown by one each second and posts a
 * message after each step. It stops when countdown is no longer above zero; e.g. a countdown of 60
 * yields 61 messages in total.
 */
package com.galrazo.cn.weibo;

import android.os.Bundle;
import android.os.Message;

class CountdownTask implements Runnable {
	final SendCodeResponseHandler owner;

	CountdownTask(SendCodeResponseHandler sendCodeResponseHandler)
	{
	   owner = sendCodeResponseHandler;
	}

	@Override
	public void run()
	{
		Message msg = new Message();
		Bundle b = new Bundle();
		b.putInt("msg", 0);
		msg.setData(b);
		owner.activity.handler.sendMessage(msg);
		while (owner.activity.countdown > 0)
		{
			try
			{
				Thread.sleep(1000);
				owner.activity.countdown--;
				Message msg2 = new Message();
				new Bundle().putInt("msg", 0);
				msg2.setData(b);
				owner.activity.handler.sendMessage(msg2);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}
}
