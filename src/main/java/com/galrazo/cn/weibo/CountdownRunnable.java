/*
 * Runs on a background thread. Each second it lowers the activity's countdown by one and posts a
 * message to the activity's handler, until countdown is no longer above zero.
 */
package com.galrazo.cn.weibo;

import android.os.Bundle;
import android.os.Message;

class CountdownRunnable implements Runnable {
	final InputVerifyCode activity;

	CountdownRunnable(InputVerifyCode inputVerifyCode)
	{
	   activity = inputVerifyCode;
	}

	@Override
	public void run()
	{
		while (activity.countdown > 0)
		{
			try
			{
				// An interrupted sleep is only logged, and the loop tries again without lowering
				// the countdown.
				Thread.sleep(1000);
				activity.countdown--;
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putInt("msg", 0);
				msg.setData(b);
				activity.handler.sendMessage(msg);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}
}
